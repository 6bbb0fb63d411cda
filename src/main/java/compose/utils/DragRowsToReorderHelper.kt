/*
 * Lets the user drag rows vertically to reorder them, draws a line at the gap where the row would
 * land, and shows a floating copy of the dragged row. The container modifier records the
 * container's coordinates, and each row records its bounds relative to the container. A row
 * records nothing until the container has been placed. When a drag starts, the helper takes a
 * snapshot of the allowed target rows. Pointer moves then shift the copy's position, and a derived
 * state picks the nearest gap for the marker. onDragStopped clears every piece of drag state.
 */
package compose.utils

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.round
import compose.input.onKeyShortcut
import kotlinx.coroutines.launch
import kotlin.math.abs

@OptIn(ExperimentalFoundationApi::class)
@Stable
class DragRowsToReorderHelper {
    /**
     * Null until the container is placed; until then, both onPlaced handlers return without
     * recording any bounds.
     */
    private var containerCoords: LayoutCoordinates? = null

    /**
     * Keyed by row index, in the container's local space. Rows add their entries when placed;
     * ForgetRowBoundsOnDispose receives the index when the row's effect is disposed.
     */
    internal val rowBounds = mutableMapOf<Int, Rect>()

    /**
     * A value of -1 means no drag is in progress. During a drag, it holds the index of the target
     * row that contained the dragged row's center when the drag started.
     */
    internal var draggedRowIndex: Int by mutableIntStateOf(-1)
        private set
    private var draggedContent by mutableStateOf<(@Composable () -> Unit)?>(null)
    private var draggedContentPosition by mutableStateOf<Offset?>(null)
    /**
     * Set only after DraggedContent has been placed, so the marker stays null for the first frames
     * of a drag.
     */
    private var draggedContentSize by mutableStateOf<IntSize?>(null)

    /**
     * This is not snapshot state, so changing it alone does not make the derived marker recompute.
     * onDragStarted sets it in the same step as draggedContentPosition.
     */
    private var sortedTargetRows: List<TargetRow>? = null

    /**
     * Cleared by onDragStopped, so each drag has to supply it again.
     */
    internal var onDragCancelled: (() -> Unit)? = null

    /**
     * While this is null, the marker is not drawn.
     */
    private var dragMarkerColor by mutableStateOf<Color?>(null)

    internal val bringIntoViewRequester = BringIntoViewRequester()

    /**
     * The comparator never returns 0, so the binary search always yields a negative insertion
     * point: the first target row whose center is at or below the dragged copy's middle. For
     * example, with rows at 0..20, 20..40 and 40..60 and a middle of 25, the insertion point is 1.
     * The previous row's bottom (20) and the next row's top (20) are both 5 away, and ties go to
     * the next row, so the result is 1.
     */
    private val dragTargetMarkerRowIndexState = derivedStateOf(structuralEqualityPolicy()) {
        val draggedContentPosition = draggedContentPosition ?: return@derivedStateOf null
        val draggedContentSize = draggedContentSize ?: return@derivedStateOf null
        val draggedContentMiddle = (draggedContentPosition.y + draggedContentSize.height / 2f)
        val targetRows = sortedTargetRows ?: return@derivedStateOf null

        if (targetRows.isEmpty()) return@derivedStateOf null

        val indexInSortedRowBounds = targetRows.binarySearch {
            if (draggedContentMiddle <= it.bounds.center.y) 1 else -1
        }
        val insertIndexInSortedRowBounds = -indexInSortedRowBounds - 1

        val prevRow = targetRows.getOrNull(insertIndexInSortedRowBounds - 1)
        val nextRow = targetRows.getOrNull(insertIndexInSortedRowBounds)

        when {
            // The previous row is null only at insertion point 0, where nextRow is the first
            // element of the non-empty list.
            prevRow == null -> nextRow!!.index
            nextRow == null -> targetRows.last().index
            else -> {
                val distanceToPrevRow = abs(draggedContentMiddle - prevRow.bounds.bottom)
                val distanceToNextRow = abs(draggedContentMiddle - nextRow.bounds.top)
                if (distanceToPrevRow < distanceToNextRow) {
                    prevRow.index
                } else {
                    nextRow.index
                }
            }
        }
    }

    /**
     * Null when no drag is in progress, when the copy's size is not yet known, or when there are
     * no target rows.
     */
    internal val dragTargetMarkerRowIndex: Int?
        get() = dragTargetMarkerRowIndexState.value

    fun rowModifier(rowIndex: Int): Modifier = Modifier.composed {
        DisposableEffect(rowIndex) {
            ForgetRowBoundsOnDispose(this@DragRowsToReorderHelper, rowIndex)
        }
        // clipBounds = false keeps a row's full size even when it is partly scrolled out of view.
        onPlaced { coords ->
            val container = containerCoords ?: return@onPlaced
            rowBounds[rowIndex] = container.localBoundingBoxOf(coords, clipBounds = false)
        }
    }

    private val isDragging get() = draggedRowIndex >= 0

    /**
     * Does nothing when no drag is active. The callback runs before onDragStopped, because
     * onDragStopped clears onDragCancelled.
     */
    fun cancelDragging() {
        if (!isDragging) return
        onDragCancelled?.invoke()
        onDragStopped()
    }

    fun Modifier.dragToReorderContainer(): Modifier = composed {
        // The theme color is read on every composition, so the marker follows theme changes.
        dragMarkerColor = MaterialTheme.colors.onSurface

        drawWithContent {
            drawContent()
            drawDragTargetMarker()
        }
            .bringIntoViewRequester(bringIntoViewRequester)
            .onPlaced {
                containerCoords = it
            }
    }


    fun Modifier.dragToReorder(
        draggableContent: @Composable () -> Unit,
        canMoveToRow: (index: Int) -> Boolean,
        onDrop: (from: Int, to: Int) -> Unit,
        onDragCancelled: (() -> Unit)? = null
    ): Modifier = composed {
        val coroutineScope = rememberCoroutineScope()
        // Moves the copy only along y, then launches a bring-into-view request with the current
        // position and size. It skips the request until the copy's size is known.
        val draggableState = rememberDraggableState { dragDelta ->
            draggedContentPosition = draggedContentPosition?.plus(Offset(0f, dragDelta))
            val curDraggedContentPosition = draggedContentPosition ?: return@rememberDraggableState
            val curDraggedContentSize = draggedContentSize ?: return@rememberDraggableState

            coroutineScope.launch(
                block = BringDraggedContentIntoView(
                    this@DragRowsToReorderHelper, curDraggedContentPosition, curDraggedContentSize
                )
            )
        }
        // The offset between the pointer and the dragged content's top. It is shared by the start
        // and stop handlers so the copy keeps its grip point.
        val relativeDraggedPointY = remember { mutableFloatStateOf(0f) }
        val bounds = remember { mutableStateOf<Rect?>(null) }

        this
            .onPlaced { coords ->
                val container = containerCoords ?: return@onPlaced
                bounds.value = container.localBoundingBoxOf(coords, clipBounds = false)
            }
            .draggable(
                state = draggableState,
                orientation = Orientation.Vertical,
                onDragStarted = DragToReorderOnDragStarted(
                    this@DragRowsToReorderHelper, onDragCancelled, bounds, draggableContent, canMoveToRow, relativeDraggedPointY
                ),
                onDragStopped = DragToReorderOnDragStopped(
                    this@DragRowsToReorderHelper, onDrop, relativeDraggedPointY
                )
            )
            .onPointerEvent(PointerEventType.Move, PointerEventPass.Final) { event ->
                if (!isDragging) return@onPointerEvent
                // Handles only unconsumed changes, in the final pass, and uses the first one. For
                // example, a pointer at y 120 with a grip offset of 15 gives a top of 105. If the
                // current top is 100, the dispatched delta is 5, so the copy tracks the pointer's
                // absolute position.
                if (event.changes.any { !it.isConsumed }) {
                    val change = event.changes.first { !it.isConsumed }
                    val dragPointY = change.position.y - relativeDraggedPointY.floatValue
                    // Normalize calls to draggableState with the onPointerEvent
                    draggableState.dispatchRawDelta(dragPointY - draggedContentPosition!!.y)
                }
            }
    }

    internal fun onDragStarted(
        draggableContent: @Composable () -> Unit,
        canMoveToRow: (Int) -> Boolean,
        draggedRowBounds: Rect
    ) {
        // The row with the highest index, which is used to build an extra target after the last
        // row.
        val lastRow = rowBounds.maxBy { it.key }
        val sortedRows =
            rowBounds
                .mapNotNull { (i, bounds) -> if (canMoveToRow(i)) TargetRow(i, bounds) else null }
                .sortedWith(TargetRowIndexComparator())
        // The extra target has zero height and lies along the last row's bottom edge, so a row can
        // be dropped past the end.
        val targetRows = if (canMoveToRow(lastRow.key + 1))
            sortedRows + TargetRow(
                lastRow.key + 1, Rect(lastRow.value.bottomLeft, lastRow.value.bottomRight)
            )
        else
            sortedRows

        if (targetRows.isEmpty()) return

        val middleY = draggedRowBounds.center.y
        // Looks for the target whose top..bottom range contains the dragged row's center. This
        // relies on targetRows being ordered by vertical position.
        val indexInSortedRowBounds = targetRows.binarySearch {
            when {
                middleY < it.bounds.top -> 1
                middleY > it.bounds.bottom -> -1
                else -> 0
            }
        }
        // If the center lies in no allowed target, no drag starts and all state stays cleared.
        if (indexInSortedRowBounds < 0) return

        targetRows.getOrNull(indexInSortedRowBounds)?.let {
            draggedRowIndex = it.index
            draggedContent = draggableContent
            // The copy starts exactly over the row, in container coordinates.
            draggedContentPosition = draggedRowBounds.topLeft
            sortedTargetRows = targetRows
        }
    }

    internal fun onDragStopped() {
        draggedRowIndex = -1
        draggedContent = null
        draggedContentPosition = null
        // Reset so that the next drag waits for a fresh size before showing a marker.
        draggedContentSize = null

        sortedTargetRows = null
        onDragCancelled = null
    }

    @Composable
    fun DraggedContent() {
        draggedContent?.let { draggedContent ->
            Box(
                modifier = Modifier
                    .onPlaced { draggedContentSize = it.size }
                    .absoluteOffset {
                        // The position is in container coordinates and is applied as an absolute
                        // offset in the Box's parent.
                        draggedContentPosition?.round() ?: IntOffset.Zero
                    }
                    .requestInitialFocus()
                    .focusable(true)
                    .onKeyShortcut(Key.Escape) {
                        // Escape runs the cancel callback and then clears the drag state.
                        cancelDragging()
                    }
                    .onPreviewKeyEvent(ConsumeAllKeyEvents)
            ) {
                draggedContent()
            }
        }
    }

    private fun DrawScope.drawDragTargetMarker() {
        val color = dragMarkerColor ?: return
        val targetRowIndex = dragTargetMarkerRowIndex ?: return

        val strokeWidth = 3f
        val targetRowBounds = rowBounds[targetRowIndex]
        // Missing bounds mean the extra past-the-end target, so the line goes at the previous
        // row's bottom. It is raised by half the stroke (1.5 for a stroke of 3) so it is not cut
        // off. Row 0 is lowered by the same amount.
        val y = if (targetRowBounds == null) {
            rowBounds[targetRowIndex - 1]!!.bottom - strokeWidth / 2
        } else {
            targetRowBounds.top + if (targetRowIndex == 0) strokeWidth / 2 else 0f
        }

        drawLine(
            color = color,
            start = Offset(0f, y),
            end = Offset(size.width, y),
            strokeWidth = strokeWidth
        )
    }
}
