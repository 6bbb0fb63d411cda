package compose.utils

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Marks a fading tooltip as hidden once the popup has finished hiding.
internal class HideTooltipWhenFadedOut(
    private val popupVisibleState: MutableTransitionState<Boolean>,
    private val tooltipState: MutableState<TooltipState>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Completes the fade begun by [SyncPopupVisibilityWithTooltipState]: state becomes Hidden only
     * after the exit animation settles.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Only isIdle is observed. The tooltip state is read inside the collector, so a change to
        // it alone never triggers this block.
        snapshotFlow {
            popupVisibleState.isIdle
        }.collectLatest {
            val currentTooltipState = tooltipState.value
            val isTooltipHiding = currentTooltipState is TooltipState.Visible && currentTooltipState.isFading
            // currentState false means the popup actually reached hidden, not just that a
            // transition stopped; a tooltip reshown mid-fade stays Visible.
            if (isTooltipHiding && !popupVisibleState.currentState) {
                // Only a fading Visible becomes Hidden. A non-fading Visible or an already Hidden
                // state is left as it is.
                tooltipState.value = TooltipState.Hidden
            }
        }
    }
}
