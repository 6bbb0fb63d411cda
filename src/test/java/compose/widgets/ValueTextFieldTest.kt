/*
 * Tests ValueTextField with the decimal converters. The provider renders a plain TextField tagged
 * "field". setField keeps the value in state, logs every value passed to the change callback, and
 * can add a second focusable box to move focus to. Tests type into the field, then check the error
 * semantics, the shown text, the logged values and the tooltip text.
 */
package compose.widgets

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import compose.utils.TooltipHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ValueTextFieldTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Ignores value and passes isError through, so an error shows up as the Error semantics
     * property.
     */
    private val provider = object : TextFieldProvider<Any> {
        @Composable
        override fun textField(text: String, onTextChange: (String) -> Unit, value: Any?, isError: Boolean, modifier: Modifier) {
            TextField(text, onTextChange, modifier.testTag("field"), isError = isError)
        }
    }

    /**
     * The provider is typed Any and is cast to each test's T.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> setField(converter: StringConverter<T>, initial: T?, values: MutableList<T?>, other: FocusRequester? = null) {
        rule.setContent {
            TooltipHost {
                Column {
                    var value by remember { mutableStateOf(initial) }
                    // Each change updates the state and appends to values, so the list holds every
                    // callback in order.
                    ValueTextField(value, { value = it; values.add(it) }, converter, provider as TextFieldProvider<T>)
                    if (other != null) androidx.compose.foundation.layout.Box(Modifier.size(10.dp).focusRequester(other).focusable())
                }
            }
        }
    }

    private val isError = SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)

    @Test
    fun constrainedIntConverterPassesValidNumbersAndMarksBadTextWithItsMessage() {
        val values = mutableListOf<Int?>()
        // The predicate accepts 0..100 only.
        setField(ConstrainedDecimalIntConverter({ it in 0..100 }), 5, values)
        val field = rule.onNodeWithTag("field")
        field.performTextReplacement("42")
        field.assert(!isError)
        // The text that does not parse stays shown as typed, marked with an error.
        field.performTextReplacement("4x")
        field.assert(isError)
        field.assertTextEquals("4x")
        field.performTextReplacement("150")
        field.assert(isError)
        // 42 for "42", then null for "4x" and null for "150", which parses but is outside 0..100.
        assertEquals(listOf(42, null, null), values)
        // The clock stops, and 700 ms after the pointer moves onto the field the tooltip must show
        // the rejected value's message.
        rule.mainClock.autoAdvance = false
        field.performMouseInput { moveTo(center) }
        rule.mainClock.advanceTimeBy(700)
        rule.onNodeWithText("Value 150 is not legal here").assertExists()
    }

    @Test
    fun unconstrainedIntConverterRejectsNonNumbers() {
        val converter = ConstrainedDecimalIntConverter(null)
        assertEquals(7, converter.stringToValue("7"))
        // With no constraint, "7" parses and "seven" fails with the standard integer parse
        // message.
        assertEquals(
            "For input string: \"seven\"",
            runCatching { converter.stringToValue("seven") }.exceptionOrNull()?.message,
        )
    }

    @Test
    fun decimalFieldReformatsItsTextOnFocusLoss() {
        val values = mutableListOf<Double?>()
        val other = FocusRequester()
        // Two decimal places, non-negative values only, starting from null.
        setField(ConstrainedDecimalDoubleConverter(2, { it >= 0 }), null, values, other)
        val field = rule.onNodeWithTag("field")
        field.performTextReplacement("1.5")
        // While the field keeps focus, the text stays exactly as typed.
        field.assertTextEquals("1.5")
        rule.runOnIdle { other.requestFocus() }
        // Moving focus to the other box rewrites the text with two decimal places.
        field.assertTextEquals("1.50")
        // Only 1.5 is logged, once; the reformat does not send another value.
        assertEquals(listOf(1.5), values)
        // With null passed, a whole number prints with no decimal part.
        assertEquals("3", DecimalDoubleConverter(null).valueToString(3.0))
    }
}
