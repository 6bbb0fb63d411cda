package compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

// Composable lambdas that build the text field and the colored box demos with their tooltips.
// TextTooltip comes from WidgetGalleryKt.

@Composable
fun textFieldItem(value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit, modifier: Modifier) {
    // Autocorrect is off and the field is single line, so the keyboard does not replace typed
    // words and text scrolls instead of wrapping.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        keyboardOptions = KeyboardOptions(autoCorrect = false),
        singleLine = true,
    )
}

internal val redBoxTooltip: @Composable () -> Unit = {
    TextTooltip("Red Box")
}

/**
 * The box has no size of its own and fills whatever space its parent allows.
 */
internal val redBox: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Red))
}

internal val greenBoxTooltip: @Composable () -> Unit = {
    TextTooltip("Green Box")
}

internal val greenBox: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Green))
}

internal val blueBoxTooltip: @Composable () -> Unit = {
    TextTooltip("Blue Box")
}

internal val blueBox: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Blue))
}

internal val yellowBoxTooltip: @Composable () -> Unit = {
    TextTooltip("Yellow Box")
}

/**
 * Only this box is translucent: alpha 0.8 lets 20% of whatever lies beneath show through the
 * yellow.
 */
internal val yellowBox: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Yellow.copy(alpha = 0.8f)))
}
