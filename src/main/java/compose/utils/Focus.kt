/*
 * Modifier and composable helpers that move focus to a FocusRequester: when a modifier local turns
 * true, once when composition starts, or with retries over a few frames until the requester can
 * take focus.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.modifier.ModifierLocal
import androidx.compose.ui.modifier.modifierLocalConsumer
import kotlinx.coroutines.launch

// Requests focus each time the modifier local's value changes to true.
fun Modifier.requestFocusWhen(modifierLocal: ModifierLocal<Boolean?>, focusRequester: FocusRequester) =
    composed {
        val scope = rememberCoroutineScope()
        // State resets whenever a different modifierLocal is passed and starts as null, so a first
        // reading of true requests focus.
        var currentValue: Boolean? by remember(modifierLocal) { mutableStateOf(null) }
        modifierLocalConsumer {
            val newValue = modifierLocal.current
            // Only a change to true requests focus: null→true and false→true do, true→true does
            // not.
            if (currentValue != true && newValue == true) {
                // Launched in a coroutine because the retry loop suspends between frames.
                scope.launch { focusRequester.requestFocusWhenInitialized() }
            }
            // A null reading keeps the previous value, so true→null→true requests focus only once.
            if (newValue != null) currentValue = newValue
        }
    }

@Composable
fun Modifier.requestInitialFocus(): Modifier {
    val focusRequester = remember { FocusRequester() }
    // The Unit key makes the request run once when entering composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    return focusRequester(focusRequester)
}

@Composable
fun rememberFocusStateHolder() = remember { FocusStateHolder() }

/**
 * Requests focus; while the requester is not attached to a focus target yet, tries again on each of
 * the next few frames.
 */
suspend fun FocusRequester.requestFocusWhenInitialized() {
    // Up to ten attempts. A false result or a thrown exception waits one frame, and after ten
    // failures it returns without focusing.
    repeat(10) {
        if (runCatching { requestFocus(FocusDirection.Enter) }.getOrDefault(false)) return
        withFrameNanos { }
    }
}
