/*
 * Pixel tests for drawing modifiers and FunctionLineGraph. Each test composes a small white
 * element, captures it through pixel and compares single pixels with red or white. Hover and press
 * come from mouse input. The recompose highlighter test stops the clock so that it can sample
 * inside its one-second window and after it.
 */
package compose.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.unit.dp
import compose.widgets.FunctionLineGraph
import compose.widgets.GraphLine
import compose.widgets.LineStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class DrawingTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Captures the node and reads one pixel. A null coordinate means the middle of that axis, so
     * pixel() is the centre and pixel(x = 0) is the middle of the left edge.
     */
    private fun SemanticsNodeInteraction.pixel(x: Int? = null, y: Int? = null): Color =
        captureToImage().toPixelMap().let { it[x ?: (it.width / 2), y ?: (it.height / 2)] }

    @Test
    fun highlightOnHoverDrawsOnlyWhileHovered() {
        rule.setContent {
            Box(Modifier.size(40.dp).background(Color.White).highlightOnHover(color = Color.Red, alpha = 1f).testTag("box"))
        }
        val box = rule.onNodeWithTag("box")
        assertEquals(Color.White, box.pixel())
        box.performMouseInput { moveTo(center) }
        assertEquals(Color.Red, box.pixel())
        // x = -10 is left of the box, which ends the hover, so the red must go away.
        box.performMouseInput { moveTo(center.copy(x = -10f)) }
        assertEquals(Color.White, box.pixel())
    }

    @Test
    fun pressedHighlightDrawsAndNoIndicationDrawsNothing() {
        rule.setContent {
            Row {
                // Two elements share NoIndication, as any screen with two such clickables does.
                listOf("highlight" to highlight(color = Color.Red, alpha = 1f), "none" to NoIndication, "none too" to NoIndication).forEach { (tag, indication) ->
                    Box(
                        Modifier.size(40.dp).background(Color.White)
                            .clickable(remember { MutableInteractionSource() }, indication) {}
                            .testTag(tag)
                    )
                }
            }
        }
        // Only the first NoIndication box is pressed. White while pressed means that nothing was
        // drawn. After each release the pointer leaves the box, so the next box starts out
        // unhovered.
        listOf("highlight" to Color.Red, "none" to Color.White).forEach { (tag, pressedColour) ->
            val box = rule.onNodeWithTag(tag)
            box.performMouseInput { moveTo(center); press() }
            assertEquals(pressedColour, box.pixel())
            box.performMouseInput { release(); moveTo(center.copy(x = -10f)) }
        }
    }

    @Test
    fun functionLineGraphDrawsALineOnlyOverItsSamplingRangeWithTheStepAsDx() {
        val dxs = mutableListOf<Double>()
        val red = LineStyle(Color.Red, Stroke(4f))
        // The style callback records every dx it gets and always returns red. samplingRange 15..20
        // covers only half of the graph's x range 10..20.
        val line = GraphLine("zero", { 0.0 }, samplingRange = 15.0..20.0, lineStyleAtPoint = { { _, dx -> dxs += dx; red } })
        rule.setContent {
            FunctionLineGraph(Modifier.size(280.dp, 140.dp).background(Color.White).testTag("graph"), 10.0..20.0, -1.0..1.0, lines = listOf(line))
        }
        // The line area starts 80dp from the left and 20dp from the top, and y = 0 is its middle.
        val (x12, x17, y0) = with(rule.density) { listOf(130.dp, 230.dp, 70.dp).map { it.roundToPx() } }
        val graph = rule.onNodeWithTag("graph")
        // The pixel at x17 on the y = 0 row must be the line's red and the one at x12 must not be,
        // so only the sampled part of the line is drawn.
        assertEquals(Color.Red, graph.pixel(x17, y0))
        assertNotEquals(Color.Red, graph.pixel(x12, y0))
        // At least one dx must have been passed, and each one must be positive and below 0.1,
        // which is small next to the 5-unit sampling range.
        assertTrue(dxs.isNotEmpty() && dxs.all { it > 0 && it < 0.1 })
    }

    @Test
    fun recomposeHighlighterBordersTheElementForASecondAfterComposing() {
        // With autoAdvance off, frames run only when the test moves the clock forward.
        rule.mainClock.autoAdvance = false
        rule.setContent { Box(Modifier.size(40.dp).background(Color.White).recomposeHighlighter().testTag("box")) }
        rule.mainClock.advanceTimeByFrame()
        val box = rule.onNodeWithTag("box")
        val border = box.pixel(x = 0)
        // The pixel at the middle of the left edge must have more blue than red.
        assert(border.blue > border.red) { "a blue border after the first composition, got $border" }
        // 1100 ms is past the one-second window, so the border must be gone.
        rule.mainClock.advanceTimeBy(1100)
        assertEquals(Color.White, box.pixel(x = 0))
    }
}
