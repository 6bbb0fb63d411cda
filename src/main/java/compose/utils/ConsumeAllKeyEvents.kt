package compose.utils

import androidx.compose.ui.input.key.KeyEvent

// Accepts every key event while the dragged content is shown.
internal object ConsumeAllKeyEvents : (KeyEvent) -> Boolean {
    /**
     * Returning true marks every key event consumed, so none reach other handlers during the drag.
     */
    override fun invoke(event: KeyEvent): Boolean {
        // Returning true for every event consumes it.
        return true
    }
}
