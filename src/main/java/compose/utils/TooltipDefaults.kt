package compose.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.roundToIntRect
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Places a tooltip at the bounds of its element: [anchor] picks the point of the element, and
 * [alignment] the side of that point the tooltip goes to. The pointer position is not used.
 */
class EasyTooltipPlacement(
    val anchor: Alignment = Alignment.BottomCenter,
    val alignment: Alignment = Alignment.BottomCenter,
    val offset: DpOffset = DpOffset.Zero,
) {
    /**
     * pointerPosition is ignored. The bounds are rounded to whole pixels first, so a left edge of
     * 10.6 becomes 11.
     */
    @Composable
    fun positionProvider(boundsInRoot: Rect, pointerPosition: Offset): PopupPositionProvider =
        rememberPopupPositionProviderAtRect(boundsInRoot.roundToIntRect(), anchor, alignment, offset)
}

/**
 * Shared defaults, each built once when the object is first used.
 */
object TooltipDefaults {
    /** Just below the element, centred on it. */
    val placement = EasyTooltipPlacement(offset = DpOffset(0.dp, 4.dp))

    /** A small raised surface with padding around the tooltip's content. */
    val decoration: TooltipDecorator = object : TooltipDecorator {
        @Composable
        override fun Decoration(content: @Composable () -> Unit) {
            // The shape is read from the current theme, so it follows a theme change.
            Surface(shape = MaterialTheme.shapes.small, elevation = 4.dp) {
                // The padding is inside the surface, so the surface fills the space around the
                // content.
                Box(Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) { content() }
            }
        }
    }
}
