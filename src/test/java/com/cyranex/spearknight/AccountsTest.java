/*
 * Drives the app under Robolectric to check three things: coupon auto-input for saved accounts,
 * the accounts screen's edit, copy, delete and add flows, and loading characters into spinners.
 * Tests that need the coupon API start a local Python server on a free port and point ApiClient at
 * it. The error-path tests instead point ApiClient at a port where nothing listens. Accounts are
 * seeded straight into the account preferences. open writes a temporary database with property
 * overrides and one fresh gift code, then launches the app. tearDown closes Phone and stops the
 * server.
 */
package com.cyranex.spearknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import accounts.adapter.GiftCodeAdapter;
import app.network.ApiClient;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Coupon auto-input, the accounts screen and characters from the coupon API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AccountsTest {
    /**
     * Per-account result messages the coupon server sends back.
     */
    private static final String GRANTED = "쿠폰이 지급되었습니다. 게임 내 우편함을 확인해 주세요.";
    private static final String ERROR = "쿠폰 입력에 실패했습니다. 잠시 후 다시 시도해 주세요.";
    private static final String HINT = "캐릭터를 선택해 주세요";

    /**
     * Activities from open, in launch order; tests interact with the one at index 1.
     */
    private final List<Activity> opened = new ArrayList<>();
    /**
     * The server process from startServer; it stays null in tests that use a dead port.
     */
    private Process server;
    private File tree;

    /**
     * Runs after every test, including failed ones. waitFor ensures the server process has exited
     * before the next test picks a port.
     */
    @After
    public void tearDown() throws Exception {
        Phone.close();
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
        if (tree != null) {
            tree.delete();
        }
    }

    @Test
    public void inputsCouponForEverySavedAccount() throws Exception {
        startServer();
        saveAccounts("[{\"account\":\"10234567\",\"sub\":\"1001\"},{\"account\":\"99999999\",\"sub\":\"7\"}]");
        RecyclerView feed = open("{}").findViewById(R.id.recyclerView);
        feed.getChildAt(0).findViewById(R.id.btnCouponInput).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) last();
        String asked = text(confirm, android.R.id.message);
        // Each account line is the sub first, then the account id, ending with a newline.
        assertTrue(asked, asked.contains("저장된 계정 2개에 쿠폰을 입력합니다.\n1001 10234567\n7 99999999\n"));
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // Waits up to 10 s for the result title; afterwards exactly one dialog remains.
        assertTrue(Phone.waitFor(() -> "쿠폰 입력 결과".equals(text(last(), androidx.appcompat.R.id.alertTitle)), 10_000));
        assertEquals(1, Phone.dialogs().size());
        CharSequence result = ((TextView) last().findViewById(android.R.id.message)).getText();
        // Result blocks are "id \n message", joined by a blank line; the server answers 99999999
        // with ERROR.
        assertEquals("10234567 \n" + GRANTED + "\n\n99999999 \n" + ERROR, result.toString());
        Spanned spans = (Spanned) result;
        List<String> highlighted = new ArrayList<>();
        for (ForegroundColorSpan span : spans.getSpans(0, spans.length(), ForegroundColorSpan.class)) {
            highlighted.add(result.subSequence(spans.getSpanStart(span), spans.getSpanEnd(span)).toString());
        }
        // Only the account ids carry a ForegroundColorSpan, and they appear in account order.
        assertEquals(Arrays.asList("10234567", "99999999"), highlighted);
    }

    @Test
    public void couponResultLinePerAccount() throws Exception {
        startServer();
        saveAccounts("[{\"account\":\"10234567\"},{\"account\":\"\"},{\"account\":\"99999999\"},{\"account\":\"10345678\"}]");
        GiftCodeAdapter adapter = new GiftCodeAdapter(Robolectric.setupActivity(Activity.class));
        assertEquals(Arrays.asList("10234567 \n" + GRANTED, "계정 정보를 확인해 주세요.", "99999999 \n" + ERROR,
                "10345678 \n" + GRANTED), input(adapter));
        assertEquals(Arrays.asList("10234567 \n" + ERROR, "계정 정보를 확인해 주세요.", "99999999 \n" + ERROR,
                "10345678 \n" + ERROR), input(adapter));
    }

    @Test
    public void couponErrorLinesWithoutServer() throws Exception {
        useApi(freePort());
        GiftCodeAdapter adapter = new GiftCodeAdapter(Robolectric.setupActivity(Activity.class));
        saveAccounts("[{\"account\":\"10234567\"},{\"account\":\"\"}]");
        assertEquals(Arrays.asList("10234567 \n" + ERROR, " \n" + ERROR), input(adapter));
        saveAccounts("[]");
        assertEquals(Arrays.asList(), input(adapter));
    }

    @Test
    public void accountsScreen() throws Exception {
        prefs().edit().putString("accountList", "[{\"account\":\"10234567\",\"sub\":\"1001\"}]")
                .putString("accountId", "10345678").commit();
        RecyclerView list = openAccounts("{}");
        assertEquals(Arrays.asList("10234567", "1001", "10345678"), Phone.texts(list));
        assertEquals("", prefs().getString("accountId", null));
        assertEquals(saved("10234567", "1001", "10345678", ""), prefs().getString("accountList", ""));

        // With no ad gate configured, the fab adds a blank third row directly.
        opened.get(1).findViewById(R.id.fab).performClick();
        Phone.idle(200);
        assertEquals(3, list.getChildCount());
        ((EditText) list.getChildAt(2).findViewById(R.id.editId)).setText("10456789");
        ((EditText) list.getChildAt(2).findViewById(R.id.subId)).setText("3001");
        assertEquals(saved("10234567", "1001", "10345678", "", "10456789", "3001"), prefs().getString("accountList", ""));

        ClipboardManager clipboard = (ClipboardManager) Phone.context().getSystemService(Context.CLIPBOARD_SERVICE);
        list.getChildAt(2).findViewById(R.id.btnCopy).performClick();
        assertEquals("10456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        list.getChildAt(0).findViewById(R.id.btnSubCopy).performClick();
        assertEquals("1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Gives the copy toast time to appear before the window's texts are scanned.
        Phone.idle(500);
        assertTrue(Phone.texts(opened.get(1).getWindow().getDecorView()).contains("복사되었습니다."));

        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        Phone.idle(200);
        assertEquals(Arrays.asList("10345678", "10456789", "3001"), Phone.texts(list));
        assertEquals(saved("10345678", "", "10456789", "3001"), prefs().getString("accountList", ""));

        // Switching to the main tab and back rebuilds the accounts list, which still shows the
        // same three texts.
        opened.get(1).findViewById(R.id.nav_main).performClick();
        Phone.idle(500);
        opened.get(1).findViewById(R.id.nav_account).performClick();
        assertEquals(Arrays.asList("10345678", "10456789", "3001"), Phone.texts(showAccounts()));
    }

    @Test
    public void addsAccountThroughTheRewardedAd() throws Exception {
        RecyclerView list = openAccounts("{\"isAddAccountAd\":true}");
        View fab = opened.get(1).findViewById(R.id.fab);
        fab.performClick();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) last();
        assertEquals("광고를 시청하고 계정 하나를 추가하시겠습니까?", text(ask, android.R.id.message));
        ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Phone.idle(500);
        assertEquals(0, list.getChildCount());
        fab.performClick();
        ((androidx.appcompat.app.AlertDialog) last()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.idle(500);
        assertEquals(1, list.getChildCount());
        assertEquals(saved("", ""), prefs().getString("accountList", ""));

        FragmentManager manager = ((FragmentActivity) opened.get(1)).getSupportFragmentManager();
        Fragment accounts = manager.findFragmentById(R.id.fragment_container);
        manager.beginTransaction().detach(accounts).commitNow();
        manager.beginTransaction().attach(accounts).commitNow();
        int before = Phone.dialogs().size();
        accounts.requireView().findViewById(R.id.fab).performClick();
        assertEquals(before + 1, Phone.dialogs().size());
    }

    @Test
    public void loadsCharactersIntoTheSpinner() throws Exception {
        startServer();
        saveAccounts("[{\"account\":\"10234567\",\"sub\":\"1002\",\"label\":\"x\"},{\"account\":\"\"}]");
        RecyclerView list = openAccounts("{\"useSubCharacter\":true}");
        Spinner first = list.getChildAt(0).findViewById(R.id.subSpinner);
        Spinner second = list.getChildAt(1).findViewById(R.id.subSpinner);
        assertTrue(Phone.waitFor(() -> first.getCount() == 3, 10_000));
        assertEquals(Arrays.asList(HINT, "창기사 레온 (Lv.87)", "궁수 미라 (Lv.54)"), labels(first));
        assertEquals("궁수 미라 (Lv.54)", ((TextView) first.getSelectedView()).getText().toString());
        assertEquals(Arrays.asList(HINT), labels(second));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.subId).getVisibility());
        first.setSelection(1);
        Phone.idle(200);
        assertTrue(prefs().getString("accountList", "").startsWith(
                "[{\"account\":\"10234567\",\"sub\":\"1001\",\"label\":\"창기사 레온 (Lv.87)\"}"));

        // The load button answers in a dialog with different messages for an empty id, an unknown
        // id and a known id; only the known id refills the spinner.
        View load = list.getChildAt(1).findViewById(R.id.btnSubCharacter);
        assertEquals("회원번호를 입력해 주세요.", loadMessage(load));
        ((EditText) list.getChildAt(1).findViewById(R.id.editId)).setText("99999999");
        assertEquals("존재하지 않는 회원번호입니다. 회원번호를 확인해 주세요.", loadMessage(load));
        ((EditText) list.getChildAt(1).findViewById(R.id.editId)).setText("10345678");
        assertEquals("캐릭터 불러오기가 완료 되었습니다. 보상 받을 캐릭터를 선택해 주세요.", loadMessage(load));
        assertEquals(Arrays.asList(HINT, "방패병 토르 (Lv.120)"), labels(second));
        second.setSelection(1);
        Phone.idle(200);
        assertTrue(prefs().getString("accountList", "").endsWith(
                "{\"account\":\"10345678\",\"sub\":\"2001\",\"label\":\"방패병 토르 (Lv.120)\"}]"));
    }

    @Test
    public void charactersWithoutServer() throws Exception {
        useApi(freePort());
        saveAccounts("[{\"account\":\"10234567\"}]");
        RecyclerView list = openAccounts("{\"useSubCharacter\":true}");
        Spinner spinner = list.getChildAt(0).findViewById(R.id.subSpinner);
        assertTrue(Phone.waitFor(() -> spinner.getCount() > 0, 10_000));
        assertEquals(Arrays.asList(HINT), labels(spinner));
        ((EditText) list.getChildAt(0).findViewById(R.id.editId)).setText("10234568");
        assertTrue(prefs().getString("accountList", "").startsWith("[{\"account\":\"10234568\",\"sub\":\"\""));
        assertEquals("서버가 응답하지 않습니다. 잠시 후 다시 시도해 주세요.",
                loadMessage(list.getChildAt(0).findViewById(R.id.btnSubCharacter)));
    }

    @Test
    public void subComboChoiceIsSaved() throws Exception {
        saveAccounts("[{\"account\":\"10234567\",\"sub\":\"s2\"}]");
        RecyclerView list = openAccounts("{\"subCombo\":[{\"sub\":\"s1\",\"label\":\"서버1\"},{\"sub\":\"s2\",\"label\":\"서버2\"}]}");
        Spinner spinner = list.getChildAt(0).findViewById(R.id.subSpinner);
        assertEquals(Arrays.asList("서버1", "서버2"), labels(spinner));
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnSubCharacter).getVisibility());
        spinner.setSelection(0);
        Phone.idle(200);
        assertEquals("[{\"account\":\"10234567\",\"sub\":\"s1\",\"label\":\"서버1\"}]", prefs().getString("accountList", ""));
    }

    /**
     * Registers both listeners, runs inputCoupon and waits up to 10 s for the first result list.
     * onInputSubmit is left empty because inputCoupon is called directly.
     */
    private static List<String> input(GiftCodeAdapter adapter) {
        List<List<String>> results = new ArrayList<>();
        // A one-element array, so the lambda can change the flag.
        boolean[] dismissed = new boolean[1];
        adapter.setOnDismissProgressListener(() -> dismissed[0] = true);
        adapter.setOnCouponInputListener(new GiftCodeAdapter.OnCouponInputListener() {
            @Override
            public void onInputResult(List<String> messages) {
                // Checks that the progress dismissal came before the result.
                assertTrue(dismissed[0]);
                results.add(messages);
            }

            @Override
            public void onInputSubmit(View v, String code, int position, View container, Function0<Unit> callback) {
            }
        });
        adapter.inputCoupon("WINTERSHIELD");
        assertTrue(Phone.waitFor(() -> !results.isEmpty(), 10_000));
        return results.get(0);
    }

    /**
     * Clicks the button, waits for a new dialog and checks its title. It then reads the message
     * and dismisses the dialog with its positive button.
     */
    private String loadMessage(View button) {
        int before = Phone.dialogs().size();
        button.performClick();
        assertTrue(Phone.waitFor(() -> Phone.dialogs().size() > before, 10_000));
        AlertDialog dialog = (AlertDialog) last();
        assertEquals("캐릭터 불러오기", shadowOf(dialog).getTitle().toString());
        String message = text(dialog, android.R.id.message);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.idle(100);
        return message;
    }

    /**
     * Each key in properties overwrites the entry of the same name in the game's properties. The
     * firebase.database.url system property points the app at the temporary file.
     */
    private Activity open(String properties) throws Exception {
        tree = File.createTempFile("database", ".json");
        JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(Phone.DATABASE)), StandardCharsets.UTF_8));
        JSONObject game = root.getJSONObject("spearknight");
        JSONObject changes = new JSONObject(properties);
        for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            game.getJSONObject("properties").put(key, changes.get(key));
        }
        // Dates are relative to today, so the code is unexpired whenever the test runs.
        game.put("codes", new JSONArray().put(new JSONObject().put("code", "WINTERSHIELD").put("items", new JSONArray())
                .put("added", LocalDate.now().toString()).put("expires", LocalDate.now().plusDays(30).toString())));
        Files.write(tree.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.url", tree.getAbsolutePath());
        Phone.useStubs(null);
        opened.add(Phone.launch(null));
        opened.add(Phone.follow(opened.get(0), 10_000));
        RecyclerView feed = opened.get(1).findViewById(R.id.recyclerView);
        // Waits until the feed shows at least one row, then idles so binding settles.
        assertTrue(Phone.waitFor(() -> feed.getChildCount() > 0, 10_000));
        Phone.idle(500);
        return opened.get(1);
    }

    private RecyclerView openAccounts(String properties) throws Exception {
        open(properties).findViewById(R.id.nav_account).performClick();
        return showAccounts();
    }

    private RecyclerView showAccounts() {
        Phone.idle(500);
        return ((FragmentActivity) opened.get(1)).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Builds the exact JSON the app saves from id/sub pairs, each with an empty label. For
     * example, saved("1","2") gives [{"account":"1","sub":"2","label":""}]. An odd argument count
     * throws, and no arguments give just "]".
     */
    private static String saved(String... idAndSub) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < idAndSub.length; i += 2) {
            json.append(i == 0 ? "[" : ",").append("{\"account\":\"").append(idAndSub[i])
                    .append("\",\"sub\":\"").append(idAndSub[i + 1]).append("\",\"label\":\"\"}");
        }
        return json.append("]").toString();
    }

    /**
     * Spinner items are maps; their label entry is what the tests compare.
     */
    private static List<String> labels(Spinner spinner) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            labels.add(((Map<?, ?>) spinner.getItemAtPosition(i)).get("label").toString());
        }
        return labels;
    }

    private static Dialog last() {
        List<Dialog> dialogs = Phone.dialogs();
        return dialogs.get(dialogs.size() - 1);
    }

    /**
     * Returns empty text when the dialog has no such view, so the assertion fails on content
     * instead of throwing.
     */
    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static SharedPreferences prefs() {
        return Phone.context().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously before the test continues.
     */
    private static void saveAccounts(String json) {
        prefs().edit().putString("accountList", json).commit();
    }

    /**
     * Sets the base URL and clears ApiClient.retrofit so a client built for an earlier port is not
     * reused.
     */
    private static void useApi(int port) {
        System.setProperty("coupon.api.url", "http://127.0.0.1:" + port + "/");
        ApiClient.retrofit = null;
    }

    /**
     * Port 0 lets the system choose a free port. The socket closes on return, so the port is free
     * but not reserved.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Starts the server with its output discarded. It then tries to connect every 50 ms, up to 100
     * times (about 5 s), before giving up.
     */
    private void startServer() throws Exception {
        int port = freePort();
        server = new ProcessBuilder("python3", "stubs/coupon_api.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        useApi(port);
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IOException("coupon API stand-in did not start");
    }
}
