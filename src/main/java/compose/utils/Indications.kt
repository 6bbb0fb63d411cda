/*
 * Public helpers for the hover highlight. highlight picks an Indication for a shape, color and
 * alpha, and highlightOnHover connects that indication to a remembered interaction source fed by
 * hoverable.
 */
package compose.utils

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.Indication
import androidx.compose.ui.graphics.Shape

fun Modifier.highlightOnHover(
    shape: Shape = RectangleShape,
    color: Color = Color.Gray,
    alpha: Float = 0.1f
): Modifier = composed {
    // One source is shared by indication and hoverable. Only hover interactions reach the
    // highlight, because nothing here emits presses.
    val interactionSource = remember { MutableInteractionSource() }
    indication(interactionSource, highlight(shape, color, alpha))
        .hoverable(interactionSource = interactionSource)
}

@Stable
fun highlight(
    shape: Shape = RectangleShape,
    color: Color = Color.Gray,
    alpha: Float = 0.1f
): Indication {
    // For the default arguments this returns the shared instance instead of allocating a new one.
    // Since HighlightIndication compares by value, an equal new instance would behave the same.
    return if (shape == RectangleShape && color == Color.Gray && alpha == 0.1f) {
        DefaultHighlightIndication // use a default instance if possible
    } else {
        HighlightIndication(shape, color, alpha)
    }
}

/**
 * Built from the same values that highlight checks for its defaults.
 */
private val DefaultHighlightIndication =
    HighlightIndication(RectangleShape, Color.Gray, 0.1f)
