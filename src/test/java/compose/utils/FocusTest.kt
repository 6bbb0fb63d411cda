/*
 * Tests the focus helpers in compose.utils. Each test composes a small focusable tree, drives
 * focus through selection state, a click or a FocusRequester, and then checks the focus flag or a
 * scroll position. setScrolledItem places a 20dp item below 300dp of space in a 100dp scrolling
 * column, so the item starts out of view with scroll 0, and returns the ScrollState for the
 * checks.
 */
package compose.utils

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import compose.defaultSelectionColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class FocusTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun requestFocusWhenSelectedFocusesTheItemOnceItIsSelected() {
        // Read inside setContent, so setting it recomposes SelectableBox with the new flag.
        var selected by mutableStateOf(false)
        rule.setContent {
            SelectableBox(selected, defaultSelectionColors()) {
                Box(Modifier.size(10.dp).requestFocusWhenSelected().focusable().testTag("item"))
            }
        }
        rule.onNodeWithTag("item").assertIsNotFocused()
        // Changed outside composition; the assertion that follows waits for idle, so recomposition
        // and any focus request finish first.
        selected = true
        rule.onNodeWithTag("item").assertIsFocused()
    }

    @Test
    fun initialAndMousePressFocus() {
        rule.setContent {
            Column {
                Box(Modifier.size(10.dp).requestInitialFocus().focusable().testTag("initial"))
                // This box has no focusable() of its own. The click must still leave it focused
                // and take focus away from the initial box.
                Box(Modifier.size(10.dp).requestFocusWhenMousePressed().testTag("pressed"))
            }
        }
        rule.onNodeWithTag("initial").assertIsFocused()
        rule.onNodeWithTag("pressed").performClick().assertIsFocused()
        rule.onNodeWithTag("initial").assertIsNotFocused()
    }

    @Test
    fun focusStateHolderFollowsFocus() {
        // The holder's modifier comes before focusRequester and focusable in the chain, and
        // hasFocus must follow their focus.
        val holder = FocusStateHolder()
        val requester = FocusRequester()
        rule.setContent { Box(holder.modifier.size(10.dp).focusRequester(requester).focusable()) }
        // runOnIdle reads the flag only after composition and focus changes have settled.
        rule.runOnIdle { assertFalse(holder.hasFocus) }
        rule.runOnIdle { requester.requestFocus() }
        rule.runOnIdle { assertTrue(holder.hasFocus) }
    }

    /** A 100 dp high scrolling column whose 20 dp item, below 300 dp of space, gets [itemModifier]. */
    private fun setScrolledItem(itemModifier: Modifier, selected: () -> Boolean = { false }): ScrollState {
        // Assigned during composition, which is why it is lateinit.
        lateinit var scrollState: ScrollState
        rule.setContent {
            scrollState = rememberScrollState()
            Column(Modifier.height(100.dp).verticalScroll(scrollState)) {
                Spacer(Modifier.height(300.dp))
                SelectableBox(selected(), defaultSelectionColors(), modifier = itemModifier) { Spacer(Modifier.size(20.dp)) }
                Spacer(Modifier.height(300.dp))
            }
        }
        return scrollState
    }

    @Test
    fun bringsTheItemIntoViewWhenFocused() {
        val requester = FocusRequester()
        val scrollState = setScrolledItem(Modifier.bringIntoViewWhenFocusedWithMargins().focusRequester(requester).focusable())
        assertEquals(0, scrollState.value)
        rule.runOnIdle { requester.requestFocus() }
        // Gives any animated scroll 500 ms to run before the check.
        rule.mainClock.advanceTimeBy(500)
        // Worked number: 300dp of space plus the 20dp item, minus the 100dp viewport, gives 220dp,
        // the least scroll that shows the whole item at the bottom.
        rule.runOnIdle { assertTrue(scrollState.value >= with(rule.density) { 220.dp.roundToPx() }) }
    }

    @Test
    fun bringsTheItemIntoViewWhenSelected() {
        var selected by mutableStateOf(false)
        // The item has no focusable here, so only the selected flag can trigger the scroll.
        val scrollState = setScrolledItem(Modifier.bringIntoViewWhenSelectedWithMargins()) { selected }
        assertEquals(0, scrollState.value)
        selected = true
        rule.mainClock.advanceTimeBy(500)
        rule.runOnIdle { assertTrue(scrollState.value >= with(rule.density) { 220.dp.roundToPx() }) }
    }
}
