/*
 * Maps an enabled flag onto Material content alpha and colour, and closes a dropdown menu state by
 * setting its status directly.
 */
package compose.utils

import androidx.compose.material.ContentAlpha
import androidx.compose.material.DropdownMenuState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Gives full opacity when enabled, otherwise the theme's disabled alpha.
 */
@Composable
fun ContentAlpha.enabled(enabled: Boolean): Float = if (enabled) 1f else disabled

@Composable
fun Color.withEnabledAlpha(enabled: Boolean): Color = if (enabled) {
    this
} else {
    // Only the alpha changes; the colour's channels stay the same.
    copy(alpha = ContentAlpha.disabled)
}

@Composable
fun ProvideEnabledLocalContentAlpha(enabled: Boolean, content: @Composable () -> Unit) {
    // Everything composed in content reads this alpha as LocalContentAlpha.
    CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.enabled(enabled)) {
        content()
    }
}

@OptIn(ExperimentalMaterialApi::class)
internal fun DropdownMenuState.close() {
    status = DropdownMenuState.Status.Closed
}
