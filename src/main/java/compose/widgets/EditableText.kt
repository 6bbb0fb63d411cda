/*
 * Shows a single-line text that acts as a label until it is double-clicked, then turns into an
 * editable field with all of its text selected and focused. The editing flag, text value, focus
 * requester and interaction source are remembered across recompositions. The field is enabled only
 * while the editing flag is set. Editing ends on Enter or when focus leaves, and the edited text
 * stays in local state without being passed back to the caller.
 */
package compose.widgets

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import compose.input.KeyShortcut
import compose.input.onKeyShortcut

@Composable
fun EditableText(
    text: String,
    modifier: Modifier = Modifier,
) {
    var isEditing by remember { mutableStateOf(false) }
    // The text parameter only seeds this value on first composition, because remember has no key.
    var textValue by remember { mutableStateOf(TextFieldValue(text)) }
    val textFieldFocusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }

    BasicTextField(
        value = textValue,
        onValueChange = { textValue = it },
        modifier = modifier
            .pointerHoverIcon(
                when {
                    // The I-beam cursor shows only while editing, and overrideDescendants stops
                    // inner nodes from setting their own icon.
                    isEditing -> PointerIcon.Text
                    else -> PointerIcon.Default
                },
                overrideDescendants = true,
            )
            .onFocusChanged { focusState ->
                if (!focusState.hasFocus) {
                    // Clicking elsewhere takes focus away, which leaves edit mode and disables the
                    // field again.
                    isEditing = false
                }
            }
            .onKeyShortcut(KeyShortcut.anyEnter(), consume = true) {
                isEditing = false
                // Collapsing the selection to 0 clears the whole-text highlight left by the double
                // click.
                textValue = textValue.copy(selection = TextRange.Zero)
            }
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                // Editing starts on double click, selecting the whole text
                onDoubleClick = {
                    isEditing = true
                    textValue = textValue.copy(selection = TextRange(0, textValue.text.length))
                },
                onClick = {},
            )
            .focusRequester(textFieldFocusRequester)
            .fillMaxWidth(),
        enabled = isEditing,
        singleLine = true,
        interactionSource = interactionSource,
    )

    if (isEditing) {
        // The Unit key runs this once each time editing starts, after the composition that enables
        // the field, so the focus request reaches an enabled field.
        LaunchedEffect(Unit) {
            textFieldFocusRequester.requestFocus()
        }
    }
}
