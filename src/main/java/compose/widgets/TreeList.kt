package compose.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import compose.input.onKeyShortcut

/** A node of a [TreeList]: an inner node has children, a leaf has none. Nodes are equal by value. */
sealed interface TreeListNode<T> {
    val value: T

    /**
     * Data classes, so nodes with equal values count as one node for expansion, selection and row
     * keys.
     */
    data class Inner<T>(override val value: T) : TreeListNode<T>

    data class Leaf<T>(override val value: T) : TreeListNode<T>
}

/**
 * The expanded nodes and the selected one of a [TreeList]. As a [ListSelectionModel] it works on
 * the rows shown, so [moveSelectionWithKeys] moves through them; the selection is kept by node,
 * so it stays on its node when rows above it expand or collapse.
 *
 * [isDescendant] tells whether a node lies under the inner node it is called on.
 */
class TreeListState<T>(private val isDescendant: TreeListNode.Inner<T>.(TreeListNode<T>) -> Boolean) : ListSelectionModel {
    /**
     * A state list, so composition reading it recomposes when a node expands or collapses.
     */
    private val expandedNodes = mutableStateListOf<TreeListNode.Inner<T>>()

    var selectedNode: TreeListNode<T>? by mutableStateOf(null)
        private set

    /** The rows shown by the last composition of the [TreeList]. */
    internal var rows: List<TreeListNode<T>> = emptyList()

    fun isExpanded(node: TreeListNode.Inner<T>): Boolean = node in expandedNodes

    /**
     * Collapsing a node that holds the selection selects the node itself, as its rows are no
     * longer shown.
     */
    fun setExpanded(node: TreeListNode.Inner<T>, expanded: Boolean) {
        if (!expanded) {
            expandedNodes.remove(node)
            // Runs after the removal. A selection on the collapsed node itself stays, and
            // unrelated selections are kept.
            selectedNode?.let { if (it != node && node.isDescendant(it)) selectedNode = node }
        } else if (node !in expandedNodes) {
            // Guarded so a node is listed once and a single remove fully collapses it.
            expandedNodes.add(node)
        }
    }

    fun selectNode(node: TreeListNode<T>) {
        selectedNode = node
    }

    /**
     * Uses the rows of the last composition. A selected node that is not shown gives null.
     */
    override val focusedIndex: Int? get() = rows.indexOf(selectedNode).takeIf { it >= 0 }
    /**
     * The null check stops an out-of-range index, where getOrNull returns null, from matching an
     * empty selection.
     */
    override fun isIndexSelected(index: Int): Boolean = selectedNode != null && rows.getOrNull(index) == selectedNode
    override fun selectIndex(index: Int) {
        rows.getOrNull(index)?.let { selectedNode = it }
    }
    override fun deselectIndex(index: Int) {
        if (isIndexSelected(index)) selectedNode = null
    }
    override fun clearSelection() {
        selectedNode = null
    }

    private fun moveTo(index: (Int) -> Int): Boolean {
        val current = focusedIndex ?: return false
        // coerceIn would throw on empty rows. That case never arises here, because focusedIndex is
        // null then and the method has already returned.
        selectIndex(index(current).coerceIn(0, rows.lastIndex))
        // Compared by row index. The result is false when clamping leaves the selection in place.
        return focusedIndex != current
    }

    override fun selectPrevious(): Boolean = moveTo { it - 1 }
    override fun selectNext(): Boolean = moveTo { it + 1 }
    override fun selectFirst(): Boolean = moveTo { 0 }
    override fun selectLast(): Boolean = moveTo { rows.lastIndex }
    override fun selectPreviousPage(itemsInPage: Int): Boolean = moveTo { it - itemsInPage }
    override fun selectNextPage(itemsInPage: Int): Boolean = moveTo { it + itemsInPage }
}

/** Right expands the selected inner node, Left collapses it. */
fun <T> Modifier.expandCollapseWithKeys(state: TreeListState<T>): Modifier =
    onKeyShortcut(Key.DirectionRight, onPreview = false) {
        (state.selectedNode as? TreeListNode.Inner<T>)?.let { state.setExpanded(it, true) }
    }.onKeyShortcut(Key.DirectionLeft, onPreview = false) {
        (state.selectedNode as? TreeListNode.Inner<T>)?.let { state.setExpanded(it, false) }
    }

/**
 * Shows [items] and, under each expanded inner node, the children that [expand] gives for its
 * value, as one column of rows; each row gets its level, 0 at the top.
 */
@Composable
fun <T> TreeList(
    state: TreeListState<T>,
    items: List<TreeListNode<T>>,
    expand: (T) -> List<TreeListNode<T>>,
    innerContent: @Composable (node: TreeListNode.Inner<T>, level: Int, expanded: Boolean) -> Unit,
    leafContent: @Composable (node: TreeListNode.Leaf<T>, level: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rebuilt on each composition. Reading the expanded nodes here makes expansion changes
    // recompose the list.
    val rows = mutableListOf<Pair<TreeListNode<T>, Int>>()
    fun addRows(nodes: List<TreeListNode<T>>, level: Int) {
        for (node in nodes) {
            rows.add(node to level)
            // Only expanded inner nodes descend. expand is called once per expanded node on every
            // composition.
            if (node is TreeListNode.Inner && state.isExpanded(node)) addRows(expand(node.value), level + 1)
        }
    }
    // Top items get level 0, and a child of an expanded top item gets level 1.
    addRows(items, 0)
    // Set during composition, so the key moves act on the rows actually shown.
    state.rows = rows.map { it.first }

    Column(modifier) {
        for ((node, level) in rows) {
            // Keyed by node, so a row's composed state follows its node when rows above it appear
            // or vanish.
            key(node) {
                when (node) {
                    is TreeListNode.Inner -> innerContent(node, level, state.isExpanded(node))
                    is TreeListNode.Leaf -> leafContent(node, level)
                }
            }
        }
    }
}
