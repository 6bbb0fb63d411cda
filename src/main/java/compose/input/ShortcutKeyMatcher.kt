package compose.input

import androidx.compose.runtime.Immutable
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.utf16CodePoint

/**
 * Matches a key event to a [compose.input.PhysicalKey] or a [Char].
 */
@Immutable
sealed interface ShortcutKeyMatcher {

    /**
     * Returns true if the given [event] matches this key matcher.
     */
    fun matches(event: KeyEvent): Boolean

    /**
     * Matches a key event to a [compose.input.PhysicalKey].
     */
    class PhysicalKey(val key: compose.input.PhysicalKey) : ShortcutKeyMatcher {
        /**
         * Compares the logical key reported by the event, so the match is independent of which
         * character the key produces under the current layout or modifiers.
         */
        override fun matches(event: KeyEvent) = event.key == key.key
    }

    /**
     * Matches a key event to a [Char].
     */
    class Char(val char: kotlin.Char) : ShortcutKeyMatcher {
        /**
         * Compares the produced UTF-16 code point, so layout and Shift affect the match;
         * characters outside the BMP can never equal a single Char.
         */
        override fun matches(event: KeyEvent) = event.utf16CodePoint == char.code
    }

}
