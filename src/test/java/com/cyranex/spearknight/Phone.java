package com.cyranex.spearknight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.network.ApiClient;

import com.cyranex.codelibrary.AppOpenManager;
import com.cyranex.codelibrary.MainApplication;
import com.cyranex.codelibrary.domain.AppProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does a phone's part for the start and the tests: points the stand-ins at stubs/, starts the
 * launcher activity as a home screen would, follows the activities it starts, lets time pass and
 * reads what is on screen.
 */
public final class Phone {
    public static final String DATABASE = "stubs/database.json";

    private static Context started;

    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    private Phone() {
    }

    /** Points the database stand-in and ApiClient at this machine unless already set. */
    public static void useStubs(String couponApiUrl) {
        if (System.getProperty("firebase.database.url") == null) {
            System.setProperty("firebase.database.url", new File(DATABASE).getAbsolutePath());
        }
        if (couponApiUrl != null) {
            System.setProperty("coupon.api.url", couponApiUrl);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the launcher activity with the given extras, as a home screen or a notification
     * would, after creating the manifest's lifecycle-process provider as the system does at
     * process start (Robolectric creates providers only on first use).
     */
    public static Activity launch(Intent extras) {
        Context context = context();
        if (started != context) {
            started = context;
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                    context.getPackageName() + ".lifecycle-process");
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<? extends Activity> controller = start(intent);
        return controller.get();
    }

    /** Starts the activity the intent names and runs it up to resumed and visible. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends what the phone started, as the end of the process would: destroys the activities, so
     * that ProcessLifecycleOwner, which outlives a test, stops before the next application is
     * created, and forgets the app's static state and the settings.
     */
    public static void close() {
        for (ActivityController<? extends Activity> controller : controllers) {
            Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        controllers.clear();
        idle(1_000);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(MainApplication.appOpenManager);
        System.clearProperty("firebase.database.url");
        System.clearProperty("coupon.api.url");
        ApiClient.retrofit = null;
        AppOpenManager.appProperties = new AppProperties();
    }

    /** Follows the activity the given one started, waiting up to the given time for it. */
    public static Activity follow(Activity from, long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        return next[0] == null ? null : start(next[0]).get();
    }

    /** Lets the main looper run for the given time, with real time for background threads. */
    public static void idle(long millis) {
        waitFor(() -> false, millis);
    }

    /** Lets time pass in steps until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        for (long waited = 0; waited <= millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** The texts of the shown views under the given one, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The dialogs on screen now. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
