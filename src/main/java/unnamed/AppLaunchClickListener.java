/*
 * Click listener that passes a captured MainApplication, Activity and string to
 * MainApplication.openUrl. All values are stored as Object and cast only inside onClick. A wrong
 * type therefore shows up as a ClassCastException on the first click, not when the listener is
 * built.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.cyranex.codelibrary.MainApplication;

/** Forwards the click to MainApplication with the captured activity and text.
 *
 */
public final class AppLaunchClickListener implements View.OnClickListener {

    /**
     * Chooses the switch branch; kinds 0 and 1 make the same openUrl call and differ only in local
     * names.
     */
    public final int kind;
    public final Object activity;
    public final Object app;
    public final Object text;

    public AppLaunchClickListener(int listenerKind, Object app, Object hostActivity, Object launchTarget) {
        this.kind = listenerKind;
        this.app = app;
        this.activity = hostActivity;
        this.text = launchTarget;
    }

    @Override
    public final void onClick(View v) {

        switch (this.kind) {
            case 0:
                final MainApplication appForPackage = (MainApplication)this.app;
                Activity activityForPackage = (Activity)this.activity;
                String packageId = (String)this.text;
                // The static method receives the application as an explicit first argument along
                // with the activity and string.
                MainApplication.openUrl(appForPackage, activityForPackage, packageId);
                return;
            case 1:
                final MainApplication appForLink = (MainApplication)this.app;
                Activity activityForLink = (Activity)this.activity;
                String browserLink = (String)this.text;
                MainApplication.openUrl(appForLink, activityForLink, browserLink);
                return;

            default:
                // Any kind other than 0 or 1 throws a NullPointerException, since the thrown value
                // is null.
                throw null;
        }
    }
}
