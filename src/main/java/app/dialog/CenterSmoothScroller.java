package app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;

import com.cyranex.codelibrary.fragment.MainFragment;

public final class CenterSmoothScroller extends j.s.c.o_2 {

    public CenterSmoothScroller(MainFragment mainFragment, Context context) {
        super(context);
    }

    @Override
    public float h(DisplayMetrics displayMetrics) {
        // Returns 6.25 divided by densityDpi, so the value drops as density rises: 160 dpi gives
        // 0.0390625.
        return 6.25f / ((float) displayMetrics.densityDpi);
    }

    @Override
    public int j() {
        return -1;
    }
}
