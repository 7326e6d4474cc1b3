/*
 * Drives the messaging service and the main screen directly under Robolectric and checks the
 * notifications, dialogs and feed scroll they lead to. Messages are built from key/value pairs and
 * fed to onMessageReceived. posted() waits for exactly one notification and then cancels all, so
 * each later check starts from an empty tray. main() starts MainActivity with string extras,
 * alert() picks out the dialog holding dialogContainer, and viewed() drains the started activities
 * down to the first ACTION_VIEW. Each test points the database at a JSON file first, and tearDown
 * must run Phone.close so no activity, observer, property or static setting leaks into the next
 * test.
 */
package com.cyranex.spearknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import accounts.adapter.SplashActivity;
import com.cyranex.codelibrary.GiftCodeFirebaseMessagingService;
import com.cyranex.codelibrary.MainApplication;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push notifications, the dialogs and the coupon scroll they open on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The link the alert button is expected to open for a plain promotion that carries no action
     * extra.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.couponapp";
    /**
     * Taken from the application context, so shadowOf on it sees every notification the service
     * posts during the test.
     */
    private final NotificationManager notifications = Phone.context().getSystemService(NotificationManager.class);

    @After
    public void tearDown() {
        // Without this, activities started in one test stay alive and the properties and ApiClient
        // state set by one test carry into the next.
        Phone.close();
    }

    @Test
    public void pushNotificationOpensTheAppOnItsNotice() {
        Phone.useStubs(null);
        service().onMessageReceived(message("type", "notice", "title", "점검 안내", "body", "오늘 밤 점검이 있습니다."));
        Notification notification = posted();
        assertEquals("new_code", notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel("new_code"));
        assertEquals("점검 안내", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("오늘 밤 점검이 있습니다.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent wrapped inside the PendingIntent, so the test can start
        // it the way a tap would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // Starts the splash with the tap intent and follows it to the next screen, which is
        // expected to show the notice as an alert.
        Phone.follow(Phone.start(tap).get(), 10_000);
        Dialog alert = alert();
        assertEquals("점검 안내", text(view(alert, R.id.alertTitle)));
        assertEquals("오늘 밤 점검이 있습니다.", text(view(alert, R.id.alertBody)));
        view(alert, R.id.btnAlertAction).performClick();
        assertFalse(alert.isShowing());
    }

    @Test
    public void notificationFollowsTheMessageAndTheScreenOnShow() {
        Phone.useStubs(null);
        GiftCodeFirebaseMessagingService service = service();
        // The channel must not exist yet, so the next assertion shows that onNewToken alone
        // creates it.
        assertNull(notifications.getNotificationChannel("new_code"));
        service.onNewToken("token");
        assertNotNull(notifications.getNotificationChannel("new_code"));

        // An empty title is expected to post nothing; there is no notification to wait for, so a
        // fixed idle stands in for posted().
        service.onMessageReceived(message("type", "notice", "title", "", "body", "B"));
        Phone.idle(500);
        assertEquals(0, shadowOf(notifications).size());

        // A message with no type is expected to default to "coupon" in the tap intent.
        service.onMessageReceived(message("title", "T"));
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("coupon", tap.getStringExtra("type"));

        // Once MainActivity has been started, the tap intent is expected to open it directly
        // instead of the splash.
        main();
        service.onMessageReceived(message("title", "T"));
        assertEquals(MainActivity.class.getName(), shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsTheDialogItsIntentAsksFor() {
        Phone.useStubs(null);
        // Each of these three lacks a needed value (empty body, empty title, empty bannerUrl), and
        // none may show an alert.
        main("type", "notice", "title", "T", "body", "");
        assertNull(alert());
        main("type", "promotion", "title", "", "body", "B", "action", "https://a.example/");
        assertNull(alert());
        main("type", "promotionCouponApp", "title", "T", "body", "B", "action", "https://a.example/", "bannerUrl", "");
        assertNull(alert());

        Activity main = main("type", "promotion", "title", "T", "body", "B");
        Dialog alert = alert();
        assertEquals("B", text(view(alert, R.id.alertBody)));
        view(alert, R.id.btnAlertAction).performClick();
        assertEquals(STORE, viewed(main));
        // Dismissed so the next alert() call finds the new dialog; alert() returns the first
        // showing match, which would still be this one.
        alert.dismiss();

        // showTitle "false" is expected to hide the title, and the button opens the action link
        // instead of the store.
        main = main("type", "promotionCouponApp", "title", "T", "body", "B", "action", "https://a.example/",
                "bannerUrl", "file:///banner.png", "showTitle", "false");
        alert = alert();
        assertEquals(View.GONE, view(alert, R.id.alertTitle).getVisibility());
        assertEquals("B", text(view(alert, R.id.alertBody)));
        view(alert, R.id.btnAlertAction).performClick();
        assertEquals("https://a.example/", viewed(main));
        alert.dismiss();
    }

    @Test
    public void mainScreenShowsThePromotionThePropertiesTurnOn() throws IOException {
        // In Java source "\\\\n" is two backslashes and n, which JSON reads as a literal
        // backslash-n; the expected body has a real line break, so the app must turn that pair
        // into a newline.
        String json = Files.readString(Path.of(Phone.DATABASE))
                .replace("\"showPromotion\": false", "\"showPromotion\": true").replace("동안 접속", "동안\\\\n접속");
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), json);
        // Set directly instead of through useStubs; Phone.close clears this property afterwards.
        System.setProperty("firebase.database.url", file.getPath());
        Activity main = main();
        // The promotion depends on properties read from the file, so the dialog is awaited rather
        // than checked at once.
        assertTrue(Phone.waitFor(() -> alert() != null, 10_000));
        Dialog alert = alert();
        assertEquals("겨울 기사단 출정 이벤트", text(view(alert, R.id.alertTitle)));
        assertEquals("12월 한 달 동안\n접속만 해도 매일 다이아를 드립니다.", text(view(alert, R.id.alertBody)));
        view(alert, R.id.btnAlertAction).performClick();
        assertEquals("https://event.example/spearknight/winter", viewed(main));
        alert.dismiss();
    }

    @Test
    public void couponMessageScrollsTheFeedToItsCoupon() {
        Phone.useStubs(null);
        RecyclerView list = main("type", "expiresCoupon", "coupon", "KNIGHTSTART2025").findViewById(R.id.recyclerView);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(Phone.waitFor(() -> list.getChildCount() > 0, 10_000));
        int last = list.getAdapter().getItemCount() - 1;
        // The coupon's row starts off screen, so reaching it proves the message caused a scroll.
        assertTrue(layout.findLastVisibleItemPosition() < last);
        // Waits for both the last row to be visible and the scroll to settle, so the row's view
        // holder is in place.
        assertTrue(Phone.waitFor(() -> layout.findLastVisibleItemPosition() == last
                && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 10_000));
        View item = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("KNIGHTSTART2025", text(item.findViewById(R.id.tvCode)));
        // The card's pressed state is expected to mark the coupon once the scroll ends.
        assertTrue(Phone.waitFor(item.findViewById(R.id.cardContainer)::isPressed, 2_000));
    }

    /**
     * Built and created through Robolectric so the service's onCreate runs before a message
     * arrives.
     */
    private static GiftCodeFirebaseMessagingService service() {
        return Robolectric.buildService(GiftCodeFirebaseMessagingService.class).create().get();
    }

    /**
     * Reads arguments as key, value pairs: an odd count throws ArrayIndexOutOfBoundsException and
     * a repeated key keeps its last value.
     */
    private static RemoteMessage message(String... data) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        return new RemoteMessage.Builder("x").setData(map).build();
    }

    /**
     * Fails after 10 seconds unless exactly one notification is posted; cancelAll then empties the
     * tray so the next call counts from zero.
     */
    private Notification posted() {
        assertTrue(Phone.waitFor(() -> shadowOf(notifications).size() == 1, 10_000));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        notifications.cancelAll();
        return notification;
    }

    /**
     * Goes through Phone.start so the activity is tracked and destroyed by Phone.close.
     */
    private static Activity main(String... extras) {
        Intent intent = new Intent(Phone.context(), MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Phone.start(intent).get();
    }

    /**
     * Skips every non-VIEW start and returns the data of the first ACTION_VIEW, or null; skipped
     * intents are consumed and cannot be read again.
     */
    private static String viewed(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
        }
        return intent == null ? null : intent.getDataString();
    }

    /**
     * Only dialogs that are showing and contain dialogContainer count; null when there is none.
     */
    private static Dialog alert() {
        for (Dialog dialog : Phone.dialogs()) {
            if (dialog.findViewById(R.id.dialogContainer) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Looks inside the container so the ids resolve in the alert's own layout; throws
     * NullPointerException if the dialog has no container.
     */
    private static View view(Dialog dialog, int id) {
        return dialog.findViewById(R.id.dialogContainer).findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
