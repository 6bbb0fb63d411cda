package compose

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import compose.utils.requestFocusWhenMousePressed
import compose.widgets.HeaderRowScope
import compose.widgets.TreeList
import compose.widgets.TreeListNode
import compose.widgets.TreeListNode.Inner
import compose.widgets.TreeListNode.Leaf
import compose.widgets.TreeListState
import compose.widgets.VerticallyScrollableBoxScope
import compose.widgets.expandCollapseWithKeys
import compose.widgets.moveSelectionWithKeys

// This file shows part of the top-level declarations of the WidgetGallery composables.
// This part holds the selected-page setter, the grid header row, the tree list content
// and the height-limited content.

class ComposableSingletonsWidgetGalleryKt

private fun setSelectedPage(selectedPage: MutableIntState, value: Int) {
    selectedPage.intValue = value
}

@Composable
private fun HeaderRowScope.simpleGridHeaderRow() {
    // Every header cell inherits the bold style. The column indexes run 0 to 5 in display order.
    CompositionLocalProvider(LocalTextStyle provides TextStyle(fontWeight = FontWeight.Bold)) {
        TextCell(0, "No.")
        TextCell(1, "Name")
        TextCell(2, "Age")
        TextCell(3, "Net Worth")
        TextCell(4, "Nationality")
        TextCell(5, "Source of wealth")
    }
}

@Composable
private fun VerticallyScrollableBoxScope.contentWithScrollbar() {
    // A node matches when its number starts with the digits of the receiver's number
    val treeListState: TreeListState<Int> = remember {
        // For example, with a number of 12, the nodes 12, 123 and 1234 match, while 2 and 21 do
        // not.
        TreeListState<Int> { item ->
            val thisNumber: Int = value
            val itNumber: Int = when (item) { is Inner -> item.value; is Leaf -> item.value }
            (itNumber.toString().startsWith(thisNumber.toString()))
        }
    }
    val modifier = Modifier.
        verticalScroll(scrollState).
        requestFocusWhenMousePressed().
        moveSelectionWithKeys(treeListState) { 10 - 1 }.
        expandCollapseWithKeys(treeListState)
// Tree 1:
    val items1 = (1.rangeTo(10-1)).map {
        Inner(it)
    }
    // Children get the parent's number with one more digit; above 1000 they are leaves
    val expand1: (Int) -> List<TreeListNode<Int>> = { parent: Int ->
        (1.rangeTo(10 - 1)).map {
            // Digits run from 1 to 9, so no number contains a zero and 1000 is never a parent.
            // Parent 12 gives the inner nodes 121 to 129. Parent 1234 gives the leaves 12341 to
            // 12349, so every branch stops at five digits.
            if (parent > 1000) Leaf(parent * 10 + it) else Inner(parent * 10 + it)
        }
    }
    val treeListItemInner1: @Composable (Inner<Int>, Int, Boolean) -> Unit = { node: Inner<Int>, level: Int, expanded: Boolean ->
        TreeListitem(treeListState, node, node.value, level, expanded)
    }
    val treeListItem1: @Composable (Leaf<Int>, Int) -> Unit = { node: Leaf<Int>, level: Int ->
        TreeListitem(treeListState, node, node.value, level)
    }
    TreeList(treeListState, items1, expand1, treeListItemInner1, treeListItem1, modifier = modifier)
}

@Composable
private fun heightLimitedContent(rowDefinitions: List<*>?, contentTable: @Composable (Modifier) -> Unit) {
    contentTable(Modifier.heightIn(max = 280.dp))
}
