package compose.widgets

import androidx.compose.ui.unit.Density

/**
 * A `function` is a set of (x; y) points with unique "uniqueness" from the
 * + screen coordinates of view (to perform an accurate draw of them).
 *
 * @param name Name of the function. Used in point popups to show the function name.
 * @param function (x) -> y function. Algebraically continuous is highly recommended.
 * @param samplingStepPx Sampling step in pixels. Values not greater than `0f` are invalid.
 * @param samplingRange Range of sampling
 * @param lineStyleAtPoint Provider of styles for the function. Must work quickly as possible.
 */
data class GraphLine(
	val name: String,
	val function: (x: Double) -> Double,
	val samplingStepPx: Float = 1f,
	val samplingRange: ClosedFloatingPointRange<Double>? = null,
	val lineStyleAtPoint: (density: Density) -> (x: Double, y: Double) -> LineStyle? = DefaultLineStyleAtPoint,
) {
	/**
	 * Rejects zero, negative and NaN steps when the line is built, so sampling can never loop
	 * without advancing; a failed check throws IllegalArgumentException with the given message.
	 */
	init {
		require(samplingStepPx > 0) { "stepPx must be positive" }
	}
}
