/*
 * Pairs a Brush with a DrawStyle for drawing lines, defaulting to a 1-pixel stroke. The secondary
 * constructor wraps a plain Color in a SolidColor.
 */
package compose.widgets

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Stroke

data class LineStyle(
    val brush: Brush,
    val drawStyle: DrawStyle = Stroke(width = 1f),
) {
    constructor(color: Color, drawStyle: DrawStyle = Stroke(width = 1f))
            : this(SolidColor(color), drawStyle)
}
