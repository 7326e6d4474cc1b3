/*
 * After a result dialog closes, asks the fragment for a review half a second later, but only when
 * shouldShowCopyAd is true.
 */
package app.dialog

import android.content.DialogInterface
import com.cyranex.codelibrary.fragment.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResultDismissListener(
    private val fragment: MainFragment,
    private val messageList: List<String>
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        if (fragment.shouldShowCopyAd()) {
            // GlobalScope ties the wait to no lifecycle, so closing the fragment does not cancel
            // it.
            GlobalScope.launch(Dispatchers.IO) {
                delay(500)
                fragment.requestReview()
            }
        }
    }
}
