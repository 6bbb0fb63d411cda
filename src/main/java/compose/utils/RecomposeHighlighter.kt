package compose.utils

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.min
import kotlin.time.Duration.Companion.seconds

/**
 * Composed so each modified element remembers its own counter; the counter is a plain array, so
 * incrementing it never itself triggers recomposition.
 */
private val recomposeModifier = Modifier.composed(
	inspectorInfo = debugInspectorInfo {
		name = "recomposeHighlighter"
	},
	factory = {
		val totalCompositions = remember { arrayOf(0L) }
		totalCompositions[0]++

		val totalCompositionsAtLastTimeout = remember { mutableLongStateOf(0L) }
		LaunchedEffect(totalCompositions[0]) {
			// The effect restarts on every new count, so this baseline is only reached after one
			// full second without recomposition, which then hides the border.
			delay(1.seconds)
			totalCompositionsAtLastTimeout.longValue = totalCompositions[0]
		}

		// Draw a border around the content whose color is determined
		// by the total recompositions
		Modifier.drawWithCache {
			onDrawWithContent {
				drawContent()

				// Reading the state baseline here makes drawing rerun when the timeout moves it.
				val numCompositionsSinceTimeout = totalCompositions[0] - totalCompositionsAtLastTimeout.longValue
				val hasValidBorderParams = size.minDimension > 0f
				if (hasValidBorderParams && numCompositionsSinceTimeout > 0L) {
					val (color, strokeWidth) = when {
						numCompositionsSinceTimeout == 1L ->
							Color.Blue to 1f

						numCompositionsSinceTimeout == 2L ->
							Color.Green to 2.dp.toPx()

						else -> {
							val startColor = Color.Yellow.copy(alpha = 0.8f)
							val endColor = Color.Red.copy(alpha = 0.5f)

							// Example: 3 compositions give fraction 0.02, almost yellow; 101 or
							// more clamp to 1, fully red. Width grows by 1dp per composition.
							val fraction = (numCompositionsSinceTimeout - 1) / 100f
							val d = min(1f, fraction)
							lerp(startColor, endColor, d) to numCompositionsSinceTimeout.toInt().dp.toPx()
						}
					}

					val halfStroke = strokeWidth / 2
					val topLeft = Offset(halfStroke, halfStroke)
					val size = Size(size.width - strokeWidth, size.height - strokeWidth)
					// When the stroke exceeds half the smaller side, the inset rect would get
					// negative size, so the whole area is filled instead.
					val fillArea = strokeWidth * 2 > this.size.minDimension
					val rectTopLeft = if (fillArea) Offset.Zero else topLeft
					val rectSize = if (fillArea) this.size else size
					val style = if (fillArea) Fill else Stroke(width = strokeWidth)

					drawRect(
						brush = SolidColor(color),
						topLeft = rectTopLeft,
						size = rectSize,
						style = style,
					)
				}
			}
		}
	},
)

/**
 * This [Modifier.recomposeHighlighter] is used to understand how many times a composable recomposes
 * in a given time frame.
 *
 * Using this modifier will increment a counter each time the composable it is attached to has called
 * to recompose.
 *
 * The counter is reset 1 second after the last recomposition.
 * Higher counts gradually fade from yellow to red.
 *
 * This modifier is intended to assist in debugging or performance tuning, and should not be used in
 * released code.
 */
@Stable
fun Modifier.recomposeHighlighter(): Modifier =
	then(recomposeModifier)
