package compose.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * `toString`-friendly properties for the graph
 *
 * *@param xLabelFormatter Formatter for X axis labels (horizontal)
 * *@param yLabelFormatter Formatter for Y axis labels (vertical)
 */
data class GraphProperties(
	val lineColor: Color,
	val labelColor: Color,
	val yLabelOffset: Dp,
	val xLabelOffset: Dp,
	val horizontalLinesMinDistance: Dp,
	val verticalLinesMinDistance: Dp,
	val xLabelFormatter: (Double) -> String,
	val yLabelFormatter: (Double) -> String,
	val hoverLineProperties: GraphHoverLineProperties,
)
