/*
 * Tests the prefix and suffix visual transformations on "12", and their chaining with plus, by
 * checking the shown text and the offset mappings in both directions.
 */
package compose.widgets

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test

class VisualTransformationsTest {
    private val twelve = AnnotatedString("12")

    @Test
    fun suffixMapsOffsetsInsideItToTheEndOfTheText() {
        val transformed = AppendSuffixTransformation({ " kg" }).filter(twelve)
        assertEquals("12 kg", transformed.text.text)
        // Original offsets before a suffix stay the same. Transformed offset 4 lies inside " kg"
        // and maps back to 2, the end of "12".
        assertEquals(1, transformed.offsetMapping.originalToTransformed(1))
        assertEquals(2, transformed.offsetMapping.transformedToOriginal(4))
    }

    @Test
    fun prefixShiftsOffsetsByItsLength() {
        val transformed = PrependPrefixTransformation({ "$ " }).filter(twelve)
        assertEquals("$ 12", transformed.text.text)
        // "$ " is 2 long: original 1 maps to 3, transformed 1 inside the prefix maps to 0, and
        // transformed 3 maps to 1.
        assertEquals(3, transformed.offsetMapping.originalToTransformed(1))
        assertEquals(0, transformed.offsetMapping.transformedToOriginal(1))
        assertEquals(1, transformed.offsetMapping.transformedToOriginal(3))
    }

    @Test
    fun plusChainsBothMappings() {
        val transformed = (PrependPrefixTransformation({ "$ " }) + AppendSuffixTransformation({ " kg" })).filter(twelve)
        assertEquals("$ 12 kg", transformed.text.text)
        // Chained, original 2 maps to 2 + 2 = 4, transformed 6 inside the suffix maps back to 2,
        // and transformed 0 inside the prefix maps to 0.
        assertEquals(4, transformed.offsetMapping.originalToTransformed(2))
        assertEquals(2, transformed.offsetMapping.transformedToOriginal(6))
        assertEquals(0, transformed.offsetMapping.transformedToOriginal(0))
    }
}
