/*
 * Builds Compose visual transformations that show a styled suffix after, or a styled prefix
 * before, the text in a field without changing the stored value. Each factory computes the extra
 * string from the current text on every filter call and pairs it with an offset mapping that keeps
 * the cursor within the original characters. The remember variants tint the extra text with the
 * ambient content color at a lower alpha. The plus operator chains two transformations, passing
 * the first one's output to the second.
 */
package compose.widgets

import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * suffix receives the whole current text on each filter, so it can depend on what was typed; for
 * example, "12" with a suffix of " kg" shows "12 kg".
 */
fun AppendSuffixTransformation(suffix:(AnnotatedString) -> String, style: SpanStyle = SpanStyle()): VisualTransformation = VisualTransformation {
     val appendedText = suffix(it)
     val transformedText = buildAnnotatedString {
          append(it)
          pushStyle(style)
          append(appendedText)
          pop()
     }
     TransformedText(
          text = transformedText,
          // The suffix sits after the original text, so offsets inside it map back to the end of the original.
          offsetMapping = object : OffsetMapping {
               override fun originalToTransformed(offset: Int): Int = offset

               // Example: with "12" and " kg", transformed offset 4 maps to min(4, 2) = 2, the end
               // of "12".
               override fun transformedToOriginal(offset: Int): Int = minOf(offset, it.length)
          }
     )
}

@Composable
fun rememberAppendSuffixTransformation(suffixAlpha:Float = ContentAlpha.disabled, suffix:(AnnotatedString) -> String): VisualTransformation {
     // Reading the color outside remember makes it a key, so a change in content color rebuilds
     // the style.
     val color = LocalContentColor.current
     return remember(suffix, color, suffixAlpha) {
          AppendSuffixTransformation(suffix, SpanStyle(color.copy(alpha = suffixAlpha)))
     }
}

fun PrependPrefixTransformation(prefix:(AnnotatedString) -> String, style: SpanStyle = SpanStyle()): VisualTransformation = VisualTransformation {
     // The prefix is computed once per filter so that its length can drive both offset functions
     // below.
     val appendedText = prefix(it)
     val transformedText = buildAnnotatedString {
          pushStyle(style)
          append(appendedText)
          pop()
          append(it)
     }
     TransformedText(
          text = transformedText,
          // Original offsets are shifted right by the prefix length; offsets inside the prefix map to the start.
          offsetMapping = object : OffsetMapping {
               // Example: prefix "$ " has length 2, so original offset 0 maps to 2, just after the
               // prefix.
               override fun originalToTransformed(offset: Int): Int = offset + appendedText.length

               // Example: with "$ ", transformed offset 1 lies inside the prefix and gives max(-1,
               // 0) = 0.
               override fun transformedToOriginal(offset: Int): Int = maxOf(offset - appendedText.length, 0)
          }
     )
}

@Composable
fun rememberPrependPrefixTransformation(prefixAlpha:Float = ContentAlpha.disabled, prefix:(AnnotatedString) -> String): VisualTransformation {
     val color = LocalContentColor.current
     return remember(prefix, color, prefixAlpha) {
          PrependPrefixTransformation(prefix, SpanStyle(color.copy(alpha = prefixAlpha)))
     }
}

/**
 * Order matters: this is applied first and other sees its output, so a prefix or suffix from other
 * wraps the first one's.
 */
operator fun VisualTransformation.plus(other: VisualTransformation) = VisualTransformation { text ->
     val intermediateString = this.filter(text)
     val finalString = other.filter(intermediateString.text)
     TransformedText(
          text = finalString.text,
          // Chains both mappings: forward through the first then the second, backward in reverse order.
          offsetMapping = object : OffsetMapping {
               override fun originalToTransformed(offset: Int): Int =
                    finalString.offsetMapping.originalToTransformed(
                         intermediateString.offsetMapping.originalToTransformed(offset)
                    )

               override fun transformedToOriginal(offset: Int): Int =
                    intermediateString.offsetMapping.transformedToOriginal(
                         finalString.offsetMapping.transformedToOriginal(offset)
                    )
          }
     )
}
