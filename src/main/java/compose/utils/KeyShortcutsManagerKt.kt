@file:JvmName("KeyShortcutsManagerKt")

package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember

/**
 * Reading this outside ProvideKeyShortcutsManager fails at once instead of silently dropping
 * shortcuts.
 */
val LocalKeyShortcutsManager = compositionLocalOf<KeyShortcutsManager> {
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
