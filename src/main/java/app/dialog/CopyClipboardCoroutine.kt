/*
 * After a one-second pause, asks the fragment to request a review.
 */
package app.dialog

import com.cyranex.codelibrary.fragment.MainFragment
import kotlinx.coroutines.delay

class CopyClipboardCoroutine(
    private val fragment: MainFragment
) {
    suspend operator fun invoke() {
        delay(1000)
        fragment.requestReview()
    }
}
