package com.cyranex.codelibrary

import accounts.adapter.AccountRewardedAdLoader
import accounts.adapter.AppOpenDismissCallback
import accounts.adapter.AppPropertiesListener
import accounts.adapter.SplashActivity
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.cyranex.codelibrary.domain.AppProperties
import com.cyranex.spearknight.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppOpenManager(
    @JvmField val application: MainApplication
) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    @JvmField val tag = "AppOpenManager"

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
    var numActivityRestarted = 0
    lateinit var propertiesRef: DatabaseReference
    var propertiesListener: ValueEventListener? = null
    companion object {
        /** App properties read from the database. */
        @JvmField var appProperties: AppProperties = AppProperties()
        @JvmStatic fun loadAccountRewardedAd(self: AppOpenManager) = self.currentActivity?.let { activity ->
            val loadCallback: RewardedAdLoadCallback = AccountRewardedAdLoader(self)
            Log.d("loadAccountRewardedAd", activity.getString(R.string.account_reward_ad_unitId))
            RewardedAd.load(activity, activity.getString(R.string.account_reward_ad_unitId), AdRequest.Builder().build(), loadCallback)
        }
    }
    @JvmField var rewardedAd: RewardedAd? = null
    /** Keep track of the last created activity other than the ad activity. */
    @JvmField var currentActivity: Activity? = null
    /** True if the app properties were loaded. */
    var isLoadedProperties by PropertiesSaver(false)
    /** Loaded app open ad, if any. */
    @JvmField var appOpenAd: AppOpenAd? = null
    @JvmField var isLoadingAd = false
    @JvmField var isShowingAd = false
    @JvmField var isAllowedToShowAd = false
    /** Keeps track of if the splash was stopped and we have to kill a reward activity. */
    var wasSplashStopped = false

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    @JvmField var loadTime: Long = 0

    /** Check if ad exists and was loaded less than four hours ago. */
    val isAdAvailable: Boolean
        get() = appOpenAd != null && System.currentTimeMillis() - loadTime < 14400000L

    /**
     * Request an ad.
     */
    fun loadAppOpenAd() {
        // Do not load ad if there is an unused ad or one is already loading.
        Log.d(tag, "isLoadingAd: $isLoadingAd, isAdAvailable(): $isAdAvailable")
        if (isLoadingAd || isAdAvailable) {
            return
        }
        // This is set before the asynchronous load so that a second call made before either
        // callback runs returns at the guard. At most one request is in flight at a time.
        isLoadingAd = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            application,
            application.getString(R.string.opening_ad_unitId), request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // Called when an app open ad has loaded.
                    Log.d(tag, "onAdLoaded!")
                    loadTime = System.currentTimeMillis()
                    appOpenAd = ad
                    isLoadingAd = false
                }
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Called when an app open ad has failed to load.
                    Log.d(tag, "onAdFailedToLoad: $loadAdError")
                    // Both callbacks clear the flag. Without this, one failed load would block
                    // every later load.
                    isLoadingAd = false
                }
            }
        )
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d(tag, "onActivityPaused at ${activity.localClassName}")
        // An AdActivity pausing while no app open ad is showing counts as some other full-screen
        // ad, such as the rewarded one. Returning from it must not trigger an app open ad.
        if (activity.localClassName == "com.google.android.gms.ads.AdActivity" && !isShowingAd) {
            Log.d(tag, "onActivityPaused reward ad!")
            denyAppOpenAd()
        }
    }
    override fun onActivityResumed(activity: Activity) {
        Log.d(tag, "onActivityResumed at ${activity.localClassName}")
        if (activity.localClassName == "com.google.android.gms.ads.AdActivity") {
            Log.d(tag, "AdActivity at !!!!!!!!!!!!")
        }
        if (activity.localClassName == "MainActivity") {
            CoroutineScope(Dispatchers.Main).launch {
                // The checks run 300 ms after the resume, so flag changes made by other callbacks
                // in that window are seen. One such change is denyAppOpenAd from an AdActivity
                // pausing.
                delay(300)
                // isAllowedToShowAd only becomes true when MainActivity stops, so no app open ad
                // shows on the first entry into MainActivity. It shows only on a later return to
                // it, and only when the remote properties enable it.
                if (numActivityRestarted > 0 && appProperties.showAppOpenAd && isAllowedToShowAd) {
                    Log.d(tag, "isShowingAd: $isShowingAd, appOpenAd: $appOpenAd")
                    // If the app open ad is already showing, do not show the ad again.
                    if (isShowingAd) {
                        Log.d(tag, "The app open ad is already showing.")
                        return@launch
                    }
                    Log.d(tag, "!isAdAvailable(): ${!isAdAvailable}")
                    // If the app open ad is not available yet, load the ad.
                    if (!isAdAvailable) {
                        Log.d(tag, "The app open ad is not ready.")
                        // The newly requested ad is not shown on this resume; it can only be shown
                        // on a later return to MainActivity.
                        loadAppOpenAd()
                        return@launch
                    }
                    appOpenAd?.fullScreenContentCallback = AppOpenDismissCallback(this@AppOpenManager)
                    Log.d(tag, "appOpenAd show!!!")
                    isShowingAd = true
                    // The flag is cleared before show(), so each stop of MainActivity allows at
                    // most one app open ad.
                    isAllowedToShowAd = false
                    appOpenAd?.show(currentActivity)
                }
            }
        }
    }

    /**
     * LifecycleObserver method that (re)registers the app properties listener when the app
     * moves to foreground and counts the restarts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Suppress("unused")
    fun onStart() {
        val listener = AppPropertiesListener(this)
        // database call to get app properties
        propertiesListener?.let { propertiesRef.removeEventListener(it) }
        propertiesRef.addValueEventListener(listener)
        propertiesListener = listener
        Log.d(tag, "numActivityRestarted: $numActivityRestarted")
        // This counts process-level starts and is incremented after the listener is registered.
        ++numActivityRestarted
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Suppress("unused")
    fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Suppress("unused")
    fun onStop() {
        // remove database listener
        propertiesListener?.let { propertiesRef.removeEventListener(it) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d("activity", "onActivityDestroyed at ${activity.localClassName}")
        // remove reference to main Activity
        if (activity.localClassName == "MainActivity") {
            // The reference is dropped so that a destroyed MainActivity is not kept and used for
            // ads.
            currentActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, stateBundle: Bundle) {
        Log.d(tag, "onActivitySaveInstanceState at ${activity.localClassName}")
    }

    fun denyAppOpenAd() {
        isAllowedToShowAd = false
        Log.d(tag, "denyAppOpenAd at $isAllowedToShowAd")
    }

    /** Finishes the ad activity when it starts over a stopped splash screen. */
    override fun onActivityStarted(activity: Activity) {
        Log.d(tag, "onActivityStarted at ${activity.localClassName}")
        if (activity.localClassName == "com.google.android.gms.ads.AdActivity") {
            currentActivity?.let {
                Log.d(tag, "onActivityStarted inner ${it.localClassName} $wasSplashStopped")
                // The ad activity is finished only when the splash screen stopped before it
                // started. The flag is reset so that a later ad is not finished too.
                if (it is SplashActivity && wasSplashStopped) {
                    wasSplashStopped = false
                    activity.finish()
                }
            }
        }
    }
    override fun onActivityStopped(activity: Activity) {
        Log.d(tag, "onActivityStopped at ${activity.localClassName}")
        if (activity.localClassName == "MainActivity") {
            isAllowedToShowAd = true
        }
        if (activity.localClassName == "accounts.adapter.SplashActivity") {
            wasSplashStopped = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(tag, "onActivityCreated at ${activity.localClassName}")
        // AdActivity is skipped so that currentActivity stays on an app activity for loading and
        // showing ads. propertiesRef is rebuilt on each such creation.
        if (activity.localClassName != "com.google.android.gms.ads.AdActivity") {
            currentActivity = activity
            propertiesRef = Firebase.database.reference.child(activity.getString(R.string.docProperties))
        }
        if (activity.localClassName == "MainActivity") Log.d(tag, "onActivityCreated savedInstanceState at $savedInstanceState")
    }

    /**
     * [PropertiesSaver] is a delegate that loads the ads allowed by the app properties and saves
     * the app properties to SharedPreferences when its value is changed.
     */
    inner class PropertiesSaver(
        default: Boolean,
    ) : ObservableProperty<Boolean>(default) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // afterChange runs on every assignment, even when the value is unchanged. Ads are
            // requested only when true is assigned, and again on each repeated assignment of true.
            if (newValue && appProperties.isAddAccountAd) {
                loadAccountRewardedAd(this@AppOpenManager)
            }
            if (newValue && appProperties.showAppOpenAd) {
                loadAppOpenAd()
            }
            // The current properties are written as JSON under "localAppProperties" on every
            // assignment, true or false.
            val toStore = Gson().toJson(appProperties, AppProperties::class.java)
            val sharedPreferences = application.getSharedPreferences("localAppProperties", Context.MODE_PRIVATE)
            sharedPreferences.edit {
                putString("localAppProperties", toStore)
            }
        }
    }
}
