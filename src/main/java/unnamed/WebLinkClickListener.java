/*
 * Click listener that opens a stored URL string by starting an ACTION_VIEW intent from a stored
 * activity. The fragment reference is kept but never read in onClick. Kinds 0 and 1 run identical
 * code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the captured URL with a VIEW intent.
 *
 */
public final class WebLinkClickListener implements View.OnClickListener {

    /**
     * Selects the branch; any value besides 0 or 1 reaches the default case.
     */
    public final int kind;
    public final Object activity;
    public final Object fragment;
    public final Object url;

    public WebLinkClickListener(int listenerKind, Object mainFragment, Object hostActivity, Object linkUrl) {
        this.kind = listenerKind;
        this.fragment = mainFragment;
        this.activity = hostActivity;
        this.url = linkUrl;
    }

    @Override
    public final void onClick(View v) {

        switch (this.kind) {
            case 0:
                Activity activityForFirstVideo = (Activity)this.activity;
                String firstVideoUrl = (String)this.url;
                // If no installed app can handle the VIEW intent, startActivity throws
                // ActivityNotFoundException.
                activityForFirstVideo.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(firstVideoUrl)));
                return;
            case 1:
                Activity activityForSecondVideo = (Activity)this.activity;
                String secondVideoUrl = (String)this.url;
                activityForSecondVideo.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(secondVideoUrl)));
                return;

            default:
                // Unhandled kinds raise a NullPointerException, because null is thrown.
                throw null;
        }
    }
}
