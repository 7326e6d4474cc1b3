/*
 * Shows a list of gift codes and event links read from Firebase Realtime Database, and puts copy,
 * link and coupon-input actions behind a rewarded-ad confirmation whose state is kept in
 * SharedPreferences. Setup begins in onViewCreated, which registers a properties listener;
 * assigning isLoadedProperties then shows an optional promotion dialog, attaches the codes
 * listener through setupCodes and starts native ad loading, and insertNativeAds places the loaded
 * ads into giftCodes. Adapter callbacks store the tapped view, code and container in the selected
 * fields, then route through showCopyAdConfirm, which either runs the action at once or shows a
 * confirmation dialog. The reward window in adProperties drives hasValidCopyReward, which in turn
 * controls blurring, confirmations and the review prompt. Listeners and the package receiver are
 * removed in onDestroyView, and mContext and mActivity are cleared in onDetach, so most methods do
 * nothing once the fragment is detached.
 */
package com.cyranex.codelibrary.fragment

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyranex.codelibrary.AppOpenManager
import accounts.adapter.GiftCodeAdapter
import app.dialog.AdFailedListener
import app.dialog.CancelDialogListener
import app.dialog.CodesListener
import app.dialog.CopyAdCallback
import app.dialog.CopyAdConfirmListener
import app.dialog.DatabaseListener
import app.dialog.NativeAdLoadedListener
import app.dialog.ResultDismissListener
import com.cyranex.codelibrary.databinding.FragmentMainBinding
import com.cyranex.codelibrary.domain.Account
import com.cyranex.codelibrary.domain.AdProperties
import com.cyranex.codelibrary.domain.AppProperties
import com.cyranex.codelibrary.domain.EventLink
import com.cyranex.spearknight.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainFragment : Fragment(), AppBarLayout.OnOffsetChangedListener {

    lateinit var binding: FragmentMainBinding

    /**
     * Log tag, also read by SubscribeListener and copied into onViewCreated's token callback.
     */
    @JvmField val TAG = "MainFragment"

    var items: List<Any?> = emptyList()

    /**
     * Filled from the "account" preferences by buildCouponInput; onInputResult highlights names
     * from this same list, so it reflects whatever buildCouponInput last loaded and stays empty
     * until that runs.
     */
    var accounts: List<Account> = ArrayList()
    lateinit var accountPreferences: SharedPreferences
    /**
     * Type token so Gson produces a List of Account instead of a list of generic maps.
     */
    var accountListType: Type = object : TypeToken<List<Account>>() {}.type
    @JvmField var gson: Gson = GsonBuilder().create()

    // native feed ads
    @JvmField var adLoader: AdLoader? = null
    /**
     * Native ads kept for the feed; insertNativeAds places them by index, and onDestroy destroys
     * each one.
     */
    @JvmField val nativeAds: MutableList<NativeAd> = ArrayList()
    /**
     * Backing list for the adapter, mixing code items and NativeAd objects; insertNativeAds
     * overwrites slots in it and submits a copy.
     */
    var giftCodes: MutableList<Any?> = ArrayList()
    /**
     * List positions reserved for native ads, matched to ads by index; while null, no ad is
     * placed.
     */
    var codeIndices: MutableList<Int>? = null

    /**
     * Remote settings read throughout the fragment (promotion, blur and expulsion lists, reward
     * window length, ad switches); it starts as a default instance.
     */
    @JvmField var appProperties = AppProperties()
    /**
     * Local reward and copy counters, stored as JSON under the "adProperties" key of the
     * "adProperties" preferences; each change is written back through copyEditor.
     */
    @JvmField var adProperties = AdProperties()
    @JvmField var adPropertiesType: TypeToken<AdProperties> = object : TypeToken<AdProperties>() {}
    @JvmField var codeMapListType: TypeToken<List<Map<String, String>>> =
        object : TypeToken<List<Map<String, String>>>() {}

    /**
     * Selection state written by the adapter callbacks before a confirmation dialog opens, so
     * copyCode, openEventLink and onInputSubmit's callback can style selectedContainer after the
     * dialog closes.
     */
    var selectedView: View? = null
    var selectedContainer: View? = null
    var selectedCode = ""
    var selectedEventCode = ""
    var selectedTag = ""

    // Runs the promotion, code feed and native ad setup once the properties are loaded
    var isLoadedProperties: Boolean by Delegates.observable(false) { _, _, newValue ->
        Log.d("loadCopyRewardedAd", "codeCopyReward valid: " + hasValidCopyReward())
        Log.d("task15", "isLoadedProperties changed")
        if (newValue && appProperties.showPromotion) {
            // The promotion dialog needs a live activity; a detached fragment skips it without
            // notice.
            mActivity?.let { activity ->
                val promotion = appProperties.promotion
                val title = promotion.title
                val body = promotion.body.replace("\\n", "\n")
                val action = promotion.action
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null)
                activity.intent.removeExtra("title")
                val dialog = MaterialAlertDialogBuilder(activity, R.style.MaterialAlertDialog_Rounded)
                    .setView(dialogView)
                    .create()
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.setBackgroundDrawableResource(R.drawable.dialog_bg)
                val alertTitle = dialogView.findViewById<TextView>(R.id.alertTitle)
                val alertBody = dialogView.findViewById<TextView>(R.id.alertBody)
                val btnAlertCancel = dialogView.findViewById<ImageButton>(R.id.btnAlertCancel)
                alertTitle.text = title
                alertBody.text = body
                btnAlertCancel.setOnClickListener { dialog.dismiss() }
                val dialogContainer = dialogView.findViewById<CardView>(R.id.dialogContainer)
                val btnAlertAction = dialogView.findViewById<Button>(R.id.btnAlertAction)
                btnAlertAction.text = "앱 더보기"
                // The whole card and the action button both open the promotion's action URI with
                // ACTION_VIEW.
                dialogContainer.setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
                }
                btnAlertAction.setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
                }
                dialog.show()
            }
        }
        // Expelled devices only get the code feed when the properties allow it
        val context = mContext
        if (context != null) {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: "18ebc8622c7b32de1"
            val isExpelled = appProperties.expulsionUsers.any { it == androidId }
            if (!isExpelled || appProperties.showFeedExpulsionUser) {
                setupCodes()
            }
        } else {
            setupCodes()
        }
        // Feed ads load only with an activity attached, true assigned and showFeedAd on; loadAds
        // asks for a single ad, which reaches NativeAdLoadedListener on success and
        // AdFailedListener on failure.
        if (mActivity != null && newValue && appProperties.showFeedAd) {
            val adContext = mContext
            val adUnitId = getString(R.string.main_ad_unitId)
            val loader = AdLoader.Builder(adContext, adUnitId)
                .forNativeAd(NativeAdLoadedListener(this))
                .withAdListener(AdFailedListener(this))
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .build()
                )
                .build()
            adLoader = loader
            loader.loadAds(
                AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build(),
                1
            )
        }
    }

    private val defaultGson = Gson()

    // Code copy Rewarded Ad
    @JvmField var rewardedAd: RewardedAd? = null
    /**
     * True while a rewarded ad request is outstanding; both outcomes in CopyRewardedAdLoadCallback
     * set it back to false.
     */
    @JvmField var isLoadingRewardedAd = false
    /**
     * The one progress dialog this fragment tracks; showProgress replaces the reference, and
     * dismissProgress and onPause cancel it if it is showing.
     */
    var progressDialog: Dialog? = null

    // firebase
    lateinit var codesRef: DatabaseReference
    /**
     * Current listeners are kept so they can be detached before a new one is added, and again in
     * onDestroyView.
     */
    var codesListener: ValueEventListener? = null
    lateinit var propertiesRef: DatabaseReference
    var propertiesListener: ValueEventListener? = null

    /**
     * These are assigned only inside the activity block of onViewCreated, so copyCode,
     * incrementCopyFrequency, insertNativeAds and showCopyAdConfirm need that block to have run
     * first.
     */
    lateinit var giftCodeAdapter: GiftCodeAdapter
    lateinit var sharedPreferences: SharedPreferences
    lateinit var editor: SharedPreferences.Editor
    lateinit var copyPreferences: SharedPreferences
    lateinit var copyEditor: SharedPreferences.Editor

    lateinit var receiver: BroadcastReceiver

    /**
     * Counts resumes since the view was created; onDestroyView resets it to zero.
     */
    var numFragmentResume = 0
    /**
     * True while the top title is invisible; onOffsetChanged flips it each time it changes the
     * title.
     */
    var topTitleHidden: Boolean = false

    /**
     * Set in onAttach and cleared in onDetach; most methods check these and do nothing while the
     * fragment is detached.
     */
    var mContext: Context? = null
    @JvmField var mActivity: Activity? = null

    companion object {
        /**
         * Preferences file that holds the JSON account list read by buildCouponInput.
         */
        private const val ACCOUNT_PREFS = "account"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // mActivity is set only when the host context is itself an Activity.
        if (context is Activity) {
            mActivity = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreate(savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    //Initialize listener, targetApp, firebase config...

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts loading a rewarded ad right away unless a reward window is still open, so an ad
        // may be ready when a confirmation is accepted.
        if (!hasValidCopyReward()) {
            loadCopyRewardedAd()
        }
        // Add Broadcast listener - check installed app
        receiver = object : BroadcastReceiver() {
            // Keeps the launcher button label in line with installs and removals of the target
            // package while the view exists. The data string has the form package:name, so a
            // contains check matches it, and events for other packages return early.
            override fun onReceive(localContext: Context, intent: Intent) {
                when (intent.action) {
                    Intent.ACTION_PACKAGE_ADDED -> {
                        intent.dataString?.let {
                            if (!it.contains(localContext.getString(R.string.target_package)))
                                return
                            binding.btnLauncher?.text = localContext.getString(R.string.play)
                        }
                    }
                    Intent.ACTION_PACKAGE_REMOVED -> {
                        intent.dataString?.let {
                            if (!it.contains(localContext.getString(R.string.target_package)))
                                return
                            binding.btnLauncher?.text = localContext.getString(R.string.more_apps)
                        }
                    }
                    else ->
                        Log.d("PackageReceiver", "onReceive: $intent")
                }
            }
        }
        // The "package" data scheme is required for package added and removed broadcasts to match
        // this filter.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addDataScheme("package")
        mContext?.registerReceiver(receiver, filter)

        // This dialog is closed by dismissProgress, which the adapter's onDismissProgress callback
        // calls, or by onPause.
        showProgress()

        view.findViewById<AppBarLayout>(R.id.app_bar)
            .addOnOffsetChangedListener(this)

        // Sets the launcher label now; onStart repeats the check to catch installs made while the
        // fragment was stopped.
        updateStoreButton()
        //Set Database reference
        codesRef = Firebase.database.reference
            .child(getString(R.string.docCodes))
        propertiesRef = Firebase.database.reference
            .child(getString(R.string.docProperties))
        Log.d("task15","setupProperties")
        val listener = DatabaseListener(this)
        // Removing any earlier properties listener before adding the new one keeps a single
        // subscription when the view is recreated.
        propertiesListener?.let { propertiesRef.removeEventListener(it) }
        propertiesRef.addValueEventListener(listener)
        propertiesListener = listener
        Log.d("task15","setupProperties complate!!!")

        mActivity?.let { activity ->
            sharedPreferences = activity.getSharedPreferences("usedCode", Context.MODE_PRIVATE)
            editor = sharedPreferences.edit()
            copyPreferences = activity.getSharedPreferences("adProperties", Context.MODE_PRIVATE)
            copyEditor = copyPreferences.edit()
            // Restores the saved reward state; when nothing has been saved, an empty JSON object
            // is parsed.
            val copyString = copyPreferences.getString("adProperties", "{}")
            adProperties = gson.fromJson<AdProperties>(
                copyString, adPropertiesType.type
            )

            giftCodeAdapter = GiftCodeAdapter(activity)
            // An item tap records the selection, then copies at once or after the confirmation
            // dialog is accepted, passing eventLinkCode on as the used-key.
            giftCodeAdapter.onItemClickListener = object : GiftCodeAdapter.OnItemClickListener {
                override fun onItemClick(
                    v: View,
                    code: String,
                    itemsText: CharSequence,
                    containerView: View,
                    eventLinkCode: String
                ) {
                    Log.d("onItemClick tag", v.tag.toString())
                    selectedView = v
                    selectedContainer = containerView
                    selectedCode = code
                    selectedEventCode = eventLinkCode
                    itemsText.toString()
                    selectedTag = v.tag.toString()

                    showCopyAdConfirm(v, code) {
                        copyCode(v, code, eventLinkCode)
                    }
                }
            }
            // Event links open directly when showAd is false and otherwise go through the same
            // confirmation; both paths pass an empty used-key to copyCode.
            giftCodeAdapter.onEventLinkClickListener = object : GiftCodeAdapter.OnEventLinkClickListener {
                override fun onEventLinkClick(v: View, item: EventLink) {
                    selectedView = v
                    selectedCode = item.viewLink
                    selectedTag = v.tag.toString()
                    if (item.showAd)
                        showCopyAdConfirm(v, item.viewLink) {
                            copyCode(v, item.viewLink)
                        }
                    else {
                        copyCode(v, item.viewLink, "")
                    }
                }
            }
            giftCodeAdapter.onCouponInputListener = object : GiftCodeAdapter.OnCouponInputListener {
                override fun onInputResult(messageList: List<String>) {
                    // Shows one dialog that lists every input result, with a blank line after each
                    // one except the last; ResultDismissListener receives the same list when the
                    // dialog closes.
                    mActivity?.let { activity ->
                        val builder = MaterialAlertDialogBuilder(activity, R.style.MaterialAlertDialog_Rounded)
                        builder.setTitle(activity.getString(R.string.input))
                        val spannableText = SpannableStringBuilder()

                        messageList.forEachIndexed { i, message ->
                            val inputText = if (i != messageList.lastIndex) message + "\n\n" else message
                            val spannableString = SpannableString(inputText)
                            // Highlight the account name the message starts with
                            val account = accounts.firstOrNull { message.contains(it.account) }
                            val color = MaterialColors.getColor(activity, R.attr.colorSecondary, Color.BLACK)
                            account?.let {
                                spannableString.setSpan(
                                    ForegroundColorSpan(color),
                                    0,
                                    it.account.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            spannableText.append(spannableString)
                        }
                        builder.setMessage(spannableText)
                        val myDialog = builder.create()
                        myDialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            activity.getString(android.R.string.ok),
                            DialogInterface.OnClickListener { _, _ -> }
                        )
                        myDialog.setOnDismissListener(
                            ResultDismissListener(this@MainFragment, messageList)
                        )
                        myDialog.show()
                    }
                }

                // The adapter's callback runs only after confirmation; the progress dialog is
                // shown first so the adapter can close it through onDismissProgress, and the
                // submission counts toward codeCopyFrequency just like a copy.
                override fun onInputSubmit(
                    v: View,
                    code: String,
                    position: Int,
                    containerView: View,
                    callback: () -> Unit
                ) {
                    selectedTag = v.tag.toString()
                    selectedContainer = containerView
                    showCopyAdConfirm(v, code) {
                        showProgress()
                        callback()
                        selectedContainer?.setBackgroundResource(R.drawable.card_selected)
                        incrementCopyFrequency()
                    }
                }
            }
            giftCodeAdapter.onDismissProgressListener = object : GiftCodeAdapter.OnDismissProgressListener {
                override fun onDismissProgress() {
                    dismissProgress()
                }
            }
            // The adapter asks this at the time it needs the answer, so the current properties and
            // reward state decide blurring.
            giftCodeAdapter.blurEligibleChecker = object : GiftCodeAdapter.BlurEligibleChecker {
                override fun isBlurEligible(): Boolean {
                    return this@MainFragment.isBlurEligible()
                }
            }
            val recyclerView: RecyclerView = binding.recyclerView
            recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = giftCodeAdapter
        }

        // set onClickListener
        binding.btnShare.setOnClickListener {
            // Shares the store URL as plain text through the system chooser.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.store_url))
            val title = getString(R.string.share)
            val chooser = Intent.createChooser(shareIntent, title)
            startActivity(chooser)
        }
        // Both launcher controls open the target app, or its store page if it is not installed.
        binding.imgBtnLauncher.setOnClickListener { openTargetApp() }
        binding.btnLauncher.setOnClickListener { openTargetApp() }

        val logTag = this.TAG

        // Get token
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {

                    // On failure the error is logged and the callback returns without reading a
                    // token.
                    Log.w(logTag, "Fetching FCM registration token failed", task.exception)
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result

                // Log that a token was received, without the token itself
                Log.d(logTag, "token: " + if (token.isNullOrEmpty()) "none" else "received")
            }
        )

        // Every build subscribes to the "newCode" topic, and debug builds also subscribe to
        // "newCode_dev"; SubscribeListener only logs the result.
        FirebaseMessaging.getInstance().subscribeToTopic("newCode")
            .addOnCompleteListener(
                SubscribeListener(this@MainFragment)
            )

        if (getString(R.string.build_type) == "debug") {
            FirebaseMessaging.getInstance().subscribeToTopic("newCode_dev")
                .addOnCompleteListener(
                    SubscribeListener(this@MainFragment)
                )
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the launcher label in case the target app was installed or removed while the
        // fragment was stopped.
        updateStoreButton()
    }

    override fun onResume() {
        super.onResume()
        numFragmentResume++
    }

    override fun onPause() {
        super.onPause()
        // Cancels a visible progress dialog so it does not stay on screen after the fragment
        // pauses.
        progressDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registerReceiver call in onViewCreated, which runs once per view.
        mContext?.unregisterReceiver(receiver)
        numFragmentResume = 0
        // This stops list and properties updates from reaching a destroyed view.
        codesListener?.let { codesRef.removeEventListener(it) }
        propertiesListener?.let { propertiesRef.removeEventListener(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every native ad held for the feed.
        nativeAds.forEach { it.destroy() }
    }

    override fun onDetach() {
        super.onDetach()
        // After this, methods guarded by mActivity or mContext do nothing.
        mActivity = null
        mContext = null
    }

    /**
     * Logs whether a topic subscription succeeded.
     */
    class SubscribeListener(private val fragment: MainFragment) :
        OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            val result = if (task.isSuccessful) {
                "구독성공"
            } else {
                "구독실패"
            }
            Log.d(fragment.TAG, result)
        }

    }

    /**
     * Launches the in-app review once review info is ready, but only if the request succeeded and
     * the fragment still has an activity.
     */
    class ReviewFlowListener(
        private val manager: ReviewManager,
        private val fragment: MainFragment) :
            OnCompleteListener<ReviewInfo> {
        override fun onComplete(task: Task<ReviewInfo>) {
            if (!task.isSuccessful)
                return
            fragment.mActivity?.let { activity ->
                manager.launchReviewFlow(activity, task.result)
            }
        }
    }

    /**
     * Stores the loaded rewarded ad or clears it on failure; the fragment property gives
     * CopyAdCallback a way to reach the enclosing fragment.
     */
    inner class CopyRewardedAdLoadCallback : RewardedAdLoadCallback() {
        val fragment: MainFragment get() = this@MainFragment

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Log.d("loadCopyRewardedAd", adError.message)
            rewardedAd = null
            isLoadingRewardedAd = false
        }

        override fun onAdLoaded(ad: RewardedAd) {
            rewardedAd = ad
            isLoadingRewardedAd = false
            ad.fullScreenContentCallback = CopyAdCallback(this)
            Log.d("loadCopyRewardedAd", "reward load success!!!")
        }
    }

    /**
     * Loads a rewarded ad for the copy ad unit; the result arrives in CopyRewardedAdLoadCallback.
     */
    fun loadCopyRewardedAd() {
        isLoadingRewardedAd = true
        mActivity?.let { activity ->
            val callback = CopyRewardedAdLoadCallback()
            Log.d("loadCopyRewardedAd", getString(R.string.copy_ad_unitId))
            val adUnitId = getString(R.string.copy_ad_unitId)
            RewardedAd.load(activity, adUnitId, AdRequest.Builder().build(), callback)
        }
    }

    fun requestReview() {
        // Release builds use the Play review manager; all other builds use FakeReviewManager,
        // which completes the flow without showing real review UI.
        mContext?.let { reviewContext ->
            if (getString(R.string.build_type) == "release") {
                val manager = ReviewManagerFactory.create(reviewContext)
                manager.requestReviewFlow()
                    .addOnCompleteListener(ReviewFlowListener(manager, this))
            } else {
                val manager = FakeReviewManager(reviewContext)
                manager.requestReviewFlow()
                    .addOnCompleteListener(ReviewFlowListener(manager, this))
            }
        }
    }

    fun showProgress() {
        mContext?.let { context ->
            Log.d("showProgress", "22222222222222")
            Log.d("showProgress", "33333333333")
            // A blocking progress dialog with a transparent window that back presses and outside
            // taps can't close, so only dismissProgress or onPause removes it.
            val dialog = Dialog(context)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.progress_dialog)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            progressDialog = dialog
            progressDialog?.show()
        }
    }

    fun dismissProgress() {
        // cancel closes the dialog and also notifies any cancel listener.
        progressDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
    }

    fun setupCodes() {
        // Replaces any earlier codes listener so that only one CodesListener receives updates.
        val listener = CodesListener(this)
        codesListener?.let { codesRef.removeEventListener(it) }
        codesListener = listener
        codesRef.addValueEventListener(listener)
    }

    // Puts the loaded native ads at their reserved positions in the list
    fun insertNativeAds() {
        // Ad i goes to position codeIndices[i] and overwrites the item there; ads with no
        // position, or a position past the end of giftCodes, are skipped. Example: with 5 items,
        // codeIndices [2, 7] and two ads, ad 0 replaces item 2 and ad 1 is dropped.
        if (nativeAds.size > 0) {
            nativeAds.forEachIndexed { index, nativeAd ->
                codeIndices?.getOrNull(index)?.let { position ->
                    if (giftCodes.size - 1 >= position) {
                        giftCodes[position] = nativeAd
                    }
                }
            }
            // A fresh copy is submitted so later edits to giftCodes don't change the list the
            // adapter holds.
            giftCodeAdapter.submitList(giftCodes.toList())
        }
    }

    /**
     * Blur applies when applyBlur is on for everyone or this device's ANDROID_ID is in blurUsers,
     * and in both cases only while no reward window is open.
     */
    fun isBlurEligible(): Boolean {
        if (appProperties.applyBlur && !hasValidCopyReward()) {
            return true
        }
        mActivity?.let { activity ->
            val context = activity.applicationContext
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val blurUsers = appProperties.blurUsers
            Log.d("blurUsers", blurUsers.toString())
            if (blurUsers != null && blurUsers.any { androidId == it } && !hasValidCopyReward()) {
                return true
            }
        }
        return false
    }

    /**
     * Opens the target app if a launch intent exists, otherwise its Play Store page.
     */
    fun openTargetApp() {
        mActivity?.let { activity ->
            val targetPackage = activity.getString(R.string.target_package)
            val launchIntent = activity.packageManager.getLaunchIntentForPackage(targetPackage)
            if (launchIntent == null) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$targetPackage")
                    )
                )
            } else {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(launchIntent)
            }
        }
    }

    /**
     * Uses the same installed check as openTargetApp to choose between the "play" and "more apps"
     * labels.
     */
    fun updateStoreButton() {
        mContext?.let { context ->
            val packageManager = context.packageManager
            val targetPackage = context.getString(R.string.target_package)
            if (packageManager.getLaunchIntentForPackage(targetPackage) == null) {
                binding.btnLauncher?.text = context.getString(R.string.more_apps)
            } else {
                binding.btnLauncher?.text = context.getString(R.string.play)
            }
        }
    }

    // check valid.
    fun showCopyAdConfirm(
        view: View,
        code: String,
        codeCopySubmit : ()-> Unit
    ) {
        // There are three outcomes: an open reward window runs the action at once; with
        // showCopyRewardedAd on, a confirmation dialog is shown; otherwise the action runs at
        // once. When detached, nothing happens.
        mActivity?.let { activity ->
            if(hasValidCopyReward()) {
                Log.d("showCopyAdConfirm", "copyRewardFrequency")
                codeCopySubmit()
                return
            }
            else if (appProperties.showCopyRewardedAd) {
                Log.d("showCopyAdConfirm", "!!!! confirm")
                // Before asking, the reward count is set to zero and the window length is copied
                // from the remote properties, then saved, so the stored state no longer counts as
                // rewarded.
                adProperties.codeCopyReward = 0
                adProperties.copyRewardFrequency = appProperties.copyRewardFrequency
                copyEditor.putString("adProperties", gson.toJson(adProperties, adPropertiesType.type))
                copyEditor.apply()

                Log.d("showCopyAdConfirm", "show ad")

                val builder = MaterialAlertDialogBuilder(activity, R.style.MaterialAlertDialog_Rounded)
                // Title and message follow the tag on the tapped view; unknown tags fall back to
                // the copy wording, and fixed text is used if the activity reference is gone.
                val title: String = when(view.tag) {
                    "couponInput" -> mActivity?.getString(R.string.menu_register) ?: "쿠폰 등록"
                    "copy" -> mActivity?.getString(R.string.copy_coupon) ?: "쿠폰 복사"
                    "eventLink" -> mActivity?.getString(R.string.event_link_title) ?: "이벤트"
                    else -> mActivity?.getString(R.string.copy_coupon) ?: "쿠폰 복사"
                }
                val message: CharSequence = when(view.tag) {
                    "couponInput" -> {
                        val couponInput = SpannableStringBuilder()
                        // buildCouponInput writes the coupon message into couponInput and reloads
                        // accounts as it does so.
                        mActivity?.let { buildCouponInput(it, couponInput) }
                        couponInput
                    }
                    "copy" -> mActivity?.getString(R.string.copy_coupon_description, appProperties.copyRewardFrequency) ?: ""
                    "eventLink" -> mActivity?.getString(R.string.event_link_description, appProperties.copyRewardFrequency) ?: ""
                    else -> mActivity?.getString(R.string.copy_coupon_description) ?: ""
                }

                builder.setTitle(title)
                    .setMessage(message)
                    .setIcon(AppCompatResources.getDrawable(activity, R.drawable.ic_play3))
                    .setPositiveButton(
                        activity.getString(android.R.string.yes),
                        CopyAdConfirmListener(this, view, codeCopySubmit)
                    )
                    .setNegativeButton(
                        activity.getString(android.R.string.no),
                        CancelDialogListener()
                    )
                builder.create().show()
                return
            }
            else {
                // no rewarded ad confirmation is configured
                Log.d("showCopyAdConfirm1", "copyRewardedAd")
                Log.d("showCopyAdConfirm2", (rewardedAd == null).toString())
                Log.d("showCopyAdConfirm3", (!appProperties.showCopyRewardedAd).toString())
                codeCopySubmit()
                return
            }
        }
    }

    /**
     * Builds the coupon-input confirmation in this order: an optional warning in black, a header
     * with the account count, a server notice for one codes path, each account in the secondary
     * colour, a footer with the window length, and an optional description. It also refreshes
     * accounts and accountPreferences as a side effect.
     */
    private fun buildCouponInput(activity: Activity, couponMessage: SpannableStringBuilder) {
        val accountSharedPreferences = activity.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE)
        accountPreferences = accountSharedPreferences
        val accountListJson = accountSharedPreferences.getString(
            "accountList",
            "[]"
        )
        // The stored list defaults to "[]", so with no saved accounts the list is empty and the
        // header shows a count of 0.
        accounts = gson.fromJson(accountListJson, accountListType)
        Log.d("showCopyAdConfirm", accounts.toString())

        val autoInputWarning = activity.getString(R.string.auto_input_warning)
        if (autoInputWarning.isNotEmpty()) {
            val autoInputWarningSpan =
                SpannableString(activity.getString(R.string.auto_input_warning) + "\n\n")
            autoInputWarningSpan.setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                autoInputWarningSpan.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            couponMessage.append(autoInputWarningSpan)
        }

        val inputHeaderSpan = activity.getString(R.string.input_header, accounts.size, activity.getString(R.string.menu_account)) + "\n"
        couponMessage.append(inputHeaderSpan)

        // Only the first segment of the codes path is checked for the server notice.
        val codesPathParts = activity.getString(R.string.docCodes).split("/")
        when(codesPathParts[0]) {
            "eosBlack" ->  couponMessage.append("서버를 확인해 주세요. 다른 서버에 쿠폰을 사용하면 다시 사용할 수 없습니다.\n")
        }

        val color = MaterialColors.getColor(activity, R.attr.colorSecondary, Color.BLACK)
        accounts.forEach { account ->
            val text = if(activity.getString(R.string.use_sub) == "true") {
                // With use_sub set to "true", each account is labelled with its label when the
                // global subCombo is non-empty or useSubCharacter is on, and with its sub
                // otherwise; without it, only the account name is shown. This reads
                // AppOpenManager.appProperties, not this fragment's copy.
                if (AppOpenManager.appProperties.subCombo.isNotEmpty() || AppOpenManager.appProperties.useSubCharacter) {
                    "${account.label} ${account.account}"
                } else {
                    "${account.sub} ${account.account}"
                }
            } else {
                account.account
            }
            val textSpan = SpannableString(text + "\n")
            textSpan.setSpan(ForegroundColorSpan(color), 0, textSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            couponMessage.append(textSpan)
        }
        val inputFooterSpan =
            activity.getString(R.string.input_footer, appProperties.copyRewardFrequency)
        couponMessage.append(inputFooterSpan)

        val inputDescription = activity.getString(R.string.input_description)
        if (inputDescription.isNotEmpty()) {
            couponMessage.append("\n\n$inputDescription")
        }
    }

    /**
     * The action depends on the view tag. "copy" copies the code and marks it used, "eventLink"
     * opens the link with eventUsedKey as the used-key, and any other tag does nothing.
     */
    fun copyCode(view: View, text: String, eventUsedKey: String = "") {

        // The copy branch counts the copy before it checks shouldShowCopyAd, so within a reward
        // window the copy that raises codeCopyFrequency to 3 is the first to request a review.
        when(view.tag) {
            "copy" -> {
                incrementCopyFrequency()

                mActivity?.let { activity ->
                    val clipboard: ClipboardManager =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData = ClipData.newPlainText("code" , text)
                    clipboard.setPrimaryClip(clip)

                    selectedContainer?.setBackgroundResource(R.drawable.card_selected)
                    // Marks the code as used in the "usedCode" preferences, keyed by the code
                    // text.
                    editor.putBoolean(text, true)
                    editor.apply()
                }

                if (shouldShowCopyAd()) {
                    // The review request is launched on the main dispatcher.
                    GlobalScope.launch(Dispatchers.Main) {
                        requestReview()
                    }
                }
            }
            "eventLink" -> {
                openEventLink(text, eventUsedKey)
            }
        }
    }

    fun openEventLink(link: String, eventCode: String) {
        // Records eventCode as used and shows a toast before opening the link with ACTION_VIEW.
        selectedContainer?.setBackgroundResource(R.drawable.card_selected)
        editor.putBoolean(eventCode , true)
        editor.apply()
        Toast.makeText(mContext, mActivity?.getString(R.string.event_link), Toast.LENGTH_SHORT).show()
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    }

    /**
     * The reward window is valid while codeCopyReward is positive and no more than
     * copyRewardFrequency hours have passed since rewardDateTime, counted in whole minutes.
     * Example: a reward at 10:00 checked at 12:30 gives 150 minutes, or 2.5 hours, which is valid
     * with a frequency of 3; at 13:01 it is about 3.02 hours and invalid. A future rewardDateTime
     * gives negative hours, which also pass. rewardDateTime must be ISO local date-time text or
     * parse throws.
     */
    fun hasValidCopyReward() : Boolean
    {
        val rewardDateTime = LocalDateTime.parse(adProperties.rewardDateTime)
        val minutesDiff = ChronoUnit.MINUTES.between(rewardDateTime, LocalDateTime.now())
        val betweenHours: Float = minutesDiff / 60.0f

        Log.d("isCopyRewardValid", "canShowCopyRewardedAdCount: " + appProperties.canShowCopyRewardedAdCount)
        Log.d("isCopyRewardValid", "adProperties.codeCopyFrequency: " + adProperties.codeCopyFrequency)
        Log.d("isCopyRewardValid", "betweenHours: $betweenHours")
        Log.d("isCopyRewardValid", "isCopyRewardValid: " + (adProperties.codeCopyReward > 0 && betweenHours <= appProperties.copyRewardFrequency))

        return (adProperties.codeCopyReward > 0 && betweenHours <= appProperties.copyRewardFrequency)
    }

    /**
     * True only inside a reward window and once at least three copies have been counted; copyCode
     * uses it to decide whether to prompt for a review.
     */
    fun shouldShowCopyAd(): Boolean {
        Log.d(
            "numFragmentResume",
            "numFragmentResume: " + numFragmentResume + ", isCopyRewardValid(): " + hasValidCopyReward() +
                    ", codeCopyFrequency: " + adProperties.codeCopyFrequency
        )
        return hasValidCopyReward() && adProperties.codeCopyFrequency > 2
    }

    /**
     * Increments and saves at once, so the counter survives restarts; copyCode and the confirmed
     * path of onInputSubmit call it.
     */
    fun incrementCopyFrequency()
    {
        Log.d("adProperties", adProperties.toString())
        adProperties.codeCopyFrequency++
        copyEditor.putString("adProperties", gson.toJson(adProperties, adPropertiesType.type))
        copyEditor.apply()
    }

    // Shows the pressed state on the card, right away or after a short delay
    fun pressCard(view: View, immediately: Boolean) {
        // The ripple hotspot is the centre of view; for example, a 200 by 100 view gives (100,
        // 50). In immediate mode the card is pressed now, otherwise after 500 ms, and in both
        // cases a reset of view's pressed state is posted 300 ms later.
        var cardView: CardView = view.findViewById(R.id.cardContainer)
        val x = view.width / 2.0f
        val y = view.height / 2.0f
        cardView.drawableHotspotChanged(x, y)
        if (immediately) {
            cardView.isPressed = true
            cardView.postDelayed({ view.isPressed = false }, 300L)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                cardView.isPressed = true
                cardView.postDelayed({ view.isPressed = false }, 300L)
            }, 500L)
        }
    }

    // Toggles the top title when the app bar is fully collapsed or expanded again
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The ratio is 0 when the bar is fully expanded and 1 when it is fully collapsed. Example:
        // with a range of 200, an offset of -150 gives 0.75 and hides a shown title, while -200
        // gives 1.0 and shows it again. The flag stops the same change from repeating on every
        // offset callback; with a range of 0 and an offset of 0 the ratio is NaN, so neither
        // branch runs.
        val totalScrollRange = appBarLayout.totalScrollRange
        val percentage = abs(verticalOffset).toFloat() / totalScrollRange
        if (percentage == 1.0f && topTitleHidden) {
            binding.tvTopTitle.visibility = View.VISIBLE
            binding.titleLayout.setBackgroundResource(R.drawable.bottom_line)
        } else if (percentage < 1.0f && !topTitleHidden) {
            binding.tvTopTitle.visibility = View.INVISIBLE
            binding.titleLayout.setBackgroundResource(R.color.white)
        } else {
            return
        }
        topTitleHidden = !topTitleHidden
    }

}
