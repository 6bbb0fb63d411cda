/*
 * Records the latest focus state reported by its modifier, so callers can read whether that
 * element or a child has focus.
 */
package compose.utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged

class FocusStateHolder {
    var state by mutableStateOf<FocusState?>(null)
        private set
    /**
     * Until this modifier is attached and reports, state stays null and hasFocus is false.
     */
    val modifier = Modifier.onFocusChanged { state = it }
    val hasFocus get() = state?.hasFocus ?: false
}
