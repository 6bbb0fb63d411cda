/*
 * After a 32 millisecond pause, asks the requester to bring its stored rectangle into view;
 * instances are suspending function values taking a coroutine scope.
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
internal class DelayedBringIntoViewOnSelection(
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val rect: Rect,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(32.milliseconds)
        bringIntoViewRequester.bringIntoView(rect)
    }
}
