/*
 * Smooth scroller that moves at a fixed physical speed and lines the target item up with the
 * list's start edge.
 */
package app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.cyranex.codelibrary.fragment.MainFragment;

public final class CenterSmoothScroller extends LinearSmoothScroller {

    public CenterSmoothScroller(MainFragment mainFragment, Context context) {
        super(context);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel, which works out to 6.25 ms per inch on every screen. At 160 dpi
        // each pixel takes about 0.039 ms, so 1000 pixels take about 39 ms.
        return 6.25f / displayMetrics.densityDpi;
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
