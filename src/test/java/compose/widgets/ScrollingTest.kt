/*
 * Tests the scrolling widgets: a ContentWithScrollbar whose thumb is dragged, and IconButton's
 * enabled flag. It also tests scrollToMakeVisible and itemIndexAt on a LazyListState of 100 rows,
 * each 30dp, in a 100dp viewport. setLongList captures the state and a coroutine scope during
 * composition, so tests can launch suspend scrolls inside runOnIdle and read layoutInfo at the
 * next idle.
 */
package compose.widgets

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.unit.dp
import compose.utils.itemIndexAt
import compose.utils.scrollToMakeVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ScrollingTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun scrollbarScrollsTheContentAndTheTopShadowAppears() {
        lateinit var scrollState: ScrollState
        rule.setContent {
            ContentWithScrollbar(Modifier.size(100.dp).testTag("box")) {
                // Captured from the scope that the content lambda receives; the Column and the
                // shadow both use this same state.
                scrollState = this.scrollState
                Column(Modifier.verticalScroll(this.scrollState)) { Box(Modifier.size(100.dp, 1000.dp).background(Color.White)) }
                TopScrollShadow(this.scrollState)
            }
        }
        val box = rule.onNodeWithTag("box")
        // Sums how far the top four pixel rows at x 30 fall short of full red. White content gives
        // 0, and any darker shadow raises the sum.
        fun topShade() = box.captureToImage().toPixelMap().let { map -> (0 until 4).sumOf { y -> 1.0 - map[30, y].red } }
        // At scroll 0 there must be no top shadow at all.
        assertEquals(0.0, topShade(), 0.001)
        // Drags the thumb of the scrollbar, at the right edge, half way down.
        box.performMouseInput { moveTo(Offset(width - 3f, 5f)); press(); moveBy(Offset(0f, height / 2f)); release() }
        rule.waitForIdle()
        // The value is in pixels. Only a scroll past 300 is required, not an exact amount.
        assertTrue(scrollState.value > 300)
        assertTrue(topShade() > 0.01)
    }

    private fun setLongList(): Pair<LazyListState, CoroutineScope> {
        lateinit var state: LazyListState
        lateinit var scope: CoroutineScope
        rule.setContent {
            state = rememberLazyListState()
            scope = rememberCoroutineScope()
            LazyColumn(Modifier.height(100.dp), state) {
                // 100 rows of 30dp each in a 100dp viewport, so little more than three rows are
                // visible at a time.
                items(100) { Box(Modifier.fillMaxWidth().height(30.dp)) }
            }
        }
        return state to scope
    }

    @Test
    fun scrollToMakeVisibleBringsTheItemFullyIntoView() {
        val (state, scope) = setLongList()
        // animate = false lets the scroll finish without advancing the clock; the next runOnIdle
        // reads the layout after it.
        rule.runOnIdle { scope.launch { state.scrollToMakeVisible(10, animate = false) } }
        rule.runOnIdle {
            val info = state.layoutInfo
            val last = info.visibleItemsInfo.last()
            assertEquals(10, last.index)
            // Scrolling forward leaves item 10 as the last visible item, with its end not past
            // viewportEndOffset.
            assertTrue(last.offset + last.size <= info.viewportEndOffset)
        }
        // Item 2 is now above the viewport, and scrolling back makes it the first visible item.
        rule.runOnIdle { scope.launch { state.scrollToMakeVisible(2, animate = false) } }
        rule.runOnIdle { assertEquals(2, state.firstVisibleItemIndex) }
    }

    @Test
    fun itemIndexAtFindsTheItemUnderAnOffset() {
        val (state, _) = setLongList()
        rule.runOnIdle {
            val itemHeight = with(rule.density) { 30.dp.toPx() }
            // At scroll 0, 1.5 item heights (45dp) from the top lies inside item 1.
            assertEquals(1, state.itemIndexAt(itemHeight * 1.5f))
            // 20 item heights is 600dp, past the 100dp viewport, so no visible item is there and
            // the result is null.
            assertEquals(null, state.itemIndexAt(itemHeight * 20))
        }
    }

    @Test
    fun iconButtonClicksOnlyWhenEnabled() {
        var clicks = 0
        rule.setContent {
            Column {
                IconButton({ clicks++ }) { Text("On") }
                IconButton({ clicks += 10 }, enabled = false) { Text("Off") }
            }
        }
        rule.onNodeWithText("On").performClick()
        // The disabled button takes the click without running its callback, so the 10 is never
        // added and the count is 1.
        rule.onNodeWithText("Off").assertIsNotEnabled().performClick()
        assertEquals(1, clicks)
    }
}
