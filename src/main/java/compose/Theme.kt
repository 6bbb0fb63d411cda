package compose

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import compose.utils.SelectionColors

// The theme pieces the library and the gallery use, on top of material.

@Composable
fun Text(text: String, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE) {
    // The default Int.MAX_VALUE sets no line limit.
    androidx.compose.material.Text(text, modifier, maxLines = maxLines)
}

@Composable
fun Text(
    text: AnnotatedString,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // Clip cuts overflowing text at the bounds without an ellipsis.
    androidx.compose.material.Text(text, overflow = overflow, inlineContent = inlineContent)
}

@Composable
fun localContentColor(): Color = LocalContentColor.current

@Composable
fun ProvideLocalContentColor(color: Color, content: @Composable () -> Unit) {
    // Only content inside this call sees the new colour; callers outside keep theirs.
    CompositionLocalProvider(LocalContentColor provides color, content = content)
}

/**
 * A light tint of the primary colour for a selected row, the primary colour itself while the list
 * has focus.
 */
@Composable
fun defaultSelectionColors(): SelectionColors = with(MaterialTheme.colors) {
    // The 0.2 alpha lets 80% of the background show through the primary tint.
    SelectionColors(
        background = primary.copy(alpha = 0.2f),
        focusedBackground = primary,
        content = onSurface,
        focusedContent = onPrimary,
    )
}
