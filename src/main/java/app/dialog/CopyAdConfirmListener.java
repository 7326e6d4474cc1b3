/*
 * Handles confirming a dialog that offers a rewarded ad in return for copying a code. It builds a
 * reward callback that records the reward in the host fragment's ad properties, appends an entry
 * to a JSON ad log in shared preferences and may refresh the gift code list. It then shows the
 * fragment's rewarded ad with that callback attached. When no ad is ready, it starts a load if
 * none is running and launches a main-thread coroutine that waits for the ad with the same
 * callbacks. If the fragment has no activity, nothing happens.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.cyranex.codelibrary.AppOpenManager;
import com.cyranex.codelibrary.MainApplication;
import com.cyranex.codelibrary.domain.AdProperties;
import com.cyranex.codelibrary.fragment.MainFragment;
import com.google.android.gms.ads.rewarded.RewardedAd;

import accounts.adapter.GiftCodeAdapter;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class CopyAdConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Handed on as the second callback to the reward listener and the waiter. The reward callback
     * also invokes it when the clicked view is tagged couponInput.
     */
    public final Function0<Unit> callback;
    public final MainFragment fragment;
    /**
     * Only its tag is read, and the tag decides whether the reward also runs the submit callback.
     */
    public final View view;

    public CopyAdConfirmListener(MainFragment hostFragment, View clickedView, Function0<Unit> submitCallback) {
        this.fragment = hostFragment;
        this.view = clickedView;
        this.callback = submitCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainFragment mainFragment = this.fragment;
        Function0<Unit> submitCallback = this.callback;

        // Grants the copy reward, stores it and logs the ad view
        final class CopyRewardCallback extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                // Objects.equals tolerates a null tag, so an untagged view simply skips the submit
                // callback.
                if (Objects.equals(CopyAdConfirmListener.this.view.getTag(), "couponInput")) {
                    Log.d("showCopyAdConfirm", "couponInput");
                    CopyAdConfirmListener.this.callback.invoke();
                }
                AdProperties adProperties = CopyAdConfirmListener.this.fragment.adProperties;
                // LocalDateTime.toString gives ISO-8601 local time with no zone, unlike the
                // minute-precision pattern used for the log entry below.
                String rewardDateTime = LocalDateTime.now().toString();
                adProperties.setRewardDateTime(rewardDateTime);
                CopyAdConfirmListener.this.fragment.adProperties.setCodeCopyReward(1);
                MainFragment target = CopyAdConfirmListener.this.fragment;
                // Copies the current copy reward frequency from app properties, so the stored
                // record carries the value in force when the reward was granted.
                target.adProperties.setCopyRewardFrequency(target.appProperties.getCopyRewardFrequency());
                SharedPreferences.Editor copyEditor = target.copyEditor;
                // Serialised with the ad properties type token and stored under adProperties.
                // apply() writes in the background and does not report failure.
                copyEditor.putString("adProperties", target.gson.toJson(target.adProperties, target.adPropertiesType.getType()));
                target.copyEditor.apply();
                SharedPreferences copyPreferences = target.copyPreferences;
                // Defaults to an empty JSON array, so the first reward parses to an empty list
                // instead of failing on the missing key.
                String adLogsJson = copyPreferences.getString("adLogs", "[]");
                ArrayList adLogs = new ArrayList<>();
                // The parsed list is copied into a fresh ArrayList, so the new entry can be
                // appended whatever list type Gson returned.
                Object storedLogs = target.gson.fromJson(adLogsJson, target.codeMapListType.getType());
                adLogs.addAll((Collection) storedLogs);
                Pair[] entries = new Pair[2];
                // Minute precision only. For example, five past nine in the morning gives the time
                // part 09:05.
                String createDt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                entries[0] = new Pair<>("createDt", createDt);
                entries[1] = new Pair<>("adType", "copy");
                // Each log entry is a two-key map of createDt and adType, and adType is always
                // copy here.
                adLogs.add(MapsKt.mapOf(entries));
                // The whole list is rewritten each time, so it grows by one entry per reward and
                // nothing here trims it.
                target.copyEditor.putString("adLogs", target.gson.toJson(adLogs, target.codeMapListType.getType()));
                target.copyEditor.apply();
                // When isBlurEligible returns false, the adapter reopens its "usedCode"
                // preferences before notifyDataSetChanged() is called.
                if (!CopyAdConfirmListener.this.fragment.isBlurEligible()) {
                    GiftCodeAdapter giftCodeAdapter = CopyAdConfirmListener.this.fragment.giftCodeAdapter;
                    // Mode 0 is Context.MODE_PRIVATE. A fresh editor is paired with the reopened
                    // preferences.
                    giftCodeAdapter.usedCodeEditor = (giftCodeAdapter.usedCodePreferences = giftCodeAdapter.context.getSharedPreferences("usedCode", 0)).edit();
                    giftCodeAdapter.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            }

            public CopyRewardCallback() {
                super(0);
            }
        }

        // Created once, so the same instance reaches both the immediate show path and the waiting
        // coroutine.
        CopyRewardCallback rewardCallback = new CopyRewardCallback();
        Activity activity = mainFragment.mActivity;
        // With no activity attached, no progress indicator is shown and no ad is requested.
        if (activity != null) {
            RewardedAd rewardedAd = mainFragment.rewardedAd;
            // Progress is shown on both paths, and RewardEarnedListener dismisses it when the
            // reward is earned.
            mainFragment.showProgress();
            if (rewardedAd != null) {
                AppOpenManager appOpenManager = MainApplication.appOpenManager;
                if (appOpenManager != null) {
                    // Skipped when the application has no AppOpenManager; the rewarded ad is still
                    // shown.
                    appOpenManager.denyAppOpenAd();
                }
                rewardedAd.show(activity, new RewardEarnedListener(activity, mainFragment, rewardCallback, submitCallback));
            } else {
                // Prevents a second load from starting while one is already in progress.
                if (!mainFragment.isLoadingRewardedAd) {
                    mainFragment.loadCopyRewardedAd();
                }
                // Attempt counter starting at zero, held in a Ref so the waiter can update it
                // across suspensions.
                Ref.IntRef attempts = new Ref.IntRef();
                attempts.element = 0;
                RewardedAdWaiter waiter = new RewardedAdWaiter(mainFragment, attempts, activity, mainFragment, rewardCallback, submitCallback);
                // Launched in a new main-dispatcher scope that has no link to the fragment's
                // lifecycle. The coroutine body only awaits the waiter.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, (scope, continuation) -> waiter.await(continuation));
            }
        }
    }
}
