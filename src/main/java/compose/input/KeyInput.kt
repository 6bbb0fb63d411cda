package compose.input

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventType
import compose.utils.onPointerEvent

/**
 * Runs [action] on key down of [key]. By default it listens on the preview pass, before the
 * focused element itself, and consumes the key's down and up events.
 */
fun Modifier.onKeyShortcut(
    key: Key,
    onPreview: Boolean = true,
    consume: Boolean = true,
    action: () -> Unit,
): Modifier = onKeyShortcut(onPreview, consume, { it.key == key }, action)

/**
 * Runs [action] on key down of any of [shortcuts].
 */
fun Modifier.onKeyShortcut(
    shortcuts: Array<KeyShortcut>,
    onPreview: Boolean = true,
    consume: Boolean = true,
    action: () -> Unit,
): Modifier = onKeyShortcut(onPreview, consume, { event -> shortcuts.any { it.matches(event) } }, action)

/**
 * Shared by both public overloads; they differ only in how a key event is matched.
 */
private fun Modifier.onKeyShortcut(
    onPreview: Boolean,
    consume: Boolean,
    matches: (KeyEvent) -> Boolean,
    action: () -> Unit,
): Modifier {
    val handler = { event: KeyEvent ->
        if (matches(event)) {
            // The action runs only on key down, but the matching key up is consumed too when
            // [consume] is true, so the pair does not reach other handlers.
            if (event.type == KeyEventType.KeyDown) action()
            consume
        } else {
            // Events that do not match are never consumed.
            false
        }
    }
    // The preview pass runs from parent to child, before the focused element sees the key.
    return if (onPreview) onPreviewKeyEvent(handler) else onKeyEvent(handler)
}

/**
 * Calls [onMousePress] when a pointer button is pressed over the element. The event is not
 * consumed, so it still reaches the other handlers.
 */
fun Modifier.onMousePress(onMousePress: () -> Unit): Modifier =
    onPointerEvent(PointerEventType.Press) { onMousePress() }
