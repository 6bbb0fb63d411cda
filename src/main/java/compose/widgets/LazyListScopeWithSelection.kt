/*
 * Wraps a LazyListScope so that each item added through item or items is drawn inside a
 * SelectableBox tied to the ListSelectionModel, and a mouse press on it selects its index. Indices
 * come from a running counter, in the order the item and items calls are made. Sticky headers pass
 * through unwrapped.
 */
package compose.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import compose.input.onMousePress
import compose.utils.SelectionColors
import compose.utils.SelectableBox

internal class LazyListScopeWithSelection(
        val delegate: LazyListScope,
        val selection: ListSelectionModel,
        val selectionColors: SelectionColors,
        val drawSelectableAsFocused: (() -> Boolean)? = null,
): LazyListScope {
    /**
     * Index the next added item gets. For example, item followed by items(3) gives indices 0, then
     * 1 to 3.
     */
    private var addedItemCount: Int = 0

    @Composable
    private fun itemWrapper(lazyItemScope: LazyItemScope, itemIndex: Int,
                            content: @Composable LazyItemScope.() -> Unit) {
        // derivedStateOf means only a change in this index's selected state triggers
        // recomposition.
        val isSelected by remember(selection, itemIndex) { derivedStateOf {
            selection.isIndexSelected(itemIndex)
        } }
        val drawFocused: Boolean? = drawSelectableAsFocused?.invoke()
        val interceptionModifier: Modifier = remember(this, itemIndex) {
                Modifier.onMousePress {
                    selection.selectIndex(itemIndex)
                    // don't consume the event allow going up the modifier chain
                }
        }

        SelectableBox(isSelected, selectionColors, drawFocused, interceptionModifier) {
            lazyItemScope.content()
        }
    }

    override fun item(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
        // Captured before the increment because the lambda runs later and would otherwise see the
        // final count.
        val currentIndex = addedItemCount
        delegate.item(key, contentType) {
            this@LazyListScopeWithSelection.itemWrapper(this, currentIndex, content)
        }
        addedItemCount++
    }

    override fun items(count: Int, key: ((index: Int) -> Any)?, contentType: (index: Int) -> Any?,
                       itemContent: @Composable LazyItemScope.(index: Int) -> Unit) {
        val currentIndex = addedItemCount
        delegate.items(count, key, contentType) { index ->
            this@LazyListScopeWithSelection.itemWrapper(this, currentIndex + index) { itemContent(index) }
        }
        addedItemCount += count
    }

    /**
     * Headers are neither wrapped nor counted, so they don't shift item indices.
     */
    override fun stickyHeader(key: Any?, contentType: Any?, content: @Composable LazyItemScope.(index: Int) -> Unit) {
        delegate.stickyHeader(key, contentType, content)
    }
}
