package compose.utils

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope

// Drag stop: drops the dragged row at the marked target, if any.
internal class DragToReorderOnDragStopped(
    private val helper: DragRowsToReorderHelper,
    private val onDrop: ((Int, Int) -> Unit),
    private val relativeDraggedPointY: MutableFloatState,
) : suspend (CoroutineScope, Float) -> Unit {
    /**
     * velocity is not used. The drop depends only on the dragged index and the marker target.
     */
    override suspend fun invoke(scope: CoroutineScope, velocity: Float) {
        val draggedRowIndex: Int = helper.draggedRowIndex
        // 少なくとも１つ前後にdragTargetMarkerRowが描画されている場合、ドロップ可能
        val dstRowIndex: Int? = helper.dragTargetMarkerRowIndex
        // A negative index means no row is being dragged; without a marker target the drop is
        // ignored.
        if ((0 <= draggedRowIndex) && (dstRowIndex != null)) {
            // 少なくとも１つ前後にdragTargetMarkerRowが描画されている
            onDrop.invoke(draggedRowIndex, dstRowIndex)
        }
        // Without a marker target nothing is dropped, but the drag still ends on release.
        helper.onDragStopped()
        // The grab offset is reset so no later reader sees the finished drag's value.
        relativeDraggedPointY.floatValue = 0f
    }
}
