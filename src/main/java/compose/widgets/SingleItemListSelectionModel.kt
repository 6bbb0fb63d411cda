/*
 * Ties a single-selection model to a list, taking its bounds from the list's indices and
 * converting between items and indices.
 */
package compose.widgets

class SingleItemListSelectionModel<T>(
    val items: List<T>,
    initialSelectedIndex: Int? = 0
) : SingleItemSelectionModel(initialSelectedIndex) {
    override val minSelectableIndex: Int get() = 0
    override val maxSelectableIndex: Int get() = items.lastIndex

    fun selectedItem(): T? = selectedIndex?.let { items[it] }

    /**
     * Passing null deselects the current index. For an item that is not in the list, indexOf
     * returns -1, and that value goes to selectIndex unchanged. Duplicates resolve to the first
     * match.
     */
    fun selectItem(item: T?) {
        if (item == null)
            selectedIndex?.let { deselectIndex(it) }
        else
            selectIndex(items.indexOf(item))
    }
}
