/*
 * Launch screen that animates the app name, then decides whether to show an app open ad before
 * moving on to the start activity. On the first run after install it records that fact and goes
 * straight on. Otherwise it reads locally saved AppProperties, and when they ask for a start ad it
 * loads one whose callbacks finish the hand-off. startTargetActivity resolves the start activity
 * from a string resource and forwards push message extras chosen by their type.
 */
package accounts.adapter;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyranex.codelibrary.AppOpenManager;
import com.cyranex.codelibrary.MainApplication;
import com.cyranex.codelibrary.domain.AppProperties;
import com.cyranex.spearknight.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.gson.Gson;
import com.hanks.htextview.typer.TyperTextView;

public final class SplashActivity extends AppCompatActivity {
    public final String tag;

    public SplashActivity() {
        tag = "SplashActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 현재 액티비티명 확인용
        Log.d("AppOpenManager", "onCreate at " + getLocalClassName());
        setContentView(R.layout.activity_splash);

        TyperTextView splashTitleText = findViewById(R.id.splash_activity_title);
        splashTitleText.animateText(getString(R.string.app_name));

        Application application = getApplication();
        // If the application is not a MainApplication, onCreate ends after the animation and no
        // activity is started.
        MainApplication mApp = application instanceof MainApplication ? (MainApplication) application : null;
        if (mApp != null) {
            SharedPreferences pref = mApp.getSharedPreferences("checkFirst", MODE_PRIVATE);
            // A missing key defaults to true, so a fresh install counts as the first run.
            boolean isFirstRun = pref.getBoolean("isFirstRun", true); // 첫 앱 구동 여부(설치 후 최초 1회)

            if (isFirstRun) {
                // The flag is cleared before navigating so the next launch takes the ad path;
                // apply writes it asynchronously.
                SharedPreferences.Editor editor = pref.edit(); //shared 값 바꾸려면 이걸 사용
                editor.putBoolean("isFirstRun", false);
                editor.apply();
            }

            if (isFirstRun) {
                startTargetActivity();
                return;
            }

            // When the static manager is null, the ad check is skipped and the start activity
            // opens directly.
            AppOpenManager appOpenManager = MainApplication.appOpenManager;
            if (appOpenManager != null) {
                String localAppPropertiesJson = appOpenManager.application
                        .getSharedPreferences("localAppProperties", MODE_PRIVATE)
                        .getString("localAppProperties", null);
                // Gson returns null for a null JSON string, so missing saved properties fall
                // through to the default object below.
                AppProperties localAppProperties = new Gson().fromJson(localAppPropertiesJson, AppProperties.class);

                if (localAppProperties == null) {
                    localAppProperties = new AppProperties();
                }

                Log.d(tag, "localAppProperties.showStartOpenAd : " + localAppProperties.getShowStartOpenAd());
                if (localAppProperties.getShowStartOpenAd()) {
                    // When invoked, this callback opens the start activity; the ad callbacks call
                    // it after the ad closes or fails to show.
                    SplashStartCallback callback = new SplashStartCallback(appOpenManager, this);

                    // 시작 광고 로드 후 표시
                    appOpenManager.isLoadingAd = true;
                    AdRequest request = new AdRequest.Builder().build();
                    Application app = appOpenManager.application;
                    // Loads a portrait app open ad with the unit id from resources; on failure
                    // SplashAdLoadCallback calls startTargetActivity itself.
                    AppOpenAd.load(app, app.getString(R.string.opening_ad_unitId), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                            new SplashAdLoadCallback(appOpenManager, this, callback));
                    // Returning here leaves navigation to the ad callbacks, so the start activity
                    // is not opened twice.
                    return;
                }
            }
            startTargetActivity();
        }
    }

    public final void startTargetActivity() {
        Class<?> clazz;
        try {
            // The fully qualified class name comes from a string resource, so a wrong name only
            // fails at runtime.
            clazz = Class.forName(getString(R.string.start_activity));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as the original checked ClassNotFoundException, which
            // ends the launch with a crash.
            throw sneakyThrow(e);
        }
        Intent intent = new Intent(this, clazz);
        Intent incomingIntent = getIntent();

        // 푸시메시지 타입
        String type = incomingIntent.getStringExtra("type");
        // Absent string extras become empty strings, so the switch never receives null and
        // forwarded values are never null.
        if (type == null) {
            type = "";
        }
        // 푸시메시지 타이틀
        String title = incomingIntent.getStringExtra("title");
        if (title == null) {
            title = "";
        }
        // 푸시메시지 바디
        String body = incomingIntent.getStringExtra("body");
        if (body == null) {
            body = "";
        }
        // 푸시메시지 쿠폰
        String coupon = incomingIntent.getStringExtra("coupon");
        if (coupon == null) {
            coupon = "";
        }

        // 푸시메시지 프로모션 액션
        String action = incomingIntent.getStringExtra("action");
        if (action == null) {
            action = "";
        }

        // 푸시메시지 프로모션 배너 이미지
        String bannerUrl = incomingIntent.getStringExtra("bannerUrl");
        if (bannerUrl == null) {
            bannerUrl = "";
        }

        // 푸시메시지 프로모션 타이틀 표시
        String showTitle = incomingIntent.getStringExtra("showTitle");
        // When absent, the display flags default to the text "true", not to a boolean extra.
        if (showTitle == null) {
            showTitle = "true";
        }

        // 푸시메시지 프로모션 바디 표시
        String showBody = incomingIntent.getStringExtra("showBody");
        if (showBody == null) {
            showBody = "true";
        }

        intent.putExtra("type", type);
        incomingIntent.removeExtra("type");
        // Each type forwards only its own fields. For example, retentionCoupon without a coupon
        // extra forwards title, body and an empty coupon, while an unknown or empty type forwards
        // only type.
        switch (type) {
            case "notice":
                intent.putExtra("title", title);
                intent.putExtra("body", body);
                break;
            case "promotionCouponApp":
                intent.putExtra("title", title);
                intent.putExtra("body", body);
                intent.putExtra("action", action);
                intent.putExtra("bannerUrl", bannerUrl);
                // Only promotionCouponApp forwards the banner image and the two display flags.
                intent.putExtra("showTitle", showTitle);
                intent.putExtra("showBody", showBody);
                break;
            case "promotion":
                intent.putExtra("title", title);
                intent.putExtra("body", body);
                intent.putExtra("action", action);
                break;
            case "retentionCoupon":
                intent.putExtra("title", title);
                intent.putExtra("body", body);
                intent.putExtra("coupon", coupon);
                break;
            case "expiresCoupon":
                intent.putExtra("title", title);
                intent.putExtra("body", body);
                intent.putExtra("coupon", coupon);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception escapes without a throws
        // clause or any wrapping.
        throw (T) thrown;
    }
}
