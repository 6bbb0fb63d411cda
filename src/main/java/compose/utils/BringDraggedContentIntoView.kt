/*
 * Wraps one bring-into-view request as a suspend function of a coroutine scope, so it can be
 * launched.
 */
package compose.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import kotlinx.coroutines.CoroutineScope

// Scrolls the area of the dragged row into view.
internal class BringDraggedContentIntoView(
    private val helper: DragRowsToReorderHelper,
    private val offset: Offset,
    private val size: IntSize,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The rectangle starts at the stored offset and spans the size as floats; for example,
        // offset (0, 40) with size 300x20 gives Rect(0, 40, 300, 60).
        helper.bringIntoViewRequester.bringIntoView(Rect(offset, size.toSize()))
    }
}
