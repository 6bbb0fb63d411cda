/*
 * Starts a row drag: it hands the cancel callback to the shared helper, records how far below the
 * row's top the pointer began, then starts the helper's drag with the row's content, target filter
 * and bounds.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CoroutineScope

// Drag start: remembers where in the row the pointer grabbed it and starts the drag.
internal class DragToReorderOnDragStarted(
    private val helper: DragRowsToReorderHelper,
    private val onDragCancelled: (() -> Unit)?,
    private val bounds: MutableState<Rect?>,
    private val draggableContent: @Composable () -> Unit,
    private val canMoveToRow: (Int) -> Boolean,
    private val relativeDraggedPointY: MutableFloatState,
) : suspend (CoroutineScope, Offset) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, startedPosition: Offset) {
        helper.onDragCancelled = onDragCancelled
        // With null bounds no drag starts, though the cancel callback is already set; otherwise a
        // grab at y 130 on a row whose top is 100 stores 30.
        bounds.value?.let { srcBounds ->
            relativeDraggedPointY.floatValue = startedPosition.y - srcBounds.top
            helper.onDragStarted(
                draggableContent = draggableContent,
                canMoveToRow = canMoveToRow,
                draggedRowBounds = srcBounds,
            )
        }
    }
}
