/*
 * Waits 32 milliseconds, then asks the requester to bring the fixed rectangle into view; the class
 * itself is the suspending function value that runs this.
 */
package compose.utils

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Brings the given rectangle into view after a short delay.
 */
internal class DelayedBringIntoViewOnFocus(
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val rect: Rect,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(32.milliseconds)
        bringIntoViewRequester.bringIntoView(rect)
    }
}
