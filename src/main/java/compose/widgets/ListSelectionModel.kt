/*
 * Defines an index-based list selection contract and a fixed implementation that turns every move
 * into a request to a callback. It also provides Compose helpers that keep selection models across
 * recompositions, and a modifier that maps arrow, Home/End and, optionally, PageUp/PageDown keys
 * onto the move calls. Each key handler returns the Boolean from the move call it wraps.
 */
package compose.widgets

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import compose.input.onKeyShortcut

/**
 * The selection of a list, by item index. The select and move calls report whether they changed the
 * selection.
 */
interface ListSelectionModel {
    /** The index that key moves start from and that the list scrolls into view. */
    val focusedIndex: Int?
    fun isIndexSelected(index: Int): Boolean
    fun selectIndex(index: Int)
    fun deselectIndex(index: Int)
    fun clearSelection()
    fun selectPrevious(): Boolean
    fun selectNext(): Boolean
    fun selectFirst(): Boolean
    fun selectLast(): Boolean
    fun selectPreviousPage(itemsInPage: Int): Boolean
    fun selectNextPage(itemsInPage: Int): Boolean
}

/**
 * The selection is null, so every move returns false without calling the callback, and
 * isIndexSelected is false for every index.
 */
val NoSelectionModel: ListSelectionModel = unmodifiableSelectionModel(null, { false }, IntRange.EMPTY)

/**
 * The selection is fixed when this is created. Each move works out a target from the captured
 * selectedIndex, clamps it into selectableRange, and returns whatever onSelectRequest returns.
 * With no selection, moves return false and make no request.
 */
fun unmodifiableSelectionModel(
    selectedIndex: Int?,
    onSelectRequest: (Int) -> Boolean,
    selectableRange: IntRange,
): ListSelectionModel = object : ListSelectionModel {
    override val focusedIndex: Int? get() = null
    override fun isIndexSelected(index: Int): Boolean = selectedIndex != null && index == selectedIndex
    override fun selectIndex(index: Int) { onSelectRequest(index) }
    override fun deselectIndex(index: Int) { }
    override fun clearSelection() { }
    // With selectedIndex 0 and range 0..9, 0 - 1 = -1 is clamped to 0, so the request is for 0.
    // coerceIn throws on an empty range, so a non-null selection needs a non-empty range.
    override fun selectPrevious(): Boolean = selectedIndex?.let { onSelectRequest((selectedIndex - 1).coerceIn(selectableRange)) } ?: false
    override fun selectNext(): Boolean = selectedIndex?.let { onSelectRequest((selectedIndex + 1).coerceIn(selectableRange)) } ?: false
    override fun selectFirst(): Boolean = selectedIndex?.let { onSelectRequest(selectableRange.start) } ?: false
    override fun selectLast(): Boolean = selectedIndex?.let { onSelectRequest(selectableRange.last) } ?: false
    // With selectedIndex 5, itemsInPage 10 and range 0..20, 5 - 10 = -5 is clamped to 0.
    override fun selectPreviousPage(itemsInPage: Int): Boolean = selectedIndex?.let { onSelectRequest((selectedIndex - itemsInPage).coerceIn(selectableRange)) } ?: false
    override fun selectNextPage(itemsInPage: Int): Boolean = selectedIndex?.let { onSelectRequest((selectedIndex + itemsInPage).coerceIn(selectableRange)) } ?: false
}

@Composable
fun rememberSingleItemSelectionModel(
    initialSelectedIndex: Int? = null,
    minSelectableIndex: Int = 0,
    maxSelectableIndex: Int = Int.MAX_VALUE
): SingleItemSelectionModel = rememberSingleItemSelectionModel(initialSelectedIndex, minSelectableIndex..maxSelectableIndex)
/**
 * The model is created once and kept across recompositions, so initialSelectedIndex only counts on
 * the first composition. The range is reassigned on every recomposition, which runs the setter's
 * re-clamping.
 */
@Composable
fun rememberSingleItemSelectionModel(
    initialSelectedIndex: Int? = null,
    selectableRange: IntRange
): SingleItemSelectionModel =
    remember { RangeSingleItemSelectionModel(initialSelectedIndex, selectableRange) }.also { it.selectableRange = selectableRange }
/**
 * The model is keyed on the list and its size. A new list or a size change builds a fresh model,
 * and that resets the selection to initialSelectedIndex.
 */
@Composable
fun <T> rememberSingleItemSelectionModel(
    items: List<T>,
    initialSelectedIndex: Int? = null
): SingleItemListSelectionModel<T> =
    remember(items, items.size) { SingleItemListSelectionModel(items, initialSelectedIndex) }

/**
 * The page keys are bound only when itemsInPage is given. It is called at each key press, so the
 * page size is read from the current layout.
 */
fun Modifier.moveSelectionWithKeys(
    selectionModel: ListSelectionModel,
    itemsInPage: (() -> Int)? = null,
    onPreview: Boolean = false
) = onKeyShortcut(Key.DirectionUp, onPreview = onPreview) { selectionModel.selectPrevious() }
        .onKeyShortcut(Key.DirectionDown, onPreview = onPreview) { selectionModel.selectNext() }
        .onKeyShortcut(Key.MoveHome, onPreview = onPreview) { selectionModel.selectFirst() }
        .onKeyShortcut(Key.MoveEnd, onPreview = onPreview) { selectionModel.selectLast() }
        .then(
            if (itemsInPage != null) Modifier
                .onKeyShortcut(Key.PageUp, onPreview = onPreview) { selectionModel.selectPreviousPage(itemsInPage()) }
                .onKeyShortcut(Key.PageDown, onPreview = onPreview) { selectionModel.selectNextPage(itemsInPage()) }
            else Modifier
        )
/**
 * With 11 visible items, one page move covers 10 indices.
 */
fun LazyListState.itemsInPage(): Int = layoutInfo.let { it.visibleItemsInfo.size - 1 }
