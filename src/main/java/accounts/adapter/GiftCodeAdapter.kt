/*
 * Turns a mixed list of gift codes, section titles, event links, partner cards, native ads and
 * nulls into RecyclerView rows. getItemViewType picks a row type from each item's class, and
 * onBindViewHolder fills the matching holder. Clicks are not handled here; they go to whichever
 * listener the host has set. Used-code marks are read from the usedCode preferences to choose a
 * card's background. The coupon button gives the host a callback, and only when the host invokes
 * it does inputCoupon reload the saved accounts and launch InputCouponCoroutine on an IO
 * coroutine.
 */
package accounts.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BlurMaskFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyranex.codelibrary.domain.Account
import com.cyranex.codelibrary.domain.EventLink
import com.cyranex.codelibrary.domain.GcouponPlay
import com.cyranex.codelibrary.domain.GiftCode
import com.cyranex.codelibrary.domain.Section
import com.cyranex.spearknight.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The main feed: gift codes, section titles, event links, the partner card, native ads and empty
 * ad slots (null items).
 */
class GiftCodeAdapter(val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fired by a gift code's copy button with an empty eventLinkCode. The event link button also
     * fires it, passing the link in place of the code and the gift code as eventLinkCode.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View, code: String, itemsText: CharSequence, containerView: View, eventLinkCode: String)
    }

    /**
     * Fired by an event link row's button with the whole EventLink item.
     */
    interface OnEventLinkClickListener {
        fun onEventLinkClick(v: View, item: EventLink)
    }

    /**
     * onInputSubmit gets a callback that runs inputCoupon for that code, so nothing is sent until
     * the host calls it, for example after a confirmation.
     */
    interface OnCouponInputListener {
        fun onInputResult(messageList: List<String>)
        fun onInputSubmit(v: View, code: String, position: Int, containerView: View, callback: () -> Unit)
    }

    /**
     * The tests expect this to fire before onInputResult delivers the per-account messages.
     */
    interface OnDismissProgressListener {
        fun onDismissProgress()
    }

    /**
     * Asked on every gift code bind; with no checker set, `?.` yields null, which is not true, so
     * codes show unblurred.
     */
    interface BlurEligibleChecker {
        fun isBlurEligible(): Boolean
    }

    /**
     * Every listener is optional; each call site uses `?.`, so an unset listener makes its event a
     * no-op.
     */
    var onItemClickListener: OnItemClickListener? = null
    var onEventLinkClickListener: OnEventLinkClickListener? = null
    var onCouponInputListener: OnCouponInputListener? = null
    var onDismissProgressListener: OnDismissProgressListener? = null
    var blurEligibleChecker: BlurEligibleChecker? = null

    /**
     * Positions index straight into this list; null entries are allowed and become ad slot rows.
     */
    var items: List<Any?> = emptyList()

    // Accounts the coupon auto-input sends, read from the accounts screen's preferences
    var accounts: List<Account> = emptyList()
    private val gson = Gson()
    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds Account objects
     * instead of plain maps.
     */
    private val accountListType: Type = object : TypeToken<List<Account>>() {}.type

    /**
     * The same object as activity, exposed as a plain field for Java callers.
     */
    @JvmField
    val context: Context = activity
    /**
     * Keys are gift code strings; a missing key reads as false, so bindGiftCode treats unknown
     * codes as unused.
     */
    @JvmField
    var usedCodePreferences: SharedPreferences = context.getSharedPreferences("usedCode", Context.MODE_PRIVATE)
    /**
     * Nothing in this class writes through it; changes reach usedCodePreferences only after apply
     * or commit.
     */
    @JvmField
    var usedCodeEditor: SharedPreferences.Editor = usedCodePreferences.edit()

    /**
     * A section row's root view is the title TextView itself.
     */
    class SectionViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    /**
     * getItemViewType and onCreateViewHolder must agree on these ids; anything unmatched falls
     * into TYPE_AD_SLOT.
     */
    companion object {
        const val TYPE_SECTION = 0
        const val TYPE_GIFT_CODE = 1
        const val TYPE_EVENT_LINK = 2
        const val TYPE_GCOUPON_PLAY = 3
        const val TYPE_NATIVE_AD = 4
        const val TYPE_AD_SLOT = 5
    }

    /**
     * Replaces the whole list and rebinds every visible row, with no diffing.
     */
    fun submitList(list: List<Any?>) {
        items = list
        notifyDataSetChanged()
    }

    // CodesListener's name for the same replacement
    fun updateItems(list: List<Any?>) = submitList(list)

    /**
     * A null or unrecognised object becomes TYPE_AD_SLOT.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is GiftCode -> TYPE_GIFT_CODE
        is EventLink -> TYPE_EVENT_LINK
        is GcouponPlay -> TYPE_GCOUPON_PLAY
        is NativeAd -> TYPE_NATIVE_AD
        is Section -> TYPE_SECTION
        else -> TYPE_AD_SLOT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_GIFT_CODE -> {
                val holder = GiftCodeViewHolder(inflater.inflate(R.layout.item_gift_code, parent, false))
                // The card's own background, put back when a recycled row shows an unused code
                holder.cardContainer.setTag(R.id.cardContainer, holder.cardContainer.background)
                holder
            }
            TYPE_EVENT_LINK -> EventViewHolder(inflater.inflate(R.layout.item_event_link, parent, false))
            TYPE_GCOUPON_PLAY -> GcouponViewHolder(inflater.inflate(R.layout.item_gcoupon_play, parent, false))
            TYPE_NATIVE_AD -> NativeAdViewHolder(inflater.inflate(R.layout.item_native_ad, parent, false))
            // The section layout's root must be a TextView, or this cast throws.
            TYPE_SECTION -> SectionViewHolder(inflater.inflate(R.layout.item_section, parent, false) as TextView)
            else -> BannerAdViewHolder(inflater.inflate(R.layout.item_banner_ad, parent, false))
        }
    }

    /**
     * Ad slot items match no branch, so their banner holder is left as it was created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is GiftCode -> bindGiftCode(holder as GiftCodeViewHolder, item, position)
            is EventLink -> bindEventLink(holder as EventViewHolder, item)
            is GcouponPlay -> {
                holder as GcouponViewHolder
                holder.titleView.text = item.title
                holder.descriptionView.text = item.description
                Glide.with(activity).load(item.iconUrl).into(holder.playIcon)
                // One listener is shared by the card and its button, so both open item.action with
                // ACTION_VIEW.
                val openAction = View.OnClickListener {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.action)))
                }
                holder.containerView.setOnClickListener(openAction)
                holder.actionButton.setOnClickListener(openAction)
            }
            is NativeAd -> {
                holder as NativeAdViewHolder
                // The headline and body views are looked up on each bind before the ad is handed
                // to the NativeAdView.
                holder.adView.findViewById<TextView>(R.id.ad_headline).text = item.headline
                holder.adView.findViewById<TextView>(R.id.ad_body).text = item.body
                holder.adView.setNativeAd(item)
            }
            is Section -> (holder as SectionViewHolder).titleView.text = item.title
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each visual state (background, blur, link button) is set on both branches, so a recycled
     * holder never keeps the previous row's look.
     */
    private fun bindGiftCode(holder: GiftCodeViewHolder, item: GiftCode, position: Int) {
        holder.categoryText.text = item.category
        holder.addedText.text = "등록 ${item.added}"
        // Expired codes get a different prefix and half opacity.
        holder.expiresText.text = if (item.boolExpires) "만료됨 ${item.expires}" else "만료 ${item.expires}"
        holder.cardContainer.alpha = if (item.boolExpires) 0.5f else 1.0f
        holder.codeText.text = item.code
        // One line per reward as "type amount"; two items give two lines, and an empty list leaves
        // the text empty.
        holder.itemsText.text = item.items.joinToString("\n") { "${it.type} ${it.amount}" }

        // Used codes keep the selected background
        if (usedCodePreferences.getBoolean(item.code, false)) {
            holder.cardContainer.setBackgroundResource(R.drawable.card_selected)
        } else {
            // Restores the background saved as a tag in onCreateViewHolder; a null tag clears it.
            holder.cardContainer.background = holder.cardContainer.getTag(R.id.cardContainer) as Drawable?
        }

        // The code stays blurred until the blur no longer applies (e.g. after a copy reward)
        if (blurEligibleChecker?.isBlurEligible() == true) {
            // BlurMaskFilter is drawn only on a software layer. The radius is a third of the text
            // size, so 48 px text gives a 16 px blur.
            holder.codeText.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            holder.codeText.paint.maskFilter =
                BlurMaskFilter(holder.codeText.textSize / 3, BlurMaskFilter.Blur.NORMAL)
        } else {
            // Going back to LAYER_TYPE_NONE and dropping the filter undoes a blur left by an
            // earlier bind.
            holder.codeText.setLayerType(View.LAYER_TYPE_NONE, null)
            holder.codeText.paint.maskFilter = null
        }

        holder.btnCopy.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v, item.code, holder.itemsText.text, holder.cardContainer, "")
        }

        // useLink is compared to the string "true", so any other value, or an empty link, hides
        // the button.
        holder.btnEventLink.visibility =
            if (item.useLink == "true" && item.link.isNotEmpty()) View.VISIBLE else View.GONE
        holder.btnEventLink.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v, item.link, holder.itemsText.text, holder.cardContainer, item.code)
        }

        // position is the adapter position captured at bind time.
        holder.couponInputButton.setOnClickListener { v ->
            onCouponInputListener?.onInputSubmit(v, item.code, position, holder.cardContainer) {
                inputCoupon(item.code)
            }
        }
    }

    /**
     * The added and expires texts are always set, but each is shown only when its flag allows.
     */
    private fun bindEventLink(holder: EventViewHolder, item: EventLink) {
        holder.categoryView.text = item.category
        holder.addedView.text = "등록 ${item.added}"
        holder.addedView.visibility = if (item.showAdded) View.VISIBLE else View.GONE
        holder.expiresView.text = "만료 ${item.expires}"
        holder.expiresView.visibility = if (item.showExpires) View.VISIBLE else View.GONE
        holder.titleView.text = item.title
        holder.descriptionView.text = item.description
        holder.linkButton.setOnClickListener { v ->
            onEventLinkClickListener?.onEventLinkClick(v, item)
        }
    }

    // Sends the code for every saved account, off the main thread
    fun inputCoupon(code: String) {
        // Accounts are re-read on every call, so edits from the accounts screen apply without
        // rebuilding the adapter. A missing key falls back to an empty JSON array.
        val accountListJson = activity.getSharedPreferences("account", Context.MODE_PRIVATE)
            .getString("accountList", "[]")
        accounts = gson.fromJson(accountListJson, accountListType)

        val headers = AccountAdapter.requestHeaders(activity)
        // Only the part of docCodes before the first slash is used; a string without a slash is
        // used whole.
        val originCodes = activity.getString(R.string.docCodes).split("/")[0]

        // The headers are passed to the coroutine inside a Ref holder.
        val mapRef = Ref.ObjectRef<HashMap<String, String>>()
        mapRef.element = headers
        // A fresh scope on each call, not tied to the activity's lifecycle, so the work continues
        // after the screen goes away.
        CoroutineScope(Dispatchers.IO).launch {
            // InputCouponCoroutine takes the game id before the coupon
            InputCouponCoroutine(this@GiftCodeAdapter, mapRef, originCodes, code, mutableListOf())()
        }
    }
}
