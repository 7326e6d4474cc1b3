/*
 * Holds the account screen's root, share button, floating action button and list so callers reach
 * them by field. getRoot returns the CoordinatorLayout passed as rootView. Views are taken by
 * position, so callers must keep the constructor's argument order.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.codelibrary.HeaderTopView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Stores only four of the views passed in. The toolbar, header, content layout and title arguments
 * are accepted but not kept.
 */
public final class FragmentAccountBinding {
    public final CoordinatorLayout coordinatorLayout;

    public final ImageView btnShare;

    public final FloatingActionButton fab;

    public final RecyclerView recyclerView;

    public FragmentAccountBinding(CoordinatorLayout rootView, Toolbar toolbar, ImageView btnShare, FloatingActionButton fab, HeaderTopView header, RecyclerView recyclerView, ConstraintLayout contentLayout, TextView tvTitle) {
        this.coordinatorLayout = rootView;
        this.btnShare = btnShare;
        this.fab = fab;
        this.recyclerView = recyclerView;
    }

    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

}
