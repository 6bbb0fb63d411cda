package compose.utils

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset

/** The internal state of a tooltip host. */
@Immutable
internal sealed interface TooltipState {
    /**
     * Fading is kept inside Visible, so a Visible with isFading false shows after hiding has
     * started.
     */
    data object Hidden : TooltipState

    data class Visible(
        val node: TooltipGuestNode,
        // The position of the pointer in root coordinates when the tooltip was shown.
        val pointerPosition: Offset,
        val isFading: Boolean = false,
    ) : TooltipState
}
