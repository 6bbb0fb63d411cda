package compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Converts values to text and back; [stringToValue] throws on text that is no valid value, with
 * the message shown to the user.
 */
interface StringConverter<T> {
    fun valueToString(value: T): String
    fun stringToValue(string: String): T
}

/**
 * Draws the text field of a [ValueTextField]; [value] is the last valid value, null while the
 * text is none.
 */
interface TextFieldProvider<T> {
    @Composable
    fun textField(text: String, onTextChange: (String) -> Unit, value: T?, isError: Boolean, modifier: Modifier)
}

/** Plain decimal integers; throws NumberFormatException on other text. */
val DecimalIntConverter: StringConverter<Int> = object : StringConverter<Int> {
    override fun valueToString(value: Int): String = value.toString()

    // toInt throws for empty text, signs alone, spaces or values beyond Int, such as 2147483648.
    override fun stringToValue(string: String): Int = string.toInt()
}
