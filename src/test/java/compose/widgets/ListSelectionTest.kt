/*
 * Tests the single-item selection models. One test drives a LazyColumnExt with clicks and keys,
 * and the others call the range, list and unmodifiable models directly. The checks are on bounds:
 * indices clamp to the selectable range, a move that changes nothing returns false, and the
 * selection is null when cleared or empty.
 */
package compose.widgets

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.unit.dp
import compose.utils.requestFocusWhenMousePressed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ListSelectionTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun lazyColumnExtSelectsOnClickMovesWithKeysAndScrollsTheSelectionIntoView() {
        val items = (0 until 50).map { "Item $it" }
        lateinit var selection: SingleItemListSelectionModel<String>
        rule.setContent {
            // With a null initial index nothing is selected until the click.
            selection = rememberSingleItemSelectionModel(items, initialSelectedIndex = null)
            LazyColumnExt(
                modifier = Modifier.height(200.dp).requestFocusWhenMousePressed().moveSelectionWithKeys(selection),
                state = rememberLazyListState(),
                selection = selection,
            ) {
                items(items.size) { Text(items[it]) }
            }
        }
        // The click selects the item and, through requestFocusWhenMousePressed, also focuses the
        // list, which the key presses rely on.
        rule.onNodeWithText("Item 2").performClick()
        assertEquals("Item 2", selection.selectedItem())
        // Worked steps: 2, then 3, then 4, then back to 3.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.DirectionDown); pressKey(Key.DirectionUp) }
        assertEquals(3, selection.selectedIndex)
        // MoveEnd goes to the last index, 49. A 200dp list cannot show every item, so it must
        // scroll and Item 0 leaves composition.
        rule.onRoot().performKeyInput { pressKey(Key.MoveEnd) }
        rule.waitForIdle()
        assertEquals(49, selection.selectedIndex)
        rule.onNodeWithText("Item 49").assertExists()
        rule.onNodeWithText("Item 0").assertDoesNotExist()
        rule.onRoot().performKeyInput { pressKey(Key.MoveHome) }
        rule.waitForIdle()
        rule.onNodeWithText("Item 0").assertExists()
    }

    @Test
    fun singleItemSelectionStaysInItsRange() {
        val model = RangeSingleItemSelectionModel(8, 0..9)
        // From 8, the first next moves to 9 and returns true. At 9, the end of 0..9, the second
        // returns false.
        assertTrue(model.selectNext())
        assertFalse(model.selectNext())
        assertEquals(9, model.selectedIndex)
        // 20 is outside 0..9, and the selection still reads 9 afterwards.
        model.selectIndex(20)
        assertEquals(9, model.selectedIndex)
        // A page of 4 back from 9 gives 5, and the move returns true.
        assertTrue(model.selectPreviousPage(4))
        assertEquals(5, model.selectedIndex)
        model.clearSelection()
        // With the selection cleared, selectFirst returns false and leaves no focused index.
        assertFalse(model.selectFirst())
        assertNull(model.focusedIndex)
        // Even after selectIndex(0), the Empty model reports index 0 as not selected.
        assertFalse(RangeSingleItemSelectionModel.Empty.also { it.selectIndex(0) }.isIndexSelected(0))
    }

    @Test
    fun shrinkingTheRangeMovesTheSelectionToTheNearestEnd() {
        val model = RangeSingleItemSelectionModel(8, 0..9)
        // 8 is outside 0..5, so it moves to the nearest end, 5. Then 5 is below 7..20 and moves to
        // 7. An empty range leaves no selection.
        model.selectableRange = 0..5
        assertEquals(5, model.selectedIndex)
        model.selectableRange = 7..20
        assertEquals(7, model.selectedIndex)
        model.selectableRange = IntRange.EMPTY
        assertNull(model.selectedIndex)
    }

    @Test
    fun listSelectionSelectsAndDeselectsByItem() {
        val model = SingleItemListSelectionModel(listOf("a", "b", "c"))
        model.selectItem("c")
        assertEquals(2, model.selectedIndex)
        model.deselectIndex(1)
        assertEquals("c", model.selectedItem())
        model.selectItem(null)
        assertNull(model.selectedItem())
    }

    @Test
    fun unmodifiableSelectionOnlyRequestsClampedIndices() {
        val requests = mutableListOf<Int>()
        // Starts at 0 with range 0..9. Moves are sent to the callback as requests, and the model's
        // own index does not change.
        val model = unmodifiableSelectionModel(0, { requests.add(it) }, 0..9)
        model.selectPrevious()
        model.selectNextPage(20)
        model.deselectIndex(0)
        // selectPrevious from 0 clamps to 0, selectNextPage(20) clamps to 9, and deselectIndex
        // sends no request.
        assertEquals(listOf(0, 9), requests)
        assertTrue(model.isIndexSelected(0))
        // NoSelectionModel's move reports false.
        assertFalse(NoSelectionModel.selectNext())
    }
}
