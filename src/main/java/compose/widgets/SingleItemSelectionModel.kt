package compose.widgets

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Selects at most one index, kept within [minSelectableIndex]..[maxSelectableIndex]. The moves
 * need an existing selection, as in [unmodifiableSelectionModel].
 */
abstract class SingleItemSelectionModel(initialSelectedIndex: Int?) : ListSelectionModel {
    abstract val minSelectableIndex: Int
    abstract val maxSelectableIndex: Int

    /** Observable, so readers recompose when the selection changes. */
    var selectedIndex: Int? by mutableStateOf(initialSelectedIndex)
        private set

    override val focusedIndex: Int? get() = selectedIndex

    override fun isIndexSelected(index: Int): Boolean = index == selectedIndex

    /** An index outside the selectable range selects the nearest end; an empty range selects nothing. */
    override fun selectIndex(index: Int) {
        // With a range of 0..4, selectIndex(9) selects 4. When min is above max, the range is
        // empty and the call does nothing.
        if (minSelectableIndex <= maxSelectableIndex) selectedIndex = index.coerceIn(minSelectableIndex, maxSelectableIndex)
    }

    override fun deselectIndex(index: Int) {
        if (index == selectedIndex) selectedIndex = null
    }

    override fun clearSelection() {
        selectedIndex = null
    }

    private fun moveTo(index: (Int) -> Int): Boolean {
        // Without a selection nothing moves and the result is false.
        val current = selectedIndex ?: return false
        selectIndex(index(current))
        // False when clamping keeps the index: at maxSelectableIndex, selectNext changes nothing.
        return selectedIndex != current
    }

    override fun selectPrevious(): Boolean = moveTo { it - 1 }
    override fun selectNext(): Boolean = moveTo { it + 1 }
    override fun selectFirst(): Boolean = moveTo { minSelectableIndex }
    override fun selectLast(): Boolean = moveTo { maxSelectableIndex }
    /**
     * Pages clamp too: at 2 in the range 0..9, a page of 5 upward selects 0.
     */
    override fun selectPreviousPage(itemsInPage: Int): Boolean = moveTo { it - itemsInPage }
    override fun selectNextPage(itemsInPage: Int): Boolean = moveTo { it + itemsInPage }
}
