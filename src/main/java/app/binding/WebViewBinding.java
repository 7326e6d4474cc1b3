/*
 * Immutable holder that groups a screen's root coordinator layout with its button, swipe-refresh
 * container and web view, filled once through the constructor.
 */
package app.binding;

import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class WebViewBinding {
    public final CoordinatorLayout coordinatorLayout;

    public final AppCompatButton button;

    public final SwipeRefreshLayout swipeRefresh;

    public final WebView webView;

    /**
     * rootView is stored as coordinatorLayout. Nothing is looked up or checked here, so a null
     * argument stays null.
     */
    public WebViewBinding(CoordinatorLayout rootView, AppCompatButton button, SwipeRefreshLayout swipeRefresh, WebView webView) {
        this.coordinatorLayout = rootView;
        this.button = button;
        this.swipeRefresh = swipeRefresh;
        this.webView = webView;
    }

}
