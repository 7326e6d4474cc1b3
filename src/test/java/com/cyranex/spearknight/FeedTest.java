/*
 * Robolectric tests for the main feed, run on a tall screen so every row is laid out. `open`
 * writes codes and properties to a temporary JSON file, launches the app, and waits for properties
 * and rows. `reread` rewrites the file, calls `setupCodes`, and waits until the adapter holds a
 * new list object. `rows` maps each adapter item to a label ("ad", "card", a code, or a section
 * title), so the tests can compare the order of active codes, expired codes, placeholders, the
 * partner card and the native ad. Other tests cover expelled and blurred devices, chosen by
 * `ANDROID_ID`, and what happens when the user leaves before properties arrive.
 */
package com.cyranex.spearknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.codelibrary.domain.GcouponPlay;
import com.cyranex.codelibrary.domain.GiftCode;
import com.cyranex.codelibrary.domain.Section;
import com.cyranex.codelibrary.fragment.MainFragment;
import com.google.android.gms.ads.nativead.NativeAd;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main feed (codes, expired section, placeholders, partner card, ad slots, expelled and blurred devices). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FeedTest {
    /**
     * Same minute-precision format as the expiry strings and the expired labels the feed shows.
     */
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Computed once when the class loads, and used as the expiry for every code made by `codes`.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    private File db;
    private MainFragment fragment;
    private RecyclerView list;

    @After
    public void close() {
        Phone.close();
        // `leavingBeforeThePropertiesArriveStopsTheirListener` never calls `open`, so `db` can be
        // null here.
        if (db != null) {
            db.delete();
        }
    }

    @Test
    public void feedShowsActiveCodesThenExpiredOnesWithTheNativeAd() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        // Expiries cover: a date yesterday, a minute-format time one hour ago, today's date, a
        // time one hour ahead, text that is not a date, a seconds format, and an unpadded date.
        open("", code("OLD", now.toLocalDate().minusDays(1).toString()) + "," + code("PAST", now.minusHours(1).format(MINUTES))
                + "," + code("TODAY", now.plusMinutes(2).toLocalDate().toString()) + "," + code("SOON", now.plusHours(1).format(MINUTES))
                + "," + code("ODD", "soon") + "," + code("SECONDS", "2020-01-31 23:59:59") + "," + code("SHORT", "2020-1-5"));
        // Keeps only code texts (capital letters), the expired section title, the test ad's
        // headline and the expired labels.
        List<String> shown = Phone.texts(list).stream()
                .filter(text -> text.matches("[A-Z]+|만료된 쿠폰|테스트 광고|만료됨 .*")).collect(Collectors.toList());
        // SHORT and SECONDS, both dated 2020, and the unparsable ODD all stay among the active
        // codes, with the ad after SHORT and SECONDS. Only PAST and OLD fall under the expired
        // section, newest first, each after its own label.
        assertEquals(List.of("SHORT", "SECONDS", "테스트 광고", "ODD", "SOON", "TODAY", "만료된 쿠폰", "만료됨 " + now.minusHours(1).format(MINUTES), "PAST",
                "만료됨 " + now.toLocalDate().minusDays(1), "OLD"), shown);
    }

    @Test
    public void placeholdersPartnerCardAndAdSlotPositions() throws Exception {
        open("\"showGcouponPlayAd\":true", codes(1));
        assertEquals(List.of("C0", "card"), rows());
        list.getChildAt(1).findViewById(R.id.btnGcouponPlayAction).performClick();
        Intent partner = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, partner.getAction());
        // The partner link's data must end with the URL-encoded `utm_campaign=spearknight`.
        assertTrue(partner.getDataString().endsWith("utm_campaign%3Dspearknight"));
        // The card sits after the second code; with card and codes together, the ad appears only
        // at five codes, at the end.
        assertEquals(List.of("C3", "C2", "card", "C1", "C0"), reread(codes(4)));
        assertEquals(List.of("C4", "C3", "card", "C2", "C1", "C0", "ad"), reread(codes(5)));
        fragment.appProperties.setShowGcouponPlayAd(false);
        // Without the card, the ad follows even one or two codes.
        assertEquals(List.of("C0", "ad"), reread(codes(1)));
        assertEquals(List.of("C1", "C0", "ad"), reread(codes(2)));
        // With no codes, the feed builds placeholders: the expired section title at index 0, the
        // ad at index 2, five rows in total.
        List<String> placeholders = reread("");
        assertEquals(List.of("만료된 쿠폰", "ad"), List.of(placeholders.get(0), placeholders.get(2)));
        for (Object item : fragment.giftCodeAdapter.getItems()) {
            if (item instanceof GiftCode) {
                GiftCode placeholder = (GiftCode) item;
                // Each placeholder code has 16 distinct characters, expired yesterday, and is
                // flagged as expired.
                assertEquals(16, placeholder.getCode().chars().distinct().count());
                assertEquals(LocalDate.now().minusDays(1).toString(), placeholder.getExpires());
                assertTrue(placeholder.getBoolExpires());
            }
        }
        assertEquals(5, placeholders.size());
    }

    @Test
    public void expelledAndBlurredDevices() throws Exception {
        // Sets the device id that the expulsion and blur lists below match against.
        Settings.Secure.putString(Phone.context().getContentResolver(), Settings.Secure.ANDROID_ID, "phone1");
        open("\"expulsionUsers\":[\"phone1\"],\"blurUsers\":[\"phone1\"]", codes(1));
        // An expelled device still gets the feed and the ad, because `showFeedExpulsionUser` keeps
        // its default.
        assertEquals(List.of("C0", "ad"), rows());
        // The blurred device draws its code text with a mask filter.
        assertNotNull(((TextView) list.getChildAt(0).findViewById(R.id.tvCode)).getPaint().getMaskFilter());
        fragment.adProperties.setCodeCopyReward(1);
        // An active copy reward turns blur eligibility off; for a device not in `blurUsers`, it is
        // on only when `applyBlur` is true and there is no reward.
        assertFalse(fragment.isBlurEligible());
        fragment.appProperties.setBlurUsers(List.of("phone2"));
        fragment.appProperties.setApplyBlur(true);
        assertFalse(fragment.isBlurEligible());
        fragment.adProperties.setCodeCopyReward(0);
        assertTrue(fragment.isBlurEligible());
        fragment.appProperties.setApplyBlur(false);
        assertFalse(fragment.isBlurEligible());
        // Tears down by hand so that `open` can relaunch with different properties in the same
        // test.
        close();
        open("\"expulsionUsers\":[\"phone1\"],\"showFeedExpulsionUser\":false", codes(1));
        // With `showFeedExpulsionUser` false, the expelled device gets an empty feed.
        assertEquals(List.of(), rows());
    }

    @Test
    public void leavingBeforeThePropertiesArriveStopsTheirListener() throws Exception {
        // Holds back the HTTP answer until the test has left the main screen.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] tree = ("{\"spearknight\":{\"properties\":{},\"codes\":[" + codes(1) + "]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, tree.length);
            exchange.getResponseBody().write(tree);
            exchange.close();
        });
        // A cached pool lets the blocked handler wait without stopping other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("firebase.database.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Activity main = Phone.follow(Phone.launch(null), 10_000);
        fragment = (MainFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Switching to the account tab leaves the main fragment before the properties arrive.
        main.findViewById(R.id.nav_account).performClick();
        Phone.idle(500);
        // The answer is released only now; the 2 s idle gives it time to arrive, and
        // `isLoadedProperties` staying false shows it was ignored.
        answer.countDown();
        Phone.idle(2_000);
        server.stop(0);
        assertFalse(fragment.isLoadedProperties());
    }

    private void open(String properties, String codes) throws Exception {
        db = File.createTempFile("feed", ".json");
        write(codes, properties);
        System.setProperty("firebase.database.url", db.getAbsolutePath());
        Activity main = Phone.follow(Phone.launch(null), 10_000);
        fragment = (MainFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        list = main.findViewById(R.id.recyclerView);
        // Waits for the properties first, then for at least one row.
        Phone.waitFor(fragment::isLoadedProperties, 10_000);
        Phone.waitFor(() -> list.getChildCount() > 0, 3_000);
    }

    private List<String> reread(String codes) throws Exception {
        write(codes, "");
        // `waitFor` compares by reference, so this only ends if `setupCodes` installs a new list
        // object.
        List<Object> before = fragment.giftCodeAdapter.getItems();
        fragment.setupCodes();
        Phone.waitFor(() -> fragment.giftCodeAdapter.getItems() != before, 5_000);
        return rows();
    }

    private void write(String codes, String properties) throws Exception {
        Files.writeString(db.toPath(), "{\"spearknight\":{\"properties\":{" + properties + "},\"codes\":[" + codes + "]}}");
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Object item : fragment.giftCodeAdapter.getItems()) {
            // Anything not recognised falls back to `String.valueOf`, so an unexpected item type
            // still shows up in the comparison.
            rows.add(item instanceof GiftCode ? ((GiftCode) item).getCode() : item instanceof Section ? ((Section) item).getTitle()
                    : item instanceof NativeAd ? "ad" : item instanceof GcouponPlay ? "card" : String.valueOf(item));
        }
        return rows;
    }

    private static String codes(int count) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            codes.add(code("C" + i, TOMORROW));
        }
        // Joined with commas so the result can go straight into the JSON `codes` array.
        return String.join(",", codes);
    }

    private static String code(String code, String expires) {
        return "{\"code\":\"" + code + "\",\"expires\":\"" + expires + "\"}";
    }
}
