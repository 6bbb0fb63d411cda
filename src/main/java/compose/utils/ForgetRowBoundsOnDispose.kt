package compose.utils

import androidx.compose.runtime.DisposableEffectResult

// Forgets the bounds of a row when it leaves the composition.
class ForgetRowBoundsOnDispose(
    private val helper: DragRowsToReorderHelper,
    private val rowIndex: Int,
) : DisposableEffectResult {
    /**
     * Runs once, when the row's effect leaves the composition, and removes only this row's entry.
     */
    override fun dispose() {
        // Disposed rows must not keep bounds, or drop targets would use stale positions.
        helper.rowBounds.remove(rowIndex)
    }
}
