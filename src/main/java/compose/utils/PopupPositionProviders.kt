/*
 * Works out where a dropdown popup goes relative to its anchor inside the window. The composable
 * rounds the Dp anchor padding and reserved height to pixels. When both round to zero it returns
 * the shared zero-padding provider; otherwise it remembers one built by
 * dropdownMenuPositionProvider. That provider's calculatePosition picks y first through positionY,
 * which also reports whether side placement was chosen, and that flag then decides how positionX
 * computes x.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.ranges.coerceAtLeast

/**
 * 锚点填充和保留高度均为零的预构建 [PopupPositionProvider] 实例。
 */
val ZeroPaddingsDropdownMenuPositionProvider =
    dropdownMenuPositionProvider(
        IntRect.Zero,
        0,
    )

/**
 * 记住一个用于下拉菜单的 [PopupPositionProvider]。
 * 默认情况下，弹出窗口的左侧对齐到锚点的左侧，
 * 如果放不下，则右侧对齐到窗口的右边缘；其顶部对齐到锚点的底部，
 * 如果放不下，则底部对齐到锚点的顶部。如果两者都放不下，提供程序将尝试侧面定位：
 * 右侧空间足够时：左侧对齐到锚点的右侧；
 * 否则左侧空间足够时：右侧对齐到锚点的左侧；
 * 顶部对齐到锚点的顶部，但不低于窗口底部减去保留高度的位置。
 * 填充和保留高度均为零时返回 [ZeroPaddingsDropdownMenuPositionProvider]。
 */
@Composable
fun rememberDropdownMenuPositionProvider(
    anchorPadding: DpRect = DpRect.Zero,
    reservedHeight: Dp = 0.dp,
): PopupPositionProvider {
    val layoutDirection = LocalLayoutDirection.current
    val density = LocalDensity.current
    // The Dp values are rounded once per layout direction, density and anchorPadding.
    val intAnchorPadding =
        remember(layoutDirection, density, anchorPadding) {
            with(density) {
                IntRect(
                    left = anchorPadding.left.roundToPx(),
                    top = anchorPadding.top.roundToPx(),
                    right = anchorPadding.right.roundToPx(),
                    bottom = anchorPadding.bottom.roundToPx(),
                )
            }
        }

    // Rounded separately from the padding, so a change of reserved height alone does not recompute
    // the padding rect.
    val minReservedHeight = remember(density, reservedHeight) { density.run { reservedHeight.roundToPx() } }

    // The zero test happens after rounding, so a padding of 0.2dp at density 1 rounds to 0 px and
    // still gets the shared instance without allocating a new provider.
    return if (intAnchorPadding == IntRect.Zero && minReservedHeight == 0) {
        ZeroPaddingsDropdownMenuPositionProvider
    } else {
        // Keyed on the pixel values, so a Dp change that rounds to the same pixels keeps the same
        // provider object.
        remember(intAnchorPadding, minReservedHeight) { dropdownMenuPositionProvider(intAnchorPadding, minReservedHeight) }
    }
}

fun dropdownMenuPositionProvider(
    anchorPadding: IntRect,
    minReservedHeight: Int,
): PopupPositionProvider =
    object : PopupPositionProvider {
        // reservedHeight below is never less than the popup height, so every "fits" test in
        // positionY checks room for the whole popup, plus any extra reserve.
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize,
        ): IntOffset {
            // 最小保证的剩余空间，以像素为单位。
            val reservedHeight = maxOf(minReservedHeight, popupContentSize.height)
            // y must be computed first because positionX needs the side-placement flag it returns.
            val (y, isSidePositioning) =
                positionY(
                    anchorBounds = anchorBounds,
                    anchorPadding = anchorPadding,
                    windowSize = windowSize,
                    reservedHeight = reservedHeight,
                    popupContentSize = popupContentSize,
                )

            val x =
                positionX(
                    anchorBounds = anchorBounds,
                    anchorPadding = anchorPadding,
                    windowSize = windowSize,
                    popupContentSize = popupContentSize,
                    isSidePositioning = isSidePositioning,
                )

            return IntOffset(x, y)
        }

        // 返回 y 坐标以及是否采用侧面定位。
        private fun positionY(
            anchorBounds: IntRect,
            anchorPadding: IntRect,
            windowSize: IntSize,
            reservedHeight: Int,
            popupContentSize: IntSize,
        ): Pair<Int, Boolean> {
            // 显示在底部
            return if (anchorBounds.bottom + anchorPadding.bottom <= windowSize.height - reservedHeight) {
                // Below wins when the padded anchor bottom plus reservedHeight stays inside the
                // window: with window height 800, popup 300 and padded bottom 508, 508 > 500 fails
                // and the above case is tried.
                anchorBounds.bottom + anchorPadding.bottom to false
            } else if (
            // 显示在顶部
                anchorBounds.top - anchorPadding.top - reservedHeight >= 0
            ) {
                // The space check uses reservedHeight, but the offset subtracts only the popup
                // height, so the popup's bottom edge sits exactly at the padded anchor top.
                anchorBounds.top - anchorPadding.top - popupContentSize.height to false
            } else {
                // True when the free width on either side of the padded anchor is at least the
                // popup width, whichever side that is.
                val anchorInLeftPartOfScreen =
                    maxOf(
                        anchorBounds.left - anchorPadding.left,
                        windowSize.width - (anchorBounds.right + anchorPadding.right),
                    ) >=
                        popupContentSize.width

                // 我们有足够的空间将菜单对齐到侧面，
                // 且窗口高度足以容纳保留高度。
                if (anchorInLeftPartOfScreen && windowSize.height >= reservedHeight) {
                    // 顶部对齐到锚点的顶部，但不低于窗口底部减去保留高度的位置。
                    minOf(
                        anchorBounds.top - anchorPadding.top,
                        windowSize.height - reservedHeight,
                    ) to true
                } else {
                    // 回退为显示在锚点底部。
                    anchorBounds.bottom + anchorPadding.bottom to false
                }
            }
        }

        // Returns the popup's left x; the side flag from positionY switches between aligning under
        // or over the anchor and placing beside it.
        private fun positionX(
            anchorBounds: IntRect,
            anchorPadding: IntRect,
            windowSize: IntSize,
            popupContentSize: IntSize,
            isSidePositioning: Boolean,
        ): Int {
            // Example: window width 400, popup width 150, padded anchor left 300 gives min(300,
            // 250) = 250; a popup wider than the window gives a negative value, which is raised to
            // 0.
            return if (!isSidePositioning) {
                // 水平对齐：锚点的左侧，必要时左移以留在窗口内
                minOf(
                    anchorBounds.left - anchorPadding.left,
                    windowSize.width - popupContentSize.width,
                ).coerceAtLeast(0)
            } else {
                // 显示在右侧
                if (windowSize.width - (anchorBounds.right + anchorPadding.right) >= popupContentSize.width) {
                    // Right side first, with the popup's left edge at the padded anchor right.
                    anchorBounds.right + anchorPadding.right
                } else if ( // 显示在左侧
                    anchorBounds.left - anchorPadding.left - popupContentSize.width >= 0
                ) {
                    // Otherwise the popup's right edge meets the padded anchor left.
                    anchorBounds.left - anchorPadding.left - popupContentSize.width
                } else {
                    0
                }
            }
        }
    }
