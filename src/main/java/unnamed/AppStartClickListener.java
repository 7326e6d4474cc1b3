/*
 * On click, forwards a stored MainApplication, Activity and string to MainApplication.openUrl. The
 * constructor keeps all three as Object without checking them. onClick casts them back to their
 * types, so a mismatch fails only when the view is clicked.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.cyranex.codelibrary.MainApplication;

/** Forwards the click to MainApplication with the captured activity and text.
 *
 */
public final class AppStartClickListener implements View.OnClickListener {

    /**
     * Only 0 and 1 are handled, and both lead to the same openUrl call.
     */
    public final int kind;
    public final Object activity;
    public final Object app;
    public final Object text;

    public AppStartClickListener(int listenerKind, Object app, Object hostActivity, Object launchTarget) {
        this.kind = listenerKind;
        this.app = app;
        this.activity = hostActivity;
        this.text = launchTarget;
    }

    @Override
    public final void onClick(View v) {

        switch (this.kind) {
            case 0:
                final MainApplication appForAppUrl = (MainApplication)this.app;
                Activity activityForAppUrl = (Activity)this.activity;
                String appUrl = (String)this.text;
                // The string is passed on unchanged; whether it is valid is up to openUrl.
                MainApplication.openUrl(appForAppUrl, activityForAppUrl, appUrl);
                return;
            case 1:
                final MainApplication appForItemUrl = (MainApplication)this.app;
                Activity activityForItemUrl = (Activity)this.activity;
                String itemUrl = (String)this.text;
                MainApplication.openUrl(appForItemUrl, activityForItemUrl, itemUrl);
                return;

            default:
                // Throwing null raises a NullPointerException for an unhandled kind.
                throw null;
        }
    }
}
