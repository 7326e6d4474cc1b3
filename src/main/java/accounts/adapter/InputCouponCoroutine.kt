/*
 * Submits one coupon code for every account held by the adapter, with headers from mapRef, through
 * safeApiCall. The outcome is turned into display messages on the main thread and appended to
 * resultList. The progress listener is dismissed, then the input listener receives the whole list.
 */
package accounts.adapter

import android.util.Log
import app.network.ApiClient
import com.cyranex.codelibrary.domain.CouponInputRequest
import com.cyranex.codelibrary.domain.Result
import com.cyranex.codelibrary.domain.safeApiCall
import com.cyranex.spearknight.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "Result_INPUT"

class InputCouponCoroutine(
    private val adapter: GiftCodeAdapter,
    private val mapRef: Ref.ObjectRef<HashMap<String, String>>,
    private val gameCode: String,
    private val enteredCoupon: String,
    private val resultList: MutableList<String>
) {
    suspend operator fun invoke() {
        // If the result is neither Success nor Error, no message is added and neither listener is
        // called.
        val result = safeApiCall {
            ApiClient.getService().submitCoupon(
                headerMap = mapRef.element,
                couponInputRequest = CouponInputRequest(
                    gameCode,
                    adapter.accounts,
                    enteredCoupon
                )
            )
        }

        if (result is Result.Success) {
            // Message building, list updates and listener callbacks run on the main thread.
            withContext(Dispatchers.Main) {
                Log.d(TAG, "Result.Success")
                val couponInputResultList = result.data.data
                Log.d(TAG, "couponInputResultList: $couponInputResultList")
                for (couponResult in couponInputResultList) {

                    // A null or empty account gets message 002 with the account menu label filled
                    // in, and no account prefix.
                    var message = if (couponResult.account.isNullOrEmpty()) {
                        adapter.activity.getString(
                            R.string.input_message_002,
                            adapter.activity.getString(R.string.menu_account)
                        )
                    } else {
                        // A positive responseCode shows the server message, while 0 or negative
                        // shows the generic error, e.g. responseCode 0 gives result_message_error.
                        val resultMessage = if (couponResult.responseCode > 0) {
                            couponResult.message
                        } else {
                            adapter.activity.getString(R.string.result_message_error)
                        }
                        "${couponResult.account} \n$resultMessage"
                    }
                    // The list is only appended to, so entries already in resultList stay ahead of
                    // these.
                    resultList.add(message)
                }
                adapter.onDismissProgressListener?.onDismissProgress()
                adapter.onCouponInputListener?.onInputResult(resultList)
            }
        } else if (result is Result.Error) {
            withContext(Dispatchers.Main) {
                Log.d(TAG, "Result.Error")
                Log.d(TAG, result.exception)
                // On failure each submitted account gets one error line, so two accounts give two
                // lines.
                for (account in adapter.accounts) {
                    val resultMessage = adapter.activity.getString(R.string.result_message_error)
                    val message = "${account.account} \n$resultMessage"
                    resultList.add(message)
                }
                adapter.onDismissProgressListener?.onDismissProgress()
                adapter.onCouponInputListener?.onInputResult(resultList)
            }
        }
    }
}
