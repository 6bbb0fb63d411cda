/*
 * Drives the whole widget gallery through the Compose test rule. Each test opens one page by
 * clicking its name in the page list, then checks that page with clicks, key presses, pointer
 * moves, clock steps or captured pixels.
 */
package compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class GalleryTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Every test composes the gallery afresh before clicking; waitForIdle lets the chosen page
     * compose before the test looks for its texts.
     */
    private fun openPage(name: String) {
        rule.setContent { WidgetGallery.WidgetsGallery() }
        rule.onNodeWithText(name).performClick()
        rule.waitForIdle()
    }

    /**
     * Sends each key code, wrapped back into a Key, to the root as a press and release, in the
     * order given.
     */
    private fun pressKeys(vararg keys: Long) = rule.onRoot().performKeyInput { keys.forEach { pressKey(Key(it)) } }

    @Test
    fun pageListSelectsWithMouseAndKeys() {
        openPage("Editable Text")
        rule.onNodeWithText("Edit me").assertExists()
        // Down moves the page list's selection to the next page, whose content is expected to
        // replace that of Editable Text.
        pressKeys(Key.DirectionDown.keyCode)
        rule.onNodeWithText("Source of wealth").assertExists()
        rule.onNodeWithText("Edit me").assertDoesNotExist()
        // Two steps up go past Editable Text to an earlier page that shows the word secret.
        pressKeys(Key.DirectionUp.keyCode, Key.DirectionUp.keyCode)
        rule.onNodeWithText("secret").assertExists()
    }

    @Test
    fun dropdownBoxShowsTheChosenItem() {
        openPage("Dropdown Box")
        // Clicking the shown item secret opens the choices; after bomb is picked, only bomb is
        // expected among these texts.
        rule.onNodeWithText("secret").performClick()
        rule.onNodeWithText("bomb").performClick()
        rule.onNodeWithText("bomb").assertExists()
        rule.onNodeWithText("paper").assertDoesNotExist()
    }

    @Test
    fun editableTextEditsOnDoubleClickUntilEnter() {
        openPage("Editable Text")
        // The text starts out disabled, and a double-click turns it into an enabled, editable
        // field.
        rule.onNodeWithText("Edit me").assertIsNotEnabled().performMouseInput { doubleClick() }
        rule.onNodeWithText("Edit me").assertIsEnabled()
            .performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("Edited")) }
        // Enter ends editing, so the new text is expected back in its disabled state.
        pressKeys(Key.Enter.keyCode)
        rule.onNodeWithText("Edited").assertIsNotEnabled()
    }

    @Test
    fun simpleGridShowsHeaderAndData() {
        openPage("Simple Grid")
        // Header titles and the cells of one data row must all be present; the dollar sign is
        // escaped so it is not read as a string template.
        listOf("No.", "Name", "Age", "Net Worth", "Nationality", "Source of wealth", "Ada Example", "\$120 B")
            .forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun treeListExpandsCollapsesAndSelectsTheAncestor() {
        openPage("Tree List")
        // Clicking node 1 selects it, so the arrow keys that follow act on it.
        rule.onNodeWithText("1").performClick()
        pressKeys(Key.DirectionRight.keyCode)
        rule.onNodeWithText("11").assertExists()
        // Down moves the selection to child 11, and Right expands it to show 111.
        pressKeys(Key.DirectionDown.keyCode, Key.DirectionRight.keyCode)
        rule.onNodeWithText("111").assertExists()
        // The toggle of node 1 collapses it while 11 is selected: 1 becomes the selection.
        rule.onAllNodesWithText("-")[0].performClick()
        rule.onNodeWithText("11").assertDoesNotExist()
        // Right now expands node 1 again, which shows that collapsing moved the selection onto it.
        pressKeys(Key.DirectionRight.keyCode)
        rule.onNodeWithText("11").assertExists()
        pressKeys(Key.DirectionLeft.keyCode)
        rule.onNodeWithText("11").assertDoesNotExist()
    }

    @Test
    fun autoSuggestFillsTheChosenWordAndSuggestsNothingForEmptyText() {
        openPage("Auto-Suggest Text Field")
        // The field is the node that accepts text input.
        val field = rule.onNode(hasSetTextAction())
        // With mixed-case input, search is expected and secret is not, so matching is expected to
        // ignore case.
        field.performTextInput("sEa")
        rule.onNodeWithText("search").assertExists()
        rule.onNodeWithText("secret").assertDoesNotExist()
        rule.onNodeWithText("seal").performClick()
        // Picking a suggestion puts it in the field and closes the list of suggestions.
        field.assertTextEquals("seal")
        rule.onNodeWithText("search").assertDoesNotExist()
        // Empty text must suggest nothing rather than every word.
        field.performTextReplacement("")
        rule.onNodeWithText("secret").assertDoesNotExist()
    }

    @Test
    fun easyTooltipShowsAfterItsDelayAndHidesAfterLeaving() {
        openPage("Easy Tooltips")
        // With autoAdvance off, time moves only through advanceTimeBy, so the tooltip's delay can
        // be stepped.
        rule.mainClock.autoAdvance = false
        val redBoxCentre = with(rule.density) { Offset(314.dp.toPx(), 74.dp.toPx()) }
        // The first root is used so that mouse moves are given in the coordinates of the gallery's
        // own content.
        val mainRoot = rule.onAllNodes(isRoot())[0]
        mainRoot.performMouseInput { moveTo(redBoxCentre) }
        rule.mainClock.advanceTimeBy(300)
        rule.onNodeWithText("Red Box").assertDoesNotExist()
        // No tooltip appears after 300 ms, but one appears after 700 ms in all, so its delay lies
        // between the two.
        rule.mainClock.advanceTimeBy(400)
        rule.onNodeWithText("Red Box").assertExists()
        // Moving 400 pixels down takes the pointer off the box, and a second later the tooltip
        // must be gone.
        mainRoot.performMouseInput { moveTo(redBoxCentre + Offset(0f, 400f)) }
        rule.mainClock.advanceTimeBy(1000)
        rule.onNodeWithText("Red Box").assertDoesNotExist()
    }

    @Test
    fun segmentedButtonSelectsOnClick() {
        openPage("Segmented Buttons")
        val secondOfFirstGroup = rule.onAllNodesWithText("Item 2")[0]
        // Samples the pixel 6 pixels in from the left edge at half the button's height, inside its
        // background.
        fun background() = secondOfFirstGroup.captureToImage().toPixelMap().let { it[6, it.height / 2] }
        val unselected = background()
        secondOfFirstGroup.performClick()
        rule.waitForIdle()
        // Selected buttons take the theme's secondary colour, a teal.
        assertTrue(background().let { it.red < 0.1f && it.green > 0.7f && it.blue > 0.6f })
        // Before the click, the sampled pixel was nearly full red, far from the teal.
        assertTrue(unselected.red > 0.9f)
    }

    @Test
    fun tabbedPaneShowsThePageOfTheClickedTab() {
        openPage("Tabbed Pane")
        // While page 1 is shown, two texts read Page 1; after Page 3's tab is clicked, Page 3 has
        // two and Page 1 keeps only one.
        rule.onAllNodesWithText("Page 1").assertCountEquals(2)
        rule.onNodeWithText("Page 3").performClick()
        rule.onAllNodesWithText("Page 3").assertCountEquals(2)
        rule.onAllNodesWithText("Page 1").assertCountEquals(1)
    }

    @Test
    fun lineGraphMarksTheValuesUnderThePointer() {
        openPage("Line Graph")
        val pointer = with(rule.density) { Offset(700.dp.toPx(), 300.dp.toPx()) }
        // Counts the pixels in the pointer's column whose red, green and blue add up to less than
        // 2, out of 3 for white.
        fun darkPixelsInPointerColumn() = rule.onRoot().captureToImage().toPixelMap().let { map ->
            (0 until map.height).count { y -> map[pointer.x.toInt(), y].let { it.red + it.green + it.blue < 2f } }
        }
        val before = darkPixelsInPointerColumn()
        rule.onRoot().performMouseInput { moveTo(pointer) }
        rule.waitForIdle()
        // Hovering must darken more than 100 extra pixels in that column.
        assert(darkPixelsInPointerColumn() > before + 100)
    }
}
