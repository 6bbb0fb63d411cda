/*
 * Binds actions to key shortcuts for as long as the calling composables stay composed, and runs
 * them when a matching key event arrives. ProvideKeyShortcutsManager places a manager in the tree,
 * and LocalKeyShortcutsManager reads it back. Registrations and onKeyEvent share the manager's
 * shortcut map.
 */
@file:JvmName("KeyShortcutsManagerKt")

package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.Stable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import compose.input.KeyShortcut

@Stable
class KeyShortcutsManager {
    /**
     * Each shortcut maps to every action currently registered for it.
     */
    private val actionsByShortcut = mutableMapOf<KeyShortcut, MutableList<State<() -> Unit>>>()

    @Composable
    fun register(shortcut: KeyShortcut, action: () -> Unit) {
        val currentAction = rememberUpdatedState(action)
        // Keyed on shortcut, so a new shortcut swaps the entry, while a new action lambda only
        // updates currentAction.
        DisposableEffect(shortcut) {
            val actions = actionsByShortcut.getOrPut(shortcut) { mutableListOf() }
            actions.add(currentAction)
            onDispose {
                actions.remove(currentAction)
                // Dropping empty lists stops onKeyEvent from matching a shortcut with nothing to
                // run.
                if (actions.isEmpty()) actionsByShortcut.remove(shortcut)
            }
        }
    }

    @Composable
    fun register(shortcuts: Array<KeyShortcut>, action: () -> Unit) {
        shortcuts.forEach { register(it, action) }
    }

    // Returns true when a registered shortcut matches; actions only run on key down.
    fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        // Only the first matching entry runs; a match also consumes key-up events.
        return actionsByShortcut.entries.find { it.key.matches(keyEvent) }?.let { entry ->
            if (keyEvent.type == KeyEventType.KeyDown) entry.value.forEach { it.value.invoke() }
            true
        } ?: false
    }
}

val LocalKeyShortcutsManager = compositionLocalOf<KeyShortcutsManager> {
    // Reading this outside ProvideKeyShortcutsManager throws.
    error("No KeyShortcutsManager provided here")
}

@Composable
fun ProvideKeyShortcutsManager(
    keyShortcutsManager: KeyShortcutsManager = remember {
        KeyShortcutsManager()
    },
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalKeyShortcutsManager provides keyShortcutsManager,
        content = content,
    )
}
