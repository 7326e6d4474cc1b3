/*
 * Inflates the main screen layout and hands out typed references to the views the screen uses.
 * inflate looks up thirteen ids in a fixed order inside a labelled block. The first null result
 * breaks out with id still holding that lookup's id, and the exception after the block names it.
 * The constructor runs only when every lookup succeeds. It keeps the root and seven of the views,
 * and getRoot returns that root.
 */
package com.cyranex.codelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.codelibrary.HeaderTopView;
import com.cyranex.codelibrary.HeaderView;
import com.cyranex.spearknight.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * View references for the main screen (fragment_main).
 */
public final class FragmentMainBinding {
    public final CoordinatorLayout coordinatorLayout;

    public final RecyclerView recyclerView;

    public final Toolbar toolbar;

    public final AppCompatButton btnLauncher;

    public final ImageView imgBtnLauncher;

    public final ImageView btnShare;

    public final TextView tvTopTitle;

    public final ConstraintLayout titleLayout;

    /**
     * Several arguments are dropped, so the argument order matters.
     */
    public FragmentMainBinding(CoordinatorLayout rootView, AppBarLayout appbar, AppCompatButton btnLauncher, ImageView btnShare, NestedScrollView scroll, CardView headerContainer, HeaderTopView headerTopView, HeaderView headerView, ImageView imgBtnLauncher, RecyclerView recyclerView, ConstraintLayout titleLayout, Toolbar toolbar, CollapsingToolbarLayout toolbarLayout, TextView tvTitle, TextView tvTopTitle) {
        this.coordinatorLayout = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.btnLauncher = btnLauncher;
        this.imgBtnLauncher = imgBtnLauncher;
        this.btnShare = btnShare;
        this.tvTopTitle = tvTopTitle;
        this.titleLayout = titleLayout;
    }

    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

    /**
     * Inflates fragment_main and looks up its views by id; the exception names the first id the
     * layout lacks. The layout has no scroll view, so that argument is null (the constructor drops
     * it).
     */
    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand only on request, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Holds the id of the lookup in progress so the throw below can name it.
        int id;
        // A labelled block: break jumps to the throw, while reaching the return leaves the method
        // before it.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = root.findViewById(id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.btnLauncher;
            AppCompatButton btnLauncher = root.findViewById(id);
            if (btnLauncher == null) {
                break missingId;
            }
            id = R.id.btnShare;
            ImageView btnShare = root.findViewById(id);
            if (btnShare == null) {
                break missingId;
            }
            id = R.id.headerContainer;
            CardView headerContainer = root.findViewById(id);
            if (headerContainer == null) {
                break missingId;
            }
            id = R.id.header_top_view;
            HeaderTopView headerTopView = root.findViewById(id);
            if (headerTopView == null) {
                break missingId;
            }
            id = R.id.headerView;
            HeaderView headerView = root.findViewById(id);
            if (headerView == null) {
                break missingId;
            }
            id = R.id.imgBtnLauncher;
            ImageView imgBtnLauncher = root.findViewById(id);
            if (imgBtnLauncher == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = root.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.titleLayout;
            ConstraintLayout titleLayout = root.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = root.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.toolbarLayout;
            CollapsingToolbarLayout toolbarLayout = root.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = root.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvTopTitle;
            TextView tvTopTitle = root.findViewById(id);
            if (tvTopTitle == null) {
                break missingId;
            }
            // Assumes the top element of fragment_main is a CoordinatorLayout; otherwise this cast
            // throws.
            return new FragmentMainBinding((CoordinatorLayout) root, appBar, btnLauncher, btnShare, null, headerContainer, headerTopView, headerView, imgBtnLauncher, recyclerView, titleLayout, toolbar, toolbarLayout, tvTitle, tvTopTitle);
        }
        // If btnShare were absent, id would still hold R.id.btnShare, and the message would end
        // with its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
