package compose.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * `toString`-friendly properties of a hover line to display on graph
 *
 * *@param width Width of the vertical ine.
 * *@param color Color of the vertical line and on-line points.
 * *@param circleRadius Radius of a point on the function.
 * *@param xFormatter func(x)
 * *@param yFormatter func(graphLine, x, y)
 * *@param textShadowColor Null to remove. Otherwise, shadow color for every label.
 */
data class GraphHoverLineProperties(
	val width: Dp,
	val color: Color,
	val circleRadius: Dp,
	val xFormatter: (Double) -> String,
	val yFormatter: (graphLine: GraphLine, x: Double, y: Double) -> String,
	val textShadowColor: Color?,
)
