/*
 * A Robolectric test that launches the main screen with stubs on a 360×740 dp xhdpi screen. It
 * checks the header's position, the title's text size, and the visibility of the top title,
 * launcher button and launcher image at three app-bar states: expanded, half collapsed by setting
 * the behaviour's offset, and collapsed then expanded again through animated `setExpanded` calls.
 */
package com.cyranex.spearknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HeaderBehaviour moves and resizes the header as the app bar collapses; the top title shows when it is collapsed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class HeaderTest {
    @After
    public void reset() {
        Phone.close();
    }

    @Test
    public void headerFollowsTheAppBar() {
        Phone.useStubs(null);
        Activity main = Phone.follow(Phone.launch(null), 10_000);
        Phone.idle(500);
        AppBarLayout bar = main.findViewById(R.id.app_bar);
        View header = main.findViewById(R.id.headerView);
        TextView title = main.findViewById(R.id.tvTitle);
        View topTitle = main.findViewById(R.id.tvTopTitle);
        View button = main.findViewById(R.id.btnLauncher);
        View image = main.findViewById(R.id.imgBtnLauncher);
        Resources res = main.getResources();
        float start = res.getDimensionPixelSize(R.dimen.header_view_start_text_size);
        float end = res.getDimensionPixelSize(R.dimen.header_view_end_text_size);
        // The expected expanded position: for a 600 px bar, a 200 px header and a 20 px margin,
        // this gives 600 − 200 + 20 = 420.
        float expandedY = bar.getHeight() - header.getHeight() + res.getDimensionPixelOffset(R.dimen.header_view_start_margin_bottom);
        assertTrue(bar.getTotalScrollRange() > 0);
        assertEquals(expandedY, header.getY(), 1);
        assertEquals(start, title.getTextSize(), 0.5);
        assertEquals(View.INVISIBLE, topTitle.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
        // Moves the bar to half of its scroll range directly, with no animation.
        behavior.setTopAndBottomOffset(-bar.getTotalScrollRange() / 2);
        Phone.idle(100);
        // At half collapse the text size sits midway; for example, with sizes 40 and 20 it is 30.
        assertEquals((start + end) / 2, title.getTextSize(), 1);
        // The header has moved up by more than half the scroll range, so it travels faster than
        // the bar.
        assertTrue(header.getY() < expandedY - bar.getTotalScrollRange() / 2f);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());

        // Animated collapse; the 1 s idle lets the animation finish before visibilities are read.
        bar.setExpanded(false, true);
        Phone.idle(1_000);
        assertEquals(View.VISIBLE, topTitle.getVisibility());
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(end, title.getTextSize(), 0.5);

        // Expanding again must restore every value the test saw before the bar moved.
        bar.setExpanded(true, true);
        Phone.idle(1_000);
        assertEquals(View.INVISIBLE, topTitle.getVisibility());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(expandedY, header.getY(), 1);
        assertEquals(start, title.getTextSize(), 0.5);
    }
}
