/*
 * A desktop Compose program that opens one window with a list of widget demo pages on the left and
 * the selected page on the right. main starts WidgetsGallery, which keeps a single-item selection
 * model over PageNames. The list updates that model by mouse or arrow keys, and a when maps the
 * selected index to a page composable. Each page keeps its own remembered state. The tabbed box
 * demo stores its tab index in a MutableIntState that is read and written through small helpers,
 * and the tree demo keeps a TreeListState whose nodes are numbers that grow by one digit per
 * level.
 */
package compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.singleWindowApplication
import compose.utils.SelectableBox
import compose.utils.TooltipHost
import compose.utils.bringIntoViewWhenSelectedWithMargins
import compose.utils.requestFocusWhenMousePressed
import compose.widgets.ContentWithScrollbar
import compose.widgets.LazyColumnExt
import compose.widgets.SimpleGrid
import compose.widgets.HeaderRowScope
import compose.widgets.TabbedBox
import compose.widgets.TabbedBoxScope
import compose.widgets.TreeList
import compose.widgets.TreeListNode
import compose.widgets.TreeListNode.Inner
import compose.widgets.TreeListNode.Leaf
import compose.widgets.TreeListState
import compose.widgets.VerticallyScrollableBoxScope
import compose.widgets.expandCollapseWithKeys
import compose.widgets.moveSelectionWithKeys
import compose.widgets.rememberSingleItemSelectionModel

// Single-line page titles and centred page bodies for pages 1 to 3 of the tabbed box demo, and
// the reader of its selected page.
internal object TabbedPanePages {
  /**
   * Each body centres its label through Modifier.align, which exists only inside BoxScope, so the
   * body lambdas take BoxScope as their receiver.
   */
  internal val pageOneBody: @Composable BoxScope.() -> Unit = {
    Text(
      text = "Page 1",
      modifier = Modifier.align(Alignment.Center)
    )
  }

  /**
   * The Boolean argument is not read, so the label looks the same whatever value the tabbed box
   * passes.
   */
  internal val pageTwoTitle: @Composable (Boolean) -> Unit = {
    Text("Page 2", maxLines = 1)
  }

  internal val pageTwoBody: @Composable BoxScope.() -> Unit = {
    Text(
      text = "Page 2",
      modifier = Modifier.align(Alignment.Center)
    )
  }

  internal val pageThreeTitle: @Composable (Boolean) -> Unit = {
    Text("Page 3", maxLines = 1)
  }

  internal val pageThreeBody: @Composable BoxScope.() -> Unit = {
    Text(
      text = "Page 3",
      modifier = Modifier.align(Alignment.Center)
    )
  }

    // Reads the currently selected gallery page from its state.
    internal fun readSelectedPage(selectedPage: MutableIntState): Int {
        // Because intValue is read during composition, Compose recomposes the caller when
        // setSelectedPage writes a new index.
        return selectedPage.intValue
    }
}

// The gallery program: its start, its window, its pages and their pieces.
object WidgetGallery {
    /** Starts the gallery in its window. */
    @JvmStatic
    fun main(args: Array<String>) = singleWindowApplication(WindowState(size = DpSize(1100.dp, 700.dp)), title = "Widgets Gallery") {
        // The window opens at 1100 by 700 dp, and WidgetsGallery is its whole content.
        WidgetsGallery()
    }

    /**
     * Position i in this list must match branch i of the when in WidgetsGallery. Inserting or
     * reordering a name without changing the when shows the wrong page.
     */
    private val PageNames = listOf(
        "Dropdown Box", "Editable Text", "Simple Grid", "Tree List", "Auto-Suggest Text Field",
        "Easy Tooltips", "Segmented Buttons", "Tabbed Pane", "Line Graph",
    )

    /**
     * The list of pages at the left, chosen with the mouse or the Up and Down keys, and the chosen
     * page beside it.
     */
    @Composable
    fun WidgetsGallery() {
        MaterialTheme {
            Surface {
                TooltipHost {
                    // The model is remembered, so the chosen page survives recomposition. It
                    // starts at index 0, the dropdown box page.
                    val selection = rememberSingleItemSelectionModel(PageNames, initialSelectedIndex = 0)
                    Row(Modifier.fillMaxSize()) {
                        // The list takes focus on a mouse press, so the Up and Down handling from
                        // moveSelectionWithKeys receives key events after a click.
                        LazyColumnExt(
                            modifier = Modifier.width(240.dp).fillMaxHeight()
                                .requestFocusWhenMousePressed()
                                .moveSelectionWithKeys(selection),
                            selection = selection,
                        ) {
                            // There is one row per name, and the selection model tracks the item
                            // index, not the text.
                            items(PageNames.size) { Text(PageNames[it], Modifier.fillMaxWidth().padding(8.dp)) }
                        }
                        Box(Modifier.fillMaxSize()) {
                            // There is no else branch, so an index outside 0 to 8 leaves the
                            // right-hand box empty.
                            when (selection.selectedIndex) {
                                0 -> DropdownBoxPage()
                                1 -> EditableTextPage()
                                2 -> SimpleGridPage()
                                3 -> TreeListPage()
                                4 -> AutoSuggestTextFieldPage()
                                5 -> EasyTooltipsPage()
                                6 -> SegmentedButtonsPage()
                                7 -> TabbedPanePage()
                                8 -> LineGraphPage()
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun SimpleGridPage() {
        // The padding is chained after the height cap the helper passes in, so the 24 dp padding
        // sits inside the 280 dp limit.
        heightLimitedContent(SimpleGridRows) { modifier ->
            SimpleGrid(
                columnWidths = listOf(50.dp, 160.dp, 60.dp, 110.dp, 120.dp, 180.dp),
                rows = SimpleGridRows,
                modifier = modifier.padding(24.dp),
                headerRow = { simpleGridHeaderRow() },
                rowContent = { row -> row.forEachIndexed { index, text -> TextCell(index, text) } },
            )
        }
    }

    /**
     * There are ten rows of six strings each, which line up with the six column widths and the six
     * header cells. The \$ keeps the dollar sign literal instead of starting a string template.
     */
    private val SimpleGridRows = listOf(
        listOf("1", "Ada Example", "54", "\$120 B", "Fictland", "Software"),
        listOf("2", "Ben Sample", "61", "\$98 B", "Testonia", "Retail"),
        listOf("3", "Cleo Placeholder", "47", "\$87 B", "Fictland", "Shipping"),
        listOf("4", "Dan Dummy", "72", "\$65 B", "Mockovia", "Mining"),
        listOf("5", "Eve Instance", "39", "\$52 B", "Testonia", "Online games"),
        listOf("6", "Finn Stub", "66", "\$47 B", "Sampleland", "Banking"),
        listOf("7", "Gia Fixture", "58", "\$41 B", "Mockovia", "Fashion"),
        listOf("8", "Hal Prototype", "81", "\$38 B", "Fictland", "Energy"),
        listOf("9", "Ivy Mock", "44", "\$33 B", "Sampleland", "Media"),
        listOf("10", "Jon Specimen", "50", "\$29 B", "Testonia", "Telecom"),
    )

    /** A header or data cell of the grid holding [text]. */
    @Composable
    private fun HeaderRowScope.TextCell(index: Int, text: String) {
        // index is the column position. It goes to both cellWidthModifier and
        // defaultCellContentAlignment, so header and data cells in one column share width and
        // alignment.
        Box(Modifier.cellWidthModifier(index).then(defaultCellModifier), contentAlignment = defaultCellContentAlignment(index)) {
            Text(text, maxLines = 1)
        }
    }

    @Composable
    private fun TreeListPage() {
        // The content lambda's receiver is the scrollbar box scope, which supplies the scrollState
        // that the tree's modifier scrolls with.
        ContentWithScrollbar(Modifier.fillMaxSize().padding(24.dp)) { contentWithScrollbar() }
    }

    /**
     * One row of the tree: indented by [level], a toggle when [expanded] is given (inner nodes),
     * the value; a click selects the row.
     */
    @Composable
    private fun TreeListitem(state: TreeListState<Int>, node: TreeListNode<Int>, value: Int, level: Int, expanded: Boolean? = null) {
        // The row is highlighted when the state's selected node equals this node, and a click
        // anywhere on it selects it.
        SelectableBox(
            isSelected = state.selectedNode == node,
            selectionColors = defaultSelectionColors(),
            modifier = Modifier.fillMaxWidth().clickable { state.selectNode(node) }.bringIntoViewWhenSelectedWithMargins(),
        ) {
            // The indent grows by 16 dp per level, so a node at level 2 starts 32 dp in.
            Row(Modifier.padding(start = (16 * level).dp), verticalAlignment = Alignment.CenterVertically) {
                // The 24 dp slot is laid out even for leaves, which keeps leaf values aligned with
                // inner values at the same level.
                Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                    if (expanded != null) {
                        // Only inner rows pass expanded, so the cast to Inner holds here. A click
                        // flips the current state, with "+" shown when collapsed and "-" when
                        // expanded.
                        Text(
                            if (expanded) "-" else "+",
                            Modifier.clickable { state.setExpanded(node as Inner<Int>, !expanded) },
                        )
                    }
                }
                Text(value.toString())
            }
        }
    }

    // Pages of the tabbed box demo: a tab label and the content shown for it.
    private fun addTabbedPanePages(tabbedBox: TabbedBoxScope) {
        // Pages are added in order, so tab indices 0, 1 and 2 map to pages one, two and three,
        // matching the index kept in TabbedPanePage.
        tabbedBox.page(pageOneTitle, TabbedPanePages.pageOneBody)
        tabbedBox.page(TabbedPanePages.pageTwoTitle, TabbedPanePages.pageTwoBody)
        tabbedBox.page(TabbedPanePages.pageThreeTitle, TabbedPanePages.pageThreeBody)
    }

    // Tabbed box demo; the selected tab index is kept in remembered state.
    @Composable
    private fun TabbedPanePage() {
        // remember keeps the same state object across recompositions, and the first tab is
        // selected at the start.
        val selectedPage = remember { mutableIntStateOf(0) }
        // The selected index is read from the state, and each tab change reported by the box is
        // written back through setSelectedPage.
        TabbedBox(
            TabbedPanePages.readSelectedPage(selectedPage),
            { setSelectedPage(selectedPage, it) },
            Modifier.padding(24.dp),
            Modifier.size(400.dp, 300.dp),
            buttonsShape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
            selectedBackground = Color.LightGray,
        ) { addTabbedPanePages(this) }
    }

    private fun setSelectedPage(selectedPage: MutableIntState, value: Int) {
        // Writing intValue invalidates compositions that read it, including TabbedPanePage through
        // readSelectedPage.
        selectedPage.intValue = value
    }

    @Composable
    private fun HeaderRowScope.simpleGridHeaderRow() {
        // The six header labels are composed under a bold text style. Their order and indices must
        // match the columns of SimpleGridRows.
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
            // For example, with the receiver's value 12, an item of 123 gives
            // "123".startsWith("12"), which is true, while 13 gives false.
            TreeListState<Int> { item ->
                val thisNumber: Int = value
                // There is one branch per node kind, and both read the wrapped number.
                val itNumber: Int = when (item) { is Inner -> item.value; is Leaf -> item.value }
                (itNumber.toString().startsWith(thisNumber.toString()))
            }
        }
        // Scrolling uses the scope's scrollState. A mouse press focuses the tree so its key
        // handlers get events, moveSelectionWithKeys counts a page as 9 items, and
        // expandCollapseWithKeys works on the same treeListState.
        val modifier = Modifier.
            verticalScroll(scrollState).
            requestFocusWhenMousePressed().
            moveSelectionWithKeys(treeListState, itemsInPage = { 9 }).
            expandCollapseWithKeys(treeListState)
        // The nine roots, numbered 1 to 9, are all inner nodes and so can be expanded.
        val rootItems = (1..9).map {
            Inner(it)
        }
        // Children get the parent's number with one more digit; above 1000 they are leaves
        val expand: (Int) -> List<TreeListNode<Int>> = { parent: Int ->
            (1..9).map {
                // For example, parent 12 yields inner nodes 121 to 129, and parent 1234 yields
                // leaves 12341 to 12349. Every digit is 1 to 9, so no node is exactly 1000.
                // Four-digit parents are the first to get leaves, which makes the tree five levels
                // deep.
                if (parent > 1000) Leaf(parent * 10 + it) else Inner(parent * 10 + it)
            }
        }
        // Inner rows forward the expanded flag so a toggle is drawn. Leaf rows below leave it
        // null, so no toggle appears.
        val innerContent: @Composable (Inner<Int>, Int, Boolean) -> Unit = { node: Inner<Int>, level: Int, expanded: Boolean ->
            TreeListitem(treeListState, node, node.value, level, expanded)
        }
        val leafContent: @Composable (Leaf<Int>, Int) -> Unit = { node: Leaf<Int>, level: Int ->
            TreeListitem(treeListState, node, node.value, level)
        }
        // The same treeListState drives the rows' selection and the modifier's key handling, so
        // mouse and keyboard changes stay in step.
        TreeList(treeListState, rootItems, expand, innerContent, leafContent, modifier = modifier)
    }

    @Composable
    private fun heightLimitedContent(rowDefinitions: List<*>?, contentTable: @Composable (Modifier) -> Unit) {
        // Caps the content at 280 dp tall, and callers chain their own modifiers after this one.
        contentTable(Modifier.heightIn(max = 280.dp))
    }
}
