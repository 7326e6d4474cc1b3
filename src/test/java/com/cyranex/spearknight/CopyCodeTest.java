/*
 * Robolectric tests for copying a code and opening an event link, run against a temporary JSON
 * file that holds two codes: A, and B, which carries an event link. `open` writes the file, points
 * `firebase.database.url` at it, launches the app and keeps the main fragment and its list in
 * fields. Each test then presses row buttons, answers the `AlertDialog` shown, and idles the
 * looper. It then checks the clipboard, the `usedCode` preferences, the card background, the
 * `AdProperties` JSON saved in `copyPreferences`, and the intents that were started. `close` runs
 * after each test, shuts the app down, then deletes the file.
 */
package com.cyranex.spearknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.codelibrary.domain.AdProperties;
import com.cyranex.codelibrary.domain.EventLink;
import com.cyranex.codelibrary.fragment.MainFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Copying a code and opening an event link, through the reward check. */
@RunWith(RobolectricTestRunner.class)
public class CopyCodeTest {
    /**
     * Written into code B's `link` field by `open`, and compared with the data of the
     * `ACTION_VIEW` intent that is started.
     */
    private static final String LINK = "https://event.example/spearknight/b";
    /**
     * Created by `open` in every test and deleted in `close`.
     */
    private File db;
    private MainFragment fragment;
    private RecyclerView list;

    @After
    public void close() {
        // Shuts the app down before the file is deleted, so nothing still reads from it.
        Phone.close();
        db.delete();
    }

    @Test
    public void copyAfterTheRewardedAdThenAskForAReviewFromTheThirdCopy() throws Exception {
        // Pasted inside the `properties` object, so the copy-reward prompt and the stored
        // `AdProperties` carry the value 3.
        open("\"copyRewardFrequency\":3");
        // Row 0 is code B, the second code in the JSON; FeedTest's rows show the feed listing
        // later codes first, for example C1 above C0.
        View row = list.getChildAt(0);
        click(row, R.id.btnCopy);
        // With no reward yet, a copy opens a dialog whose text must contain this prompt, including
        // the configured 3.
        assertTrue(Phone.texts(dialog().getWindow().getDecorView()).contains("광고를 시청하면 3시간 동안 쿠폰을 자유롭게 복사할 수 있습니다."));
        // The positive button starts the rewarded ad, and the 1,000 ms idle lets the reward
        // callback and the copy finish.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(1_000);
        assertEquals("B", clip().getItemAt(0).getText().toString());
        assertTrue(fragment.requireActivity().getSharedPreferences("usedCode", 0).getBoolean("B", false));
        assertEquals(R.drawable.card_selected, shadowOf(row.findViewById(R.id.cardContainer).getBackground()).getCreatedFromResId());
        AdProperties stored = stored();
        // After one copy the saved state holds reward 1, a frequency of 3 taken from the
        // properties, and a copy count of 1.
        assertEquals(List.of(1, 3, 1), List.of(stored.getCodeCopyReward(), stored.getCopyRewardFrequency(), stored.getCodeCopyFrequency()));
        // A second copy inside the reward window shows no dialog and only raises the saved copy
        // count to 2.
        click(row, R.id.btnCopy);
        assertTrue(Phone.dialogs().isEmpty());
        assertEquals(2, stored().getCodeCopyFrequency());
        // No review request after two copies; the third copy triggers one, found through the
        // PlayCore log.
        assertFalse(reviewRequested());
        click(row, R.id.btnCopy);
        assertTrue(reviewRequested());
    }

    @Test
    public void copyRewardLastsCopyRewardFrequencyHours() throws Exception {
        // Empty properties, so the reward window uses its default length.
        open("");
        AdProperties reward = fragment.adProperties;
        assertFalse(fragment.hasValidCopyReward());
        reward.setCodeCopyReward(1);
        reward.setCodeCopyFrequency(3);
        reward.setRewardDateTime(LocalDateTime.now().minusMinutes(120).toString());
        assertTrue(fragment.hasValidCopyReward());
        // While the reward is valid, `shouldShowCopyAd` is true at a copy count of 3 and false at
        // 2.
        assertTrue(fragment.shouldShowCopyAd());
        reward.setCodeCopyFrequency(2);
        assertFalse(fragment.shouldShowCopyAd());
        reward.setCodeCopyFrequency(3);
        reward.setRewardDateTime(LocalDateTime.now().minusMinutes(121).toString());
        // Once the reward has lapsed, both checks are false even at a count of 3.
        assertFalse(fragment.hasValidCopyReward());
        assertFalse(fragment.shouldShowCopyAd());
    }

    @Test
    public void withoutAValidRewardACopyAsksFirstOnlyWhenTheAdIsOn() throws Exception {
        open("");
        fragment.adProperties.setCodeCopyReward(1);
        // Three hours ago is past the window, so this reward has expired.
        fragment.adProperties.setRewardDateTime(LocalDateTime.now().minusHours(3).toString());
        click(list.getChildAt(0), R.id.btnCopy);
        // The click saves `codeCopyReward` as 0, clearing the lapsed reward in storage before the
        // dialog is answered.
        assertEquals(0, stored().getCodeCopyReward());
        // Declining closes every dialog and copies nothing.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle(1_000);
        assertTrue(Phone.dialogs().isEmpty());
        assertNull(clip());
        // With the rewarded-ad flag off, the same click copies B straight away without a dialog.
        fragment.appProperties.setShowCopyRewardedAd(false);
        click(list.getChildAt(0), R.id.btnCopy);
        assertTrue(Phone.dialogs().isEmpty());
        assertEquals("B", clip().getItemAt(0).getText().toString());
    }

    @Test
    public void anAdThatFailsToShowClosesTheProgressAndLoadsAnother() throws Exception {
        open("");
        // The real callback is kept before `rewardedAd` is replaced, so the fake `show` below can
        // drive the fragment's failure path.
        FullScreenContentCallback callback = fragment.rewardedAd.getFullScreenContentCallback();
        // This fake ad reports a show failure at once instead of displaying anything.
        fragment.rewardedAd = new RewardedAd() {
            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "not ready", "test"));
            }
        };
        click(list.getChildAt(0), R.id.btnCopy);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(1_000);
        // The failure closes every dialog, including any progress dialog, and copies nothing.
        assertTrue(Phone.dialogs().isEmpty());
        assertNull(clip());
        // `rewardedAd` is still set after the failure, which the test name reads as a new ad
        // having been loaded.
        assertNotNull(fragment.rewardedAd);
    }

    @Test
    public void eventLinkOpensAfterTheRewardedAd() throws Exception {
        open("");
        View row = list.getChildAt(0);
        // Only B, whose JSON sets `useLink` and `link`, shows the event-link button; row 1 (code
        // A) hides it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnEventLink).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btnEventLink).getVisibility());
        click(row, R.id.btnEventLink);
        // The dialog text must contain the same word that `event()` uses as its title.
        assertTrue(Phone.texts(dialog().getWindow().getDecorView()).contains("이벤트"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(1_000);
        // The positive answer starts an `ACTION_VIEW` intent for B's link, shows a toast, and
        // marks B as used the same way a copy does.
        assertEquals(LINK, opened());
        assertEquals("이벤트 페이지로 이동합니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.requireActivity().getSharedPreferences("usedCode", 0).getBoolean("B", false));
        assertEquals(R.drawable.card_selected, shadowOf(row.findViewById(R.id.cardContainer).getBackground()).getCreatedFromResId());
    }

    @Test
    public void eventLinkRowsAskOnlyWhenFlagged() throws Exception {
        open("");
        // The adapter's items are replaced with two event-link rows that differ only in the ad
        // flag; the idle lets the list bind them.
        fragment.giftCodeAdapter.updateItems(List.of(event(LINK + "/free", false), event(LINK + "/ad", true)));
        Phone.idle(500);
        // A row whose ad flag is false opens its link directly, with no dialog.
        click(list.getChildAt(0), R.id.btnLink);
        assertTrue(Phone.dialogs().isEmpty());
        assertEquals(LINK + "/free", opened());
        // A row whose ad flag is true asks first, and opens its link only after the positive
        // button.
        click(list.getChildAt(1), R.id.btnLink);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(1_000);
        assertEquals(LINK + "/ad", opened());
    }

    private void open(String properties) throws Exception {
        // Both codes expire tomorrow, so both stay active.
        String expires = LocalDate.now().plusDays(1).toString();
        db = File.createTempFile("copy", ".json");
        // The file uses the layout `spearknight` → `properties` + `codes`; `useLink` is written as
        // the string "true".
        Files.writeString(db.toPath(), "{\"spearknight\":{\"properties\":{" + properties + "},\"codes\":[{\"code\":\"A\",\"expires\":\""
                + expires + "\"},{\"code\":\"B\",\"expires\":\"" + expires + "\",\"useLink\":\"true\",\"link\":\"" + LINK + "\"}]}}");
        // This must be set before `Phone.launch`, because the launched app opens its database from
        // this property.
        System.setProperty("firebase.database.url", db.getAbsolutePath());
        // Launches the splash and follows it to the activity it starts, waiting up to 10 s.
        Activity main = Phone.follow(Phone.launch(null), 10_000);
        fragment = (MainFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        list = main.findViewById(R.id.recyclerView);
        // Waits until both rows are laid out, so `getChildAt(0)` and `getChildAt(1)` exist.
        Phone.waitFor(() -> list.getChildCount() > 1, 10_000);
    }

    private static void click(View row, int button) {
        row.findViewById(button).performClick();
        // The 500 ms idle lets the click open its dialog or finish the copy before the caller
        // checks.
        Phone.idle(500);
    }

    private static AlertDialog dialog() {
        // Returns the first `AlertDialog` among the open dialogs, skipping any other dialog type;
        // `orElseThrow` fails the test when there is none.
        return (AlertDialog) Phone.dialogs().stream().filter(AlertDialog.class::isInstance).findFirst().orElseThrow();
    }

    private ClipData clip() {
        // Returns null when nothing has been copied, which the tests use as "no copy".
        return ((ClipboardManager) Phone.context().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
    }

    private AdProperties stored() {
        // Reads the `adProperties` JSON that the fragment saved; the `"{}"` default gives an
        // object with default fields.
        return new Gson().fromJson(fragment.copyPreferences.getString("adProperties", "{}"), AdProperties.class);
    }

    private String opened() {
        // `getNextStartedActivity` removes the intent from the queue, so each call checks the next
        // started activity.
        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static boolean reviewRequested() {
        // The review request is detected only by a PlayCore log line that contains
        // `requestInAppReview`.
        return ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview"));
    }

    private static EventLink event(String link, boolean showAd) {
        // The last argument is the flag that decides whether opening the link asks for the
        // rewarded ad first, as `eventLinkRowsAskOnlyWhenFlagged` shows.
        return new EventLink("이벤트", "", "", "", "", 2, link, true, true, showAd);
    }
}
