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

import accounts.adapter.GiftCodeAdapter;

import j$.time.LocalDateTime;
import j$.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import n.a.k0;

/**
 * Confirm handler for the copy dialog. It shows the rewarded ad, or starts loading one and waits
 * for it, then grants the copy reward.
 */
public final class CopyAdConfirmListener implements DialogInterface.OnClickListener {
    public final m.l.b.a callback;
    public final MainFragment fragment;
    public final View view;

    public CopyAdConfirmListener(MainFragment fragment2, View view2, m.l.b.a aVar) {
        this.fragment = fragment2;
        this.view = view2;
        this.callback = aVar;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainFragment mainFragment = this.fragment;
        m.l.b.a aVar = this.callback;

        // Grants the copy reward, stores it and logs the ad view
        final class CopyRewardCallback extends m.l.c.h implements m.l.b.a {
            @Override
            public Object b() {
                // The extra callback runs here only when the clicked view is tagged "couponInput".
                if (Objects.equals(CopyAdConfirmListener.this.view.getTag(), "couponInput")) {
                    Log.d("showCopyAdConfirm", "couponInput");
                    CopyAdConfirmListener.this.callback.b();
                }
                AdProperties adProperties = CopyAdConfirmListener.this.fragment.adProperties;
                // Stored as LocalDateTime.toString(): device-local time with no zone.
                String rewardDateTime = LocalDateTime.now().toString();
                adProperties.setRewardDateTime(rewardDateTime);
                CopyAdConfirmListener.this.fragment.adProperties.setCodeCopyReward(1);
                MainFragment target = CopyAdConfirmListener.this.fragment;
                target.adProperties.setCopyRewardFrequency(target.appProperties.getCopyRewardFrequency());
                SharedPreferences.Editor copyEditor = target.copyEditor;
                // adProperties and adLogs are each written and applied in turn. apply() persists
                // asynchronously.
                copyEditor.putString("adProperties", target.gson.f(target.adProperties, target.adPropertiesType.b));
                target.copyEditor.apply();
                SharedPreferences copyPreferences = target.copyPreferences;
                // A missing log defaults to an empty JSON array, so the first reward starts a new
                // list.
                String adLogsJson = copyPreferences.getString("adLogs", "[]");
                ArrayList adLogs = new ArrayList<>();
                Object storedLogs = target.gson.b(adLogsJson, target.adLogsType.b);
                adLogs.addAll((Collection) storedLogs);
                m.e[] entries = new m.e[2];
                String createDt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                entries[0] = new m.e<>("createDt", createDt);
                entries[1] = new m.e<>("adType", "copy");
                // Each entry is a two-key map: createDt at minute precision and adType "copy".
                adLogs.add(m.i.d.c(entries));
                target.copyEditor.putString("adLogs", target.gson.f(adLogs, target.adLogsType.b));
                target.copyEditor.apply();
                // When updateGiftCodes returns false, the adapter reopens its "usedCode"
                // preferences before a_3.b() is called.
                if (!MainFragment.updateGiftCodes(CopyAdConfirmListener.this.fragment)) {
                    GiftCodeAdapter giftCodeAdapter = CopyAdConfirmListener.this.fragment.giftCodeAdapter;
                    giftCodeAdapter.usedCodeEditor = (giftCodeAdapter.usedCodePreferences = giftCodeAdapter.context.getSharedPreferences("usedCode", 0)).edit();
                    giftCodeAdapter.a_3.b();
                }
                return m.h.a;
            }

            public CopyRewardCallback() {
                super(0);
            }
        }

        CopyRewardCallback rewardCallback = new CopyRewardCallback();
        // With no activity, nothing happens: no progress, no ad, no reward.
        Activity activity = mainFragment.mActivity;
        if (activity != null) {
            f.e.b.b.a.e0.b rewardedAd = mainFragment.rewardedAd;
            // Progress is shown before either branch. RewardEarnedListener dismisses it when the
            // reward is earned.
            mainFragment.showProgress();
            if (rewardedAd != null) {
                AppOpenManager appOpenManager = MainApplication.appOpenManager;
                if (appOpenManager != null) {
                    appOpenManager.denyAppOpenAd();
                }
                rewardedAd.c(activity, new RewardEarnedListener(activity, mainFragment, rewardCallback, aVar));
            } else {
                // A new load starts only if none is running. RewardedAdWaiter then takes over with
                // its attempt count starting at 0.
                if (!mainFragment.isLoadingRewardedAd) {
                    mainFragment.loadCopyRewardedAd();
                }
                m.l.c.n_2 attempts = new m.l.c.n_2();
                attempts.p = 0;
                k0 dispatchers = k0.a;
                f.e.b.c.a.d0(f.e.b.c.a.a(n.a.a2.l_2.c), null, null,
                        new RewardedAdWaiter(mainFragment, attempts, null, activity, mainFragment, rewardCallback, aVar), 3, null);
            }
        }
    }
}
