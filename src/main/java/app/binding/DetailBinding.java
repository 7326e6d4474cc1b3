package app.binding;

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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * View references for the detail screen.
 */
public final class DetailBinding {
    public final CoordinatorLayout coordinatorLayout;

    public final AppCompatButton button;

    public final ImageView headerImage;

    public final ImageView logoImage;

    public final RecyclerView recyclerView;

    public final Toolbar toolbar;

    public final TextView titleView;

    /**
     * Most arguments are dropped. logoImage takes the imageView argument, not headerImage, and
     * titleView takes tvTitle, not titleBarText, so the argument order matters.
     */
    public DetailBinding(CoordinatorLayout rootView, AppBarLayout appbar, AppCompatButton button, ImageView headerImage, NestedScrollView scroll, CardView cardView, HeaderTopView headerTop, HeaderView header, ImageView imageView, RecyclerView recyclerView, ConstraintLayout contentLayout, Toolbar toolbar, CollapsingToolbarLayout toolbarLayout, TextView titleBarText, TextView tvTitle) {
        this.coordinatorLayout = rootView;
        this.button = button;
        this.headerImage = headerImage;
        this.logoImage = imageView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.titleView = tvTitle;
    }
}
