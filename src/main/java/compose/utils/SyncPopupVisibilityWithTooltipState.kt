/*
 * Drives the popup's target visibility from the tooltip state: only a visible, non-fading tooltip
 * targets shown, so a fade starts the exit animation.
 */
package compose.utils

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Keeps the popup's target visibility in sync with the tooltip state.
internal class SyncPopupVisibilityWithTooltipState(
    private val tooltipState: MutableState<TooltipState>,
    private val popupVisibleState: MutableTransitionState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reading the state inside snapshotFlow makes each new value re-run the assignment.
        snapshotFlow {
            tooltipState.value
        }.collectLatest { tooltipState ->
            popupVisibleState.targetState = tooltipState is TooltipState.Visible && !tooltipState.isFading
        }
    }
}
