/*
 * Tests the web screen in two ways: through the main screen's register tab, and alone in the Host
 * activity, whose resources return a chosen docCodes value. The static docCodes is read by Host's
 * resources at lookup time, so each test sets it before calling host(). Tests that need other
 * properties write a temporary copy of the database JSON and point firebase.database.url at it.
 * reset restores the default locale, the draw mode and docCodes, and deletes that temporary file.
 */
package com.cyranex.spearknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyranex.codelibrary.MainApplication;
import com.cyranex.codelibrary.fragment.WebFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

/** The web screen loads the coupon site, refreshes on a pull, reports errors, or opens the site outside. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WebTest {
    /**
     * Static because Host's anonymous Resources subclass reads it; set before host() and reset to
     * null after each test.
     */
    private static String docCodes;
    /**
     * Captured when the test instance is built, so reset can undo the locale changes in
     * urlChoiceFollowsTheGameId.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Set only by the test that writes a temporary database; null in the other tests, so reset
     * deletes nothing for them.
     */
    private File database;

    @After
    public void reset() throws Exception {
        Phone.close();
        ShadowView.setUseRealDrawTraversals(false);
        Locale.setDefault(locale);
        docCodes = null;
        if (database != null) {
            Files.delete(database.toPath());
        }
    }

    @Test
    public void webScreenLoadsRefreshesAndReportsErrors() {
        // Turned on for this test only; reset turns it off again.
        ShadowView.setUseRealDrawTraversals(true);
        Activity main = openWeb();
        WebView web = main.findViewById(R.id.webView);
        String site = main.getString(R.string.input_url);
        assertEquals(site, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.btnSite).getVisibility());

        // Loads a different page first, so finding the site URL again afterwards shows the pull
        // reloaded it.
        web.loadUrl("about:blank");
        pull(main.findViewById(R.id.swipe));
        assertEquals(site, shadowOf(web).getLastLoadedUrl());

        // Calls the client's error callback directly with a host-lookup failure for a file under
        // the site; the test expects a dialog naming the site.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", site + "/logo.png");
        Phone.idle(200);
        // Takes the most recently shown dialog.
        Dialog dialog = Phone.dialogs().get(Phone.dialogs().size() - 1);
        String texts = Phone.texts(dialog.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("알림창") && texts.contains(site + " 사이트가 응답하지 않습니다."));
    }

    @Test
    public void inputUrlFromPropertiesReplacesTheResource() throws Exception {
        String url = "https://coupon.example.net/spearknight";
        JsonObject tree = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(Phone.DATABASE)), StandardCharsets.UTF_8)).getAsJsonObject();
        // Adds inputUrl to the spearknight properties in a copy of the stub database; the test
        // expects it to win over the input_url resource.
        tree.getAsJsonObject("spearknight").getAsJsonObject("properties").addProperty("inputUrl", url);
        database = File.createTempFile("database", ".json");
        Files.write(database.toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.url", database.getAbsolutePath());
        WebView web = openWeb().findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void urlChoiceFollowsTheGameId() {
        // With this docCodes value the test expects no page load and a visible button that opens
        // input_url outside the app.
        docCodes = "fifaMobile/codes";
        Activity host = host();
        WebView web = host.findViewById(R.id.webView);
        assertNull(shadowOf(web).getLastLoadedUrl());
        View button = host.findViewById(R.id.btnSite);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(host.getString(R.string.input_url), view.getDataString());

        docCodes = "cookierunOven/codes";
        // Each pair maps the default language to the path segment expected in the URL; for example
        // "zh" gives input_url + "/zh-Hant/coupon", and "de" falls back to "en".
        String[][] cases = {{"ko", "ko"}, {"zh", "zh-Hant"}, {"de", "en"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0]));
            host = host();
            web = host.findViewById(R.id.webView);
            assertEquals(View.GONE, host.findViewById(R.id.btnSite).getVisibility());
            assertEquals(host.getString(R.string.input_url) + "/" + c[1] + "/coupon", shadowOf(web).getLastLoadedUrl());
        }
    }

    private static Activity openWeb() {
        Phone.useStubs(null);
        Activity main = Phone.follow(Phone.launch(null), 10_000);
        // Waits for the properties to load before opening the web tab, so the URL choice can see
        // them.
        Phone.waitFor(() -> MainApplication.appOpenManager.isLoadedProperties(), 5_000);
        main.findViewById(R.id.nav_register).performClick();
        Phone.idle(300);
        return main;
    }

    private static Activity host() {
        Activity host = Phone.start(new Intent(Phone.context(), Host.class)).get();
        ((Host) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WebFragment()).commitNow();
        Phone.idle(100);
        return host;
    }

    private static void pull(View swipe) {
        // Presses at y=100, moves in 60-pixel steps from 120 to 900 (14 moves, each timed y ms
        // after the press), and lifts at 900 one second after the press.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 120; y <= 900; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        // Gives the refresh a second to run before the caller checks the loaded URL.
        Phone.idle(1_000);
    }

    /**
     * Hosts WebFragment alone, with resources that answer R.string.docCodes from the static
     * docCodes and every other string id from the app's resources.
     */
    public static class Host extends AppCompatActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // Built once, on the first call, from the base's assets, metrics and configuration,
            // then reused.
            if (resources == null) {
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.docCodes ? docCodes : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }
}
