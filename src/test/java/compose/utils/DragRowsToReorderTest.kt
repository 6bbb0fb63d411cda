/*
 * Tests drag-to-reorder on three 30dp rows. setRows shares one DragRowsToReorderHelper between the
 * container modifier, the per-row modifiers and DraggedContent. The rows' callbacks record each
 * drop as a (from, to) pair and count cancels. dragRow0By presses row 0, moves it in ten steps and
 * runs a check while the button is still down, then releases and waits for idle. JUnit makes a new
 * instance for each test, so drops and cancels always start empty.
 */
package compose.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class DragRowsToReorderTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Filled by the rows' drop callback, source index first and target index second.
     */
    private val drops = mutableListOf<Pair<Int, Int>>()
    private var cancels = 0

    private fun setRows() {
        val helper = DragRowsToReorderHelper()
        rule.setContent {
            // The container and DraggedContent use the same helper as the rows, so the dragged
            // preview is drawn inside this Box above the column.
            Box(with(helper) { Modifier.dragToReorderContainer() }) {
                Column {
                    (0..2).forEach { i ->
                        Box(
                            helper.rowModifier(i)
                                .then(with(helper) { Modifier.dragToReorder({ Text("Dragged $i") }, { true }, { from, to -> drops += from to to }, { cancels++ }) })
                                .size(100.dp, 30.dp)
                                .testTag("row$i")
                        )
                    }
                }
                helper.DraggedContent()
            }
        }
    }

    private fun dragRow0By(dy: Float, beforeRelease: () -> Unit = {}) {
        val row = rule.onNodeWithTag("row0")
        // Ten equal moves rather than one jump, so the drag sees moves in between; the button
        // stays pressed afterwards.
        row.performMouseInput { press(); repeat(10) { moveBy(Offset(0f, dy / 10)) } }
        // Runs while the button is still held, so checks in here see the drag in progress.
        beforeRelease()
        row.performMouseInput { release() }
        rule.waitForIdle()
    }

    @Test
    fun rowDraggedBelowAnotherIsDroppedThere() {
        setRows()
        val density = rule.density.density
        // A 40dp downward move, scaled to pixels by the density, must drop row 0 at index 2. The
        // preview text exists while dragging and is gone once the drag ends.
        dragRow0By(40f * density) { rule.onNodeWithText("Dragged 0").assertExists() }
        assertEquals(listOf(0 to 2), drops)
        rule.onNodeWithText("Dragged 0").assertDoesNotExist()
    }

    @Test
    fun releaseWithNoTargetMarkerYetEndsTheDrag() {
        setRows()
        // Pressed, dragged and released at once: the dragged content is not placed, so no marker.
        rule.onNodeWithTag("row0").performMouseInput { press(); moveBy(Offset(0f, 40f * rule.density.density)); release() }
        rule.waitForIdle()
        assertEquals(emptyList<Pair<Int, Int>>(), drops)
        rule.onNodeWithText("Dragged 0").assertDoesNotExist()
    }

    @Test
    fun escapeCancelsTheDrag() {
        setRows()
        dragRow0By(40f * rule.density.density) {
            // Escape arrives while the button is still pressed. The preview must vanish at once,
            // and the later release must report no drop.
            rule.onRoot().performKeyInput { pressKey(Key.Escape) }
            rule.onNodeWithText("Dragged 0").assertDoesNotExist()
        }
        assertEquals(emptyList<Pair<Int, Int>>(), drops)
        // Exactly one cancel callback for the one Escape press.
        assertEquals(1, cancels)
    }
}
