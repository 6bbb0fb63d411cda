/*
 * Checks where dropdownMenuPositionProvider places a 150x250 popup, with left-to-right layout and
 * no extra offset: below the anchor, above it, beside it, or back below when no side fits.
 */
package compose.utils

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertEquals
import org.junit.Test

class PopupPositionProvidersTest {
    private fun position(anchor: IntRect, window: IntSize, popup: IntSize = IntSize(150, 250), padding: IntRect = IntRect.Zero) =
        dropdownMenuPositionProvider(padding, 0).calculatePosition(anchor, window, LayoutDirection.Ltr, popup)

    @Test
    fun belowTheAnchorWhenItFitsShiftedLeftToStayInTheWindow() {
        // The anchor's bottom is 120, and a popup 150 wide at x 100 fits inside 1000.
        assertEquals(IntOffset(100, 120), position(IntRect(100, 100, 200, 120), IntSize(1000, 1000)))
        // 900 + 150 passes 1000, so x shifts to 1000 - 150 = 850. y is the bottom 120 plus padding
        // 10 = 130.
        assertEquals(IntOffset(850, 130), position(IntRect(900, 100, 990, 120), IntSize(1000, 1000), padding = IntRect(0, 0, 0, 10)))
    }

    @Test
    fun aboveTheAnchorWhenBelowIsTooLow() {
        // 920 + 250 passes 1000, so the popup goes above: 900 - 250 = 650.
        assertEquals(IntOffset(100, 650), position(IntRect(100, 900, 200, 920), IntSize(1000, 1000)))
    }

    @Test
    fun besideTheAnchorWhenNeitherFitsRightFirstThenLeft() {
        // With height 300, neither 120 + 250 nor 100 - 250 fits. The popup goes right at x 200, or
        // left at 850 - 150 = 700 when 950 + 150 passes 1000. y 50 puts its 250 height flush with
        // the bottom.
        assertEquals(IntOffset(200, 50), position(IntRect(100, 100, 200, 120), IntSize(1000, 300)))
        assertEquals(IntOffset(700, 50), position(IntRect(850, 100, 950, 120), IntSize(1000, 300)))
    }

    @Test
    fun belowTheAnchorWhenNoSideFits() {
        // Width 300: the right (200 + 150) and the left (100 - 150) both fail, so the popup falls
        // back to below.
        assertEquals(IntOffset(100, 120), position(IntRect(100, 100, 200, 120), IntSize(300, 300)))
    }
}
