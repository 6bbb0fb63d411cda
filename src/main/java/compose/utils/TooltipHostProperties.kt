package compose.utils

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/**
 * Used to specify the properties of a tooltip provider host, i.e. transitions, delays & decorators.
 */
public class TooltipHostProperties(
    public val showTransition: EnterTransition = fadeIn(),
    public val hideTransition: ExitTransition = fadeOut(),
    public val decorator: TooltipDecorator = TooltipDefaults.decoration,
    public val hideDelayMillis: Int = 200,
)
