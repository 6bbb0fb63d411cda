package compose.utils

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls so that the item with [index] becomes, if possible, fully visible.
 */
suspend fun LazyListState.scrollToMakeVisible(
    index: Int,
    animate: Boolean = true,
) {
    // Pixel height of the visible area; the scroll offsets below are measured against it.
    val viewportHeight = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
    val visibleItemsInfo = layoutInfo.visibleItemsInfo
    // With nothing laid out there is no reference item to compute offsets from, so no scroll
    // happens.
    if (visibleItemsInfo.isEmpty()) return
    val firstVisibleItem = visibleItemsInfo.first()
    val lastVisibleItem = visibleItemsInfo.last()

    if (index <= firstVisibleItem.index) {
        // When scrolling up, scrolling the index to the top always works fine
        maybeAnimatedScrollToItem(animate, index, 0)
    } else if (index == lastVisibleItem.index) {
        if (lastVisibleItem.offset + lastVisibleItem.size <= viewportHeight) {
            // the last item is already in full view
            return
        }
        // The last item is visible but not fully, move back so that it's fully visible
        var visibleItemIndex = visibleItemsInfo.lastIndex
        // Sums item sizes walking up from the bottom until they cover the viewport; the surplus
        // becomes the scroll offset of the topmost counted item.
        var distanceToItem = 0
        while (distanceToItem < viewportHeight) {
            distanceToItem += visibleItemsInfo[visibleItemIndex].size
            visibleItemIndex--
        }
        maybeAnimatedScrollToItem(animate, visibleItemsInfo[visibleItemIndex + 1].index, distanceToItem - viewportHeight)
        return
    } else if (index == layoutInfo.totalItemsCount - 1) {
        // the item is the last one of the list, scroll to the end
        maybeAnimatedScrollToItem(animate, index + 1, 0)
    } else if (index == lastVisibleItem.index + 1) {
        // the item right after the last visible one: move the items up so that it fits into the viewport
        var visibleItemIndex = visibleItemsInfo.lastIndex
        var distanceToItem = lastVisibleItem.size
        while (distanceToItem < viewportHeight) {
            distanceToItem += visibleItemsInfo[visibleItemIndex].size
            visibleItemIndex--
        }
        maybeAnimatedScrollToItem(animate, visibleItemsInfo[visibleItemIndex + 1].index, distanceToItem - viewportHeight)
        // Without animation the first scroll is already final; with animation a second jump
        // corrects the size estimate.
        if (!animate) return
        // Put the item following [index] just below the viewport, so that [index] ends at its bottom edge
        scrollToItem(index + 1, -viewportHeight)
    } else if (index > lastVisibleItem.index) {
        // The item is further below, estimate the position from the size of the last visible item
        val itemHeight = lastVisibleItem.size
        // Assumes all items share the last visible item's size, e.g. viewport 1000, size 300: 3
        // items fit, so start at index - 3 with offset 300 - 100 = 200.
        val itemIndex = index - viewportHeight / itemHeight
        val offset = itemHeight - viewportHeight % itemHeight
        maybeAnimatedScrollToItem(animate, itemIndex, offset)

        if (!animate) return
        // Put the item following [index] just below the viewport, so that [index] ends at its bottom edge
        scrollToItem(index + 1, -viewportHeight)
    }
}

/**
 * Returns index of the item that contains the specific [offset] if it exist, `null` otherwise
 */
fun LazyListState.itemIndexAt(offset: Float): Int? {
    // Only laid-out items are checked, so offsets outside the visible range return null.
    layoutInfo.visibleItemsInfo.forEach {
        if (offset >= it.offset && offset < it.offset + it.size) {
            return it.index
        }
    }
    return null
}

private suspend fun LazyListState.maybeAnimatedScrollToItem(
    animate: Boolean,
    itemIndex: Int,
    scrollOffset: Int = 0,
) = if (animate) animateScrollToItem(itemIndex, scrollOffset) else scrollToItem(itemIndex, scrollOffset)
