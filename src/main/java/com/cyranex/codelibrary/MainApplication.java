/*
 * Sets up the app process and watches activity lifecycles to drive dialogs on the activity whose
 * local class name is MainActivity. onCreate initialises Firebase and mobile ads, registers
 * activityCallbacks and builds the static AppOpenManager. When MainActivity is created, the
 * callbacks may ask for the notification permission. On each resume they read a "type" extra from
 * its launch intent and show a promotion, notice or banner dialog built by createDialog. The
 * mainActivityVisible flag is set on start or resume and cleared only on destroy.
 */
package com.cyranex.codelibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.cyranex.spearknight.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.FirebaseApp;

import java.util.Objects;

public final class MainApplication extends Application {
    /**
     * Replaced with a new instance each time onCreate runs, and built with this application as its
     * argument.
     */
    public static AppOpenManager appOpenManager;

    /**
     * Becomes true on MainActivity start or resume and false only on its destroy, so it stays true
     * while that activity is paused or stopped.
     */
    public boolean mainActivityVisible;

    /**
     * Opens url with any app that handles ACTION_VIEW, started from the given activity. If no app
     * handles it, startActivity throws ActivityNotFoundException.
     */
    public static void openUrl(MainApplication app, Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Builds a rounded dialog around dialogView and fills in its title and body, but does not show
     * it; the caller adds its own button handlers and calls show.
     */
    public final AlertDialog createDialog(Activity activity, View dialogView, String title, String body) {
        AlertDialog dialog =
                new MaterialAlertDialogBuilder(activity, R.style.MaterialAlertDialog_Rounded)
                        .setView(dialogView)
                        .create();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // This call replaces the transparent background set just above, so dialog_bg is what the
        // window ends up with.
        Window roundedWindow = dialog.getWindow();
        if (roundedWindow != null) {
            roundedWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);
        }

        // dialogView must hold views with these three ids, or the setText or setOnClickListener
        // calls below throw NullPointerException.
        TextView alertTitle = dialogView.findViewById(R.id.alertTitle);
        TextView alertBody = dialogView.findViewById(R.id.alertBody);
        ImageButton btnAlertCancel = dialogView.findViewById(R.id.btnAlertCancel);

        alertTitle.setText(title);
        alertBody.setText(body);

        btnAlertCancel.setOnClickListener(new DismissDialogListener(dialog));

        return dialog;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MainApplication", "onCreate!!!!!!!!");

        // Firebase is set up before the callbacks are registered and before ads and the
        // AppOpenManager are created.
        FirebaseApp.initializeApp(this);

        registerActivityLifecycleCallbacks(activityCallbacks);

        // google mobile ads init
        MobileAds.initialize(this);

        appOpenManager = new AppOpenManager(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(activityCallbacks);
    }

    /**
     * Assigned as a field initializer, so it already exists when onCreate registers it.
     */
    public final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d("MainApplication", "onActivityResumed at " + activity.getLocalClassName());

            // Matching is on the local class name, so only an activity named exactly MainActivity
            // in the app package gets the permission prompt and the dialogs.
            if (!"MainActivity".equals(activity.getLocalClassName())) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        MainApplication.this,
                        Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Asks only on Android 13 or later, while the permission is not yet granted,
                    // when no rationale should be shown, and only if the activity is an
                    // AppCompatActivity. Registering here, in onActivityCreated, meets the rule
                    // that registerForActivityResult be called before the activity starts. The
                    // result callback does nothing.
                    if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
                            && activity instanceof AppCompatActivity) {
                        ((AppCompatActivity) activity).registerForActivityResult(
                                new ActivityResultContracts.RequestPermission(), isGranted -> { }
                        ).launch(Manifest.permission.POST_NOTIFICATIONS);
                    }
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if ("MainActivity".equals(activity.getLocalClassName()))
                mainActivityVisible = true;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d("MainApplication", "onActivityResumed at " + activity.getLocalClassName());

            if (!"MainActivity".equals(activity.getLocalClassName())) return;
            mainActivityVisible = true;

            Intent intent = activity.getIntent();
            Log.d("MainApplication", "intent at " + intent.getStringExtra("type"));

            String type = intent.getStringExtra("type");
            // A missing type, or one matching no case below, leaves the activity with no dialog.
            if (type == null) return;

            switch (type) {
                case "promotion": {
                    // Removing the type extra means a later resume with the same intent finds no
                    // type and returns early, so each dialog shows once.
                    activity.getIntent().removeExtra("type");
                    String title = Objects.toString(intent.getStringExtra("title"), "");
                    String body = Objects.toString(intent.getStringExtra("body"), "");
                    // Because action falls back to a fixed store URL, in practice only an empty
                    // title or body stops this dialog; for example title "Sale" with no body shows
                    // nothing.
                    String action = Objects.toString(intent.getStringExtra("action"),
                            "https://play.google.com/store/apps/details?id=com.example.couponapp");

                    Log.d("promotion", title);

                    if (!title.isEmpty() && !body.isEmpty() && !action.isEmpty()) {
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null);
                        AlertDialog dialog = createDialog(activity, dialogView, title, body);

                        CardView dialogContainer = dialogView.findViewById(R.id.dialogContainer);
                        Button btnAlertAction = dialogView.findViewById(R.id.btnAlertAction);
                        // Fixed button label, set in code rather than from the intent.
                        btnAlertAction.setText("앱 더보기");

                        // A tap on the card or on the action button opens action; only the cancel
                        // button wired in createDialog closes it.
                        dialogContainer.setOnClickListener(v -> openUrl(MainApplication.this, activity, action));
                        btnAlertAction.setOnClickListener(v -> openUrl(MainApplication.this, activity, action));

                        dialog.show();
                    }
                    break;
                }
                case "notice": {
                    // The notice case needs only title and body; it has no link, and its action
                    // button just dismisses.
                    activity.getIntent().removeExtra("type");
                    String title = Objects.toString(intent.getStringExtra("title"), "");
                    String body = Objects.toString(intent.getStringExtra("body"), "");

                    if (!title.isEmpty() && !body.isEmpty()) {
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null);
                        AlertDialog dialog = createDialog(activity, dialogView, title, body);

                        ImageView dialogIcon = dialogView.findViewById(R.id.dialogIcon);
                        Button btnAlertAction = dialogView.findViewById(R.id.btnAlertAction);

                        // Swaps in the check-mark icon that marks this as a notice rather than a
                        // promotion.
                        dialogIcon.setImageResource(R.drawable.ic_check_mark);
                        btnAlertAction.setOnClickListener(v -> dialog.dismiss());

                        dialog.show();
                    }
                    break;
                }
                case "promotionCouponApp": {
                    activity.getIntent().removeExtra("type");
                    String title = Objects.toString(intent.getStringExtra("title"), "");
                    String body = Objects.toString(intent.getStringExtra("body"), "");
                    String action = Objects.toString(intent.getStringExtra("action"), "");
                    String bannerUrl = Objects.toString(intent.getStringExtra("bannerUrl"), "");
                    // Title and body stay visible unless the extra is exactly "false"; "False" or
                    // a missing extra keeps them shown.
                    String showTitle = Objects.toString(intent.getStringExtra("showTitle"), "true");
                    String showBody = Objects.toString(intent.getStringExtra("showBody"), "true");

                    Log.d("promotion", title);

                    // Unlike the promotion case, action has an empty default, so all four of
                    // title, body, action and bannerUrl must be given or no dialog appears.
                    if (!title.isEmpty() && !body.isEmpty() && !action.isEmpty() && !bannerUrl.isEmpty()) {
                        View dialogView =
                                LayoutInflater.from(activity).inflate(R.layout.alert_dialog_promotion_coupon_app, null);
                        AlertDialog dialog = createDialog(activity, dialogView, title, body);

                        ImageView bannerImage = dialogView.findViewById(R.id.bannerImage);
                        CardView dialogContainer = dialogView.findViewById(R.id.dialogContainer);
                        TextView alertTitle = dialogView.findViewById(R.id.alertTitle);
                        TextView alertBody = dialogView.findViewById(R.id.alertBody);
                        Button btnAlertAction = dialogView.findViewById(R.id.btnAlertAction);

                        if (showTitle.equals("false"))
                            alertTitle.setVisibility(View.GONE);
                        if (showBody.equals("false"))
                            alertBody.setVisibility(View.GONE);

                        // Glide loads the banner from bannerUrl into bannerImage and is tied to
                        // this activity through with(activity).
                        Glide.with(activity).load(bannerUrl).into(bannerImage);

                        btnAlertAction.setText("앱 더보기");

                        dialogContainer.setOnClickListener(v -> openUrl(MainApplication.this, activity, action));
                        btnAlertAction.setOnClickListener(v -> openUrl(MainApplication.this, activity, action));

                        dialog.show();
                    }
                    break;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Deliberately left empty: pausing does not clear mainActivityVisible.
            if ("MainActivity".equals(activity.getLocalClassName())) {
                // visibility is kept while paused
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only MainActivity's destruction clears the flag; other activities being destroyed
            // leave it as it is.
            if ("MainActivity".equals(activity.getLocalClassName()))
                mainActivityVisible = false;
        }
    };
}
