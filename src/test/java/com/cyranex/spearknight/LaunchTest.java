/*
 * Robolectric tests for the splash-to-main launch path. Each test launches the splash, takes the
 * intent it starts, and drives `MainActivity` through `ActivityController`. The tests then inspect
 * the static `MainApplication.appOpenManager`, which keeps its state across the launches within
 * one test. `useDatabase` copies `Phone.DATABASE` with text swaps into a temporary file and points
 * `firebase.database.url` at it, so it must run before the first launch.
 */
package com.cyranex.spearknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;


import com.cyranex.codelibrary.AppOpenManager;
import com.cyranex.codelibrary.MainApplication;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launch, the app-open ad on return, properties cached for the splash and the account rewarded ad loaded ahead. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        Phone.close();
    }

    @Test
    public void firstRunGoesStraightToTheMainScreenAndLaterRunsShowTheStartAdFirst() throws IOException {
        // Turns `showAppOpenAd` off in the copied database.
        useDatabase("\"showAppOpenAd\": true", "\"showAppOpenAd\": false");
        Activity splash = Phone.launch(null);
        ActivityController<? extends Activity> main = Phone.start(started(splash));
        assertTrue(main.get() instanceof MainActivity);
        AppOpenManager manager = MainApplication.appOpenManager;
        // Waits for properties to load, then idles, so the splash title and the ad field reflect
        // those properties.
        assertTrue(Phone.waitFor(manager::isLoadedProperties, 10_000));
        Phone.idle(1_000);
        assertEquals(splash.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.splash_activity_title)).getText().toString());
        // With `showAppOpenAd` off, no app-open ad is loaded.
        assertNull(manager.appOpenAd);
        main.pause().stop().destroy();
        // Destroying main leaves `isAllowedToShowAd` true, which the next splash launch reads.
        assertTrue(manager.isAllowedToShowAd);
        // Drains every intent still recorded for the first splash, so none is left over for the
        // second launch's checks.
        while (shadowOf(splash).getNextStartedActivity() != null) {
        }

        Activity later = Phone.launch(null);
        assertEquals(MainActivity.class.getName(), started(later).getComponent().getClassName());
        // The second splash launch clears the flag, and an app-open ad is present.
        assertFalse(manager.isAllowedToShowAd);
        assertNotNull(manager.appOpenAd);
        Phone.idle(1_000);
        // After the second launch starts `MainActivity`, nothing else is started.
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void splashForwardsThePushExtrasOfTheMessageType() {
        Phone.useStubs(null);
        // With no extras, only `type` is forwarded.
        assertEquals(Set.of("type"), started(Phone.launch(null)).getExtras().keySet());
        // Each row lists a message type and the keys the splash must forward for it; unknown types
        // forward only `type`.
        String[][] cases = {
                {"notice", "type title body"},
                {"promotion", "type title body action"},
                {"promotionCouponApp", "type title body action bannerUrl showTitle showBody"},
                {"retentionCoupon", "type title body coupon"},
                {"expiresCoupon", "type title body coupon"},
                {"unknown", "type"}};
        for (String[] c : cases) {
            // Every possible extra is supplied, with `showBody` set to "false" and `showTitle`
            // left out.
            Intent extras = new Intent().putExtra("type", c[0]).putExtra("title", "T").putExtra("body", "B")
                    .putExtra("coupon", "C").putExtra("action", "A").putExtra("bannerUrl", "U").putExtra("showBody", "false");
            Bundle sent = started(Phone.launch(extras)).getExtras();
            // The case name is the assertion message, so a failure shows which type went wrong.
            assertEquals(c[0], Set.of(c[1].split(" ")), Set.copyOf(sent.keySet()));
            for (String key : sent.keySet()) {
                // Forwarded values match the input, except `showTitle`, which is not supplied and
                // must arrive as "true".
                assertEquals(key, key.equals("showTitle") ? "true" : extras.getStringExtra(key), sent.getString(key));
            }
        }
    }

    @Test
    public void appOpenAdShowsOnReturningToTheMainScreenOnly() {
        Phone.useStubs(null);
        ActivityController<? extends Activity> main = Phone.start(started(Phone.launch(null)));
        AppOpenManager manager = MainApplication.appOpenManager;
        // Waits for the app-open ad; the ad stays the same after the idle, so entering the main
        // screen does not use it.
        assertTrue(Phone.waitFor(() -> manager.appOpenAd != null, 10_000));
        AppOpenAd ad = manager.appOpenAd;
        Phone.idle(1_000);
        assertSame(ad, manager.appOpenAd);
        // The stubbed properties load no account rewarded ad.
        assertNull(manager.rewardedAd);

        main.pause().stop();
        Phone.idle(1_000);
        // Coming back after pause and stop gives the old ad a full-screen callback and puts a new
        // ad in its place.
        main.restart().resume();
        Phone.idle(1_000);
        assertNotNull(ad.getFullScreenContentCallback());
        assertNotSame(ad, manager.appOpenAd);
        assertNotNull(manager.appOpenAd);
    }

    @Test
    public void loadedPropertiesLoadTheAccountAdAndTellTheNextSplash() throws IOException {
        // Swaps come in pairs: `showStartOpenAd` from true to false, and `isAddAccountAd` from
        // false to true.
        useDatabase("\"showStartOpenAd\": true", "\"showStartOpenAd\": false", "\"isAddAccountAd\": false", "\"isAddAccountAd\": true");
        ActivityController<? extends Activity> main = Phone.start(started(Phone.launch(null)));
        AppOpenManager manager = MainApplication.appOpenManager;
        // With `isAddAccountAd` on, the account rewarded ad loads ahead of time.
        assertTrue(Phone.waitFor(() -> manager.rewardedAd != null, 10_000));
        main.pause().stop().destroy();
        // The next splash goes straight to `MainActivity`, and `isAllowedToShowAd` is set.
        assertEquals(MainActivity.class.getName(), started(Phone.launch(null)).getComponent().getClassName());
        assertTrue(manager.isAllowedToShowAd);
    }

    private static Intent started(Activity from) {
        // A one-slot array lets the lambda store the intent it found, because captured locals must
        // be effectively final.
        Intent[] next = new Intent[1];
        // Polls for up to 10 s until the activity has started something.
        assertTrue(Phone.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10_000));
        return next[0];
    }

    private static void useDatabase(String... swaps) throws IOException {
        String json = Files.readString(Path.of(Phone.DATABASE));
        // Even slots hold the text to find and odd slots its replacement, so swaps must come in
        // pairs.
        for (int i = 0; i < swaps.length; i += 2) {
            // Fails with the search text as the message when it is missing, so a swap can never
            // silently do nothing.
            assertTrue(swaps[i], json.contains(swaps[i]));
            json = json.replace(swaps[i], swaps[i + 1]);
        }
        File file = File.createTempFile("database", ".json");
        // Removed only when the JVM exits, not in `tearDown`.
        file.deleteOnExit();
        Files.writeString(file.toPath(), json);
        System.setProperty("firebase.database.url", file.getPath());
    }
}
