package compose.input

import androidx.compose.runtime.Immutable
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import compose.utils.hostOs
import compose.utils.isFromApple

/**
 * A key with the modifier keys that must be held with it. Being a data class, equal shortcuts are
 * equal map keys.
 */
@Immutable
data class KeyShortcut(
    val key: PhysicalKey,
    val ctrl: Boolean = false,
    val meta: Boolean = false,
    val alt: Boolean = false,
    val shift: Boolean = false,
) {
    /**
     * The modifier keys must be held exactly as given, so Ctrl+W does not match a plain W.
     */
    fun matches(event: KeyEvent): Boolean =
        ShortcutKeyMatcher.PhysicalKey(key).matches(event) &&
            event.isCtrlPressed == ctrl && event.isMetaPressed == meta &&
            event.isAltPressed == alt && event.isShiftPressed == shift

    /**
     * closeUi reads hostOs once, when the companion is first initialized.
     */
    companion object {
        /** Closes a window or dialog: Cmd+W on Apple hosts, Ctrl+W elsewhere. */
        val closeUi: KeyShortcut =
            if (hostOs.isFromApple()) KeyShortcut(PhysicalKey.W, meta = true) else KeyShortcut(PhysicalKey.W, ctrl = true)

        /**
         * A bare Escape. Shift+Escape does not match, because matches needs all four modifier
         * flags false.
         */
        val esc: KeyShortcut = KeyShortcut(PhysicalKey.Escape)

        /** The main Enter key and the keypad one. */
        fun anyEnter(): Array<KeyShortcut> = arrayOf(KeyShortcut(PhysicalKey.Enter), KeyShortcut(PhysicalKey.NumPadEnter))
    }
}
