package compose.widgets

import androidx.compose.ui.geometry.Size

/**
 * Converts between function coordinates in [xRange] x [yRange] and pixels of a canvas of [size],
 * whose y axis points down while the function's points up.
 */
class DrawHelpers(
    val xRange: ClosedFloatingPointRange<Double>,
    val yRange: ClosedFloatingPointRange<Double>,
    val line: GraphLine?,
    val size: Size,
) {
    /**
     * With xRange 0..10 over a 200 px width, this gives 0.05 per pixel. A zero width gives an
     * infinite step.
     */
    private val xPerPx = (xRange.endInclusive - xRange.start) / size.width
    private val yPerPx = (yRange.endInclusive - yRange.start) / size.height

    fun functionXToPx(x: Double): Double = (x - xRange.start) / xPerPx

    fun xPxToFunction(px: Float): Double = xRange.start + px * xPerPx

    /**
     * Flips y: py 0 is the top edge and maps to yRange.endInclusive, while py equal to the height
     * maps to yRange.start.
     */
    fun yPxToFunction(py: Float): Double = yRange.start + (size.height - py) * yPerPx

    /** The y pixel of [line] at the x pixel [xPx]; needs a line. */
    fun functionPx(xPx: Float): Float = (size.height - (line!!.function(xPxToFunction(xPx)) - yRange.start) / yPerPx).toFloat()
}
