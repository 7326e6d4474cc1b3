/*
 * Turns each Firebase snapshot of gift codes into the fragment's display list and hands it to the
 * adapter. onDataChange splits the codes into active ones and an expired group under a Section
 * header, then, in release builds, inserts a GcouponPlay card and a feed-ad slot whose index it
 * records in codeIndices before insertNativeAds runs. State is shared through the fragment:
 * giftCodes is rebuilt on every update, and items is a copy of it given to giftCodeAdapter. Once
 * the list is set, a coroutine started after it may scroll to or press a coupon named in the
 * activity's intent.
 */
package app.dialog

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyranex.codelibrary.domain.GcouponPlay
import com.cyranex.codelibrary.domain.GiftCode
import com.cyranex.codelibrary.domain.Item
import com.cyranex.codelibrary.domain.Section
import com.cyranex.codelibrary.fragment.MainFragment
import com.cyranex.spearknight.R
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CodesListener(private val fragment: MainFragment) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // Snapshots can arrive after the fragment is detached, and the getString calls below need
        // an attached fragment, so such updates are dropped.
        if (!fragment.isAdded) return

        // A null snapshot value becomes an empty list, which is then filled with three
        // placeholders; codes is never empty after this point.
        var codes = dataSnapshot.getValue(GiftCodeListType()) ?: emptyList()
        if (codes.isEmpty()) {
            codes = MutableList(3) { createPlaceholderCode() }
        }

        fragment.giftCodes = arrayListOf<Any?>().apply {
            // Codes whose expiry matches neither accepted pattern are left out here, so they never
            // count as expired.
            val filteredCodes = codes.reversed().filter { it.expires.isValidExpiry() }
            val expiredCodes = filteredCodes.filter {
                // A date-only expiry of 10 characters gets " 23:59" appended, so the code stays
                // active until the last minute of that day.
                val expiresDateString = if (it.expires.length == 10) "${it.expires} 23:59" else it.expires
                LocalDateTime.now().isAfter(
                    LocalDateTime.parse(expiresDateString, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                )
            }
            // Subtracting from the full reversed list, not filteredCodes, keeps codes with an
            // unparsable expiry in the active part.
            val activeCodes = codes.reversed() - expiredCodes
            val sectionedCodes = if (expiredCodes.isNotEmpty()) {
                // Expired codes are flagged before being appended after the Section header, so the
                // final order is active codes, header, expired codes.
                expiredCodes.forEach { it.boolExpires = true }
                listOf(Section("만료된 쿠폰")) + expiredCodes
            } else emptyList()

            Log.d("sectionedCodes!!!", activeCodes.joinToString(",") { it.expires })
            Log.d("sectionedCodes@@@", expiredCodes.joinToString(",") { it.expires })

            addAll(activeCodes + sectionedCodes)
        }

        fragment.codeIndices = arrayListOf()

        if (fragment.getString(R.string.build_type) == "release" && fragment.appProperties.showGcouponPlayAd) {
            val gcouponPlay = GcouponPlay(
                fragment.appProperties.gcouponPlayIconUrl,
                fragment.appProperties.gcouponPlayTitle,
                fragment.appProperties.gcouponPlayDesc,
                fragment.appProperties.gcouponPlayAction.ifEmpty {
                    // An empty configured action falls back to a store link whose campaign is the
                    // part of R.string.docCodes before the first slash, or to a link without a
                    // campaign when there is no activity.
                    fragment.mActivity?.let {
                        "https://play.google.com/store/apps/details?id=com.example.partnerapp&referrer=utm_source%3DcouponApp%26utm_campaign%3D${it.getString(R.string.docCodes).split("/")[0]}"
                    } ?: "https://play.google.com/store/apps/details?id=com.example.partnerapp&referrer=utm_source%3DcouponApp"
                }
            )
            // The card goes at index min(size, 2): with one code it is appended at 1, with five
            // codes it becomes the third entry.
            val positionToInsert = when {
                fragment.giftCodes.size >= 2 -> 2
                fragment.giftCodes.size == 1 -> 1
                fragment.giftCodes.size == 0 -> 0
                else -> null
            }
            positionToInsert?.let {
                fragment.giftCodes.add(it, gcouponPlay)
            }
        }

        // A null item reserves a slot for the feed ad
        if (fragment.getString(R.string.build_type) == "release" && fragment.appProperties.showFeedAd && codes.isNotEmpty()) {
            if (fragment.giftCodes.isNotEmpty()) {
                when {
                    // Without the GcouponPlay card the feed slot takes index 2, or 1 when there is
                    // one entry; with the card it is added only once the list has at least six
                    // entries, at index 6.
                    !fragment.appProperties.showGcouponPlayAd -> {
                        if (fragment.giftCodes.size == 1) {
                            fragment.codeIndices?.add(1)
                            fragment.giftCodes.add(null)
                        } else if (fragment.giftCodes.size >= 2) {
                            fragment.codeIndices?.add(2)
                            fragment.giftCodes.add(2, null)
                        }
                    }

                    fragment.giftCodes.size >= 6 -> {
                        fragment.codeIndices?.add(6)
                        fragment.giftCodes.add(6, null)
                    }
                }
            }
        }

        // Native ads loaded before this update take their reserved slots again
        fragment.insertNativeAds()

        // The adapter gets a copy, so later changes to giftCodes do not change what it holds until
        // the next update.
        fragment.items = fragment.giftCodes.toList()
        fragment.giftCodeAdapter.updateItems(fragment.items)

        fragment.mActivity?.let { activity ->
            fragment.lifecycleScope.launch {
                // The search for the intent's coupon runs 300 ms after the adapter update, giving
                // the list time to lay out.
                delay(300)
                val type = activity.intent.getStringExtra("type")
                when (type) {
                    "expiresCoupon", "retentionCoupon" -> {
                        // The extra is removed so the same intent does not trigger the scroll
                        // again on the next snapshot.
                        activity.intent.removeExtra("type")
                        val coupon = activity.intent.getStringExtra("coupon") ?: ""
                        if (coupon.isNotEmpty()) {
                            // The index is taken from giftCodes, which includes ad entries and the
                            // header, so it matches the adapter position.
                            val couponIndexedValue = fragment.giftCodes.withIndex()
                                .firstOrNull { (it.value as? GiftCode)?.code == coupon }

                            withContext(Dispatchers.Main) {
                                couponIndexedValue?.let { couponIndex ->
                                    with(couponIndex) {
                                        with(fragment.binding.recyclerView) {
                                            // Position 0 is already on screen, so its card is
                                            // pressed directly; it is skipped if no view holder is
                                            // bound there yet.
                                            if (index == 0) {
                                                val viewHolder = findViewHolderForAdapterPosition(index)
                                                val itemView = viewHolder?.itemView
                                                itemView?.let { fragment.pressCard(it, true) }
                                            } else {
                                                val layoutManager = layoutManager as LinearLayoutManager
                                                // The scroll listener is attached before the smooth
                                                // scroll starts, so it sees the scroll that brings
                                                // the target into view.
                                                addOnScrollListener(ScrollToPositionListener(fragment, layoutManager, couponIndex))
                                                layoutManager.startSmoothScroll(
                                                    CenterSmoothScroller(fragment, context).apply {
                                                        targetPosition = index
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This runs right away, not after the delayed coroutine.
        fragment.dismissProgress()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Log.w(fragment.TAG, "loadPost:onCancelled", databaseError.toException())
        Toast.makeText(fragment.mContext, "Failed to load post.", Toast.LENGTH_SHORT).show()
        fragment.dismissProgress()
    }

    // Dummy code that already expired yesterday, used when no codes were loaded
    private fun createPlaceholderCode(): GiftCode {
        val source = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        return GiftCode().apply {
            // Shuffling the 62 letters and digits and taking 16 gives a code with no repeated
            // character.
            code = source.shuffled().take(16).joinToString("")
            items = mutableListOf(Item("쿠폰", "1"))
            // Dated yesterday, the placeholder parses as yesterday at 23:59, so it always lands in
            // the expired group.
            expires = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }
    }

    private fun String.isValidExpiry(): Boolean =
        this.parses("yyyy-MM-dd") || this.parses("yyyy-MM-dd HH:mm")

    private fun String.parses(pattern: String): Boolean {
        // The same formatter as the expiry parse above, which takes the whole text with two-digit
        // fields and rejects out-of-range fields such as month 13.
        return try {
            DateTimeFormatter.ofPattern(pattern).parse(this)
            true
        } catch (e: DateTimeParseException) {
            false
        }
    }

    /**
     * A subclass keeps the generic List<GiftCode> type at runtime so getValue can build the list.
     */
    class GiftCodeListType : GenericTypeIndicator<List<GiftCode>>()
}
