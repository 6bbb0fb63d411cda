/*
 * Shows a text field for an optional typed value, keeping the typed text and the last parsed value
 * in remembered state. Each edit is parsed by the converter, and the caller gets the parsed value,
 * or null when parsing fails. The error flag and tooltip message come from the current text, and
 * the text is reformatted on losing focus. The converter factories parse and format Doubles and
 * Ints, and their exceptions' messages become the tooltip.
 */
package compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged

import compose.utils.formatDecimal
import compose.utils.tooltip

@Composable
fun <T> ValueTextField(value: T?, onValueChange: (T?) -> Unit, stringConverter: StringConverter<T>, textFieldProvider: TextFieldProvider<T>) {
    // String value of "", in case our original value is null
    // This can NOT be "null" string, because if the user tries to input that, we won't know
    // if it is the value "null" or indication of input failure
    val internalValue = remember { mutableStateOf<T?>(null) }
    val textValue = remember { mutableStateOf("") }
    // applyNewTextValue sets internalValue before calling onValueChange, so when a caller passes
    // the parsed value back, the text stays as typed rather than being rebuilt.
    if(value!=internalValue.value) {
        // Different value set from above. Use it.
        internalValue.value = value
        textValue.value = if(value==null) { "" } else { stringConverter.valueToString(value) }
    }

    // TODO verify that this is the only needed case to reset error status...

    val (isError, errorText) = remember(stringConverter) {
        derivedStateOf {
            // Empty text counts as an error with a null message, so no tooltip is shown.
            if(textValue.value=="") {
                true to null
            } else {
                // Parsing runs again here; runCatching catches any Throwable, and its message
                // becomes the tooltip text.
                val v = runCatching {
                    stringConverter.stringToValue(textValue.value)
                }
                (v.exceptionOrNull()!==null) to v.exceptionOrNull()?.message
            }
        }
    }.value

    fun applyNewTextValue(s: String) {
        textValue.value = s
        val v = try {
            stringConverter.stringToValue(s)
        } catch (e: RuntimeException) {
            // Both the held value and the callback get null, so a caller that stores null and
            // passes it back leaves the invalid text in place.
            internalValue.value = null
            onValueChange(null)
            return
        }
        // The callback fires only when the parsed value differs from the caller's current value.
        if (v != value) {
            internalValue.value = v
            onValueChange(v)
        }
    }

    val onTextChange = remember(stringConverter, onValueChange, value) {
        { s: String -> applyNewTextValue(s) }
    }

    // Keyed on isError so the lambda checks the current error state.
    val onFocusChange = remember(isError, stringConverter) {
        { focusState: FocusState ->
            // If having a value, and as we don't yet have focus, reformat, for example remove .000 decimals
            if(!focusState.hasFocus && !isError) {
                // With a held value, the text is rebuilt through the converter, replacing the
                // typed form.
                internalValue.value?.let {
                    textValue.value = stringConverter.valueToString(it)
                }
            }
        }
    }
    textFieldProvider.textField(
        textValue.value,
        onTextChange,
        internalValue.value,
        isError,
        Modifier
            .onFocusChanged(onFocusChange)
            .then(errorText?.let { Modifier.tooltip(it) } ?: Modifier)
    )
}

@Stable
fun DecimalDoubleConverter(decimalPlaces: Int?): StringConverter<Double> = object : StringConverter<Double> {
    override fun valueToString(value: Double): String {
        return formatDecimal(value, decimalPlaces)
    }

    override fun stringToValue(string: String): Double {
        // An unparsable string throws NumberFormatException, a RuntimeException, which
        // applyNewTextValue treats as failure.
        return string.toDouble()
    }
}

@Stable
fun ConstrainedDecimalIntConverter(
    constraint: ((Int) -> Boolean)?,
    constraintFailureMessage: (String) -> String = { s -> "Value $s is not legal here" },
): StringConverter<Int> {
    return when(constraint) {
        // With no constraint, DecimalIntConverter is returned instead of a new object.
        null -> DecimalIntConverter
        else -> object : StringConverter<Int> {
            override fun valueToString(value: Int): String {
                return value.toString()
            }

            override fun stringToValue(string: String): Int {
                // With the constraint { it > 0 }, "-3" parses to -3 and fails the check, giving
                // "Value -3 is not legal here"; "abc" gives null and the "not a valid number"
                // message.
                return when (val i = string.toIntOrNull()) {
                    null -> throw IllegalArgumentException("$string is not a valid number")
                    else -> when(constraint(i)) {
                        true -> i
                        false -> throw IllegalArgumentException(constraintFailureMessage(string))
                    }
                }
            }
        }
    }
}

@Stable
fun ConstrainedDecimalDoubleConverter(
    decimalPlaces: Int?,
    constraint: ((Double) -> Boolean)?,
    constraintFailureMessage: (String) -> String = { s -> "Value $s is not legal here" },
): StringConverter<Double> {
    return object : StringConverter<Double> {
        override fun valueToString(value: Double): String {
            return formatDecimal(value, decimalPlaces)
        }

        override fun stringToValue(string: String): Double {
            return when(val d = string.toDoubleOrNull()) {
                null -> throw IllegalArgumentException("$string is not a valid number")
                else -> when(constraint?.invoke(d)) {
                    null -> d
                    true -> d
                    false -> throw IllegalArgumentException(constraintFailureMessage(string))
                }
            }
        }
    }
}
