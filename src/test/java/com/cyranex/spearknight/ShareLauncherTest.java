/*
 * Checks the share chooser on two screens and the launcher button that switches between opening
 * the target app and its store page. ShadowPackageManager is used to install and remove the target
 * package, and package broadcasts are sent so the main screen relabels the button. openMain starts
 * the app through the launcher, as a home screen would, and follows it to the main screen. Each
 * step reads the next started activity from the shadow, which consumes it, so every click is
 * checked right after it happens.
 */
package com.cyranex.spearknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;




import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** Sharing the store link from the main and accounts screens, and the launcher button of the target app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ShareLauncherTest {
    @After
    public void reset() {
        // Destroys the started activities and clears the settings so the next test starts fresh.
        Phone.close();
    }

    @Test
    public void sharesStoreLinkFromMainAndAccountsScreens() {
        Activity main = openMain();
        main.findViewById(R.id.btnShare).performClick();
        assertShared(main);
        // Switching to the accounts tab needs a short idle before that screen's share button can
        // be found.
        main.findViewById(R.id.nav_account).performClick();
        Phone.idle(300);
        main.findViewById(R.id.btnShare).performClick();
        assertShared(main);
    }

    @Test
    public void launcherOpensTargetAppOrStoreAndFollowsInstalls() {
        // The target is named by a resource, so the test follows whatever package the app is built
        // for.
        String target = Phone.context().getString(R.string.target_package);
        // Installed before the main screen opens, so the button starts with the play label.
        install(target);
        Activity main = openMain();
        TextView launcher = main.findViewById(R.id.btnLauncher);
        assertEquals(main.getString(R.string.play), launcher.getText().toString());
        launcher.performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        // Expected to start the package's launcher activity as a new task, since it lies in
        // another app.
        assertEquals(new ComponentName(target, target + ".Main"), launch.getComponent());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The activity and the package are both removed so the launcher lookup fails, then the
        // broadcast tells the screen to update.
        packages().removeActivity(new ComponentName(target, target + ".Main"));
        packages().removePackage(target);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, target);
        assertEquals(main.getString(R.string.more_apps), launcher.getText().toString());
        launcher.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + target, store.getDataString());

        // A broadcast for some other package must leave the label as it is.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
        assertEquals(main.getString(R.string.more_apps), launcher.getText().toString());
        install(target);
        broadcast(Intent.ACTION_PACKAGE_ADDED, target);
        assertEquals(main.getString(R.string.play), launcher.getText().toString());
    }

    private static Activity openMain() {
        Phone.useStubs(null);
        // Follows the splash to the main screen, then idles so the first layout and loads finish.
        Activity main = Phone.follow(Phone.launch(null), 10_000);
        Phone.idle(500);
        return main;
    }

    /**
     * Reads and consumes the next started activity, so it must be called right after each share
     * click.
     */
    private static void assertShared(Activity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.store_url), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static ShadowPackageManager packages() {
        return shadowOf(Phone.context().getPackageManager());
    }

    /**
     * Adds the package with a MAIN/LAUNCHER filter on name + ".Main", enough for a launch intent
     * lookup to resolve it.
     */
    private static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        packages().installPackage(info);
        ComponentName main = new ComponentName(name, name + ".Main");
        packages().addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages().addIntentFilterForActivity(main, filter);
    }

    private static void broadcast(String action, String name) {
        // Sent with a "package:" data URI as the system does; the idle lets the receiver run on
        // the main looper.
        Phone.context().sendBroadcast(new Intent(action, Uri.parse("package:" + name)));
        Phone.idle(100);
    }
}
