/*
 * Modifier extensions that attach a FocusRequester to an element and ask it for focus, either
 * through requestFocusWhen keyed on ModifierLocalSelected or when the mouse presses on the
 * element.
 */
package compose.utils

import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import compose.input.onMousePress

/**
 * The requester is remembered so it survives recomposition, and it is attached to this element
 * here because the overload below only passes it on.
 */
fun Modifier.requestFocusWhenSelected() = composed {
    val focusRequester = remember { FocusRequester() }
    focusRequester(focusRequester).requestFocusWhenSelected(focusRequester)
}

fun Modifier.requestFocusWhenSelected(
    focusRequester: FocusRequester
): Modifier = requestFocusWhen(ModifierLocalSelected, focusRequester)

fun Modifier.requestFocusWhenMousePressed(
    focusRequester: FocusRequester? = null,
    interactionSource: MutableInteractionSource? = null
): Modifier {
    return composed {
        // Keyed on focusRequester so that a new caller-supplied requester replaces the remembered
        // one. With null, one private requester is created once and kept.
        val requester = remember(focusRequester) { focusRequester ?: FocusRequester() }
        // focusable lets the element take focus, so the requestFocus call on mouse press has a
        // target. If an interactionSource is given, its focus interactions are reported there.
        Modifier.focusRequester(requester)
            .focusable(interactionSource = interactionSource)
            .onMousePress(onMousePress = { requester.requestFocus() })
    }
}
