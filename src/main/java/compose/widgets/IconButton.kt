/*
 * Builds an icon button from a clickable Material Surface that is transparent and uses the theme's
 * small shape. A flag decides whether it can take focus, and the same enabled flag drives both the
 * click handling and the content wrapper.
 */
package compose.widgets

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import compose.utils.ProvideEnabledLocalContentAlpha

/**
 * A compositional, remix of material's [IconButton] using `Surface`.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusable: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    // The focus lambda is remembered with focusable as its key, so it is rebuilt only when that
    // flag changes. With the default of false, the button cannot take focus.
    val finalModifier =
        modifier.focusProperties(
            remember<FocusProperties.() -> Unit>(focusable) {
                {
                    canFocus = focusable
                }
            }
        )
    Surface(
        onClick = onClick,
        modifier = finalModifier,
        enabled = enabled,
        color = Color.Transparent,
        shape = MaterialTheme.shapes.small,
        interactionSource = interactionSource
    ) {
        // Enabled is passed on again here, so the content follows the same enabled state as the
        // Surface around it.
        ProvideEnabledLocalContentAlpha(enabled = enabled) {
            content()
        }
    }
}
