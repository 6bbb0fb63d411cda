package compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SingleWindowApplicationScope
import compose.widgets.TabbedBox
import compose.widgets.TabbedBoxScope

object ComposableSingletonsWidgetGalleryKt {
    // Pages of the tabbed box demo: a tab label and the content shown for it.
    private val lambda1551114065: @Composable (Boolean) -> Unit = { lambda_1551114065_lambda_0(it) }

    private val lambda1371075463: @Composable (BoxScope.() -> Unit) = { lambda_1371075463_lambda_0(this) }

    private val lambda351630982: @Composable (Boolean) -> Unit = { lambda_351630982_lambda_0(it) }

    private val lambda1570035664: @Composable (BoxScope.() -> Unit) = { lambda_1570035664_lambda_0(this) }

    private val lambda48743591: @Composable (Boolean) -> Unit = { lambda_48743591_lambda_0(it) }

    private val lambda1267148273: @Composable (BoxScope.() -> Unit) = { lambda_1267148273_lambda_0(this) }

    /**
     * Passes the state holder itself rather than its current int, so the callee works on the
     * remembered value shared with the tabbed box.
     */
    private fun lambda_1499297859_lambda_0_3_0(selectedPage: MutableIntState, page: Int) {
        lambda_1499297859_lambda_0_2(selectedPage, page)
    }

    private fun lambda_1499297859_lambda_0_4_0(tabbedBox: TabbedBoxScope) {
        // Each page pairs a label taking a Boolean with the content for that page; three pages are
        // registered here.
        tabbedBox.page(lambda1551114065, lambda1371075463)
        tabbedBox.page(lambda351630982, lambda1570035664)
        tabbedBox.page(lambda48743591, lambda1267148273)
    }

    // Tabbed box demo; the selected tab index is kept in remembered state.
    @Composable
    private fun lambda_1499297859_lambda_0() {
        // remember keeps the index across recompositions; without it every recomposition would
        // reset the selection to 0. Starting at 0 selects the first page on first display.
        val selectedPage = remember { mutableIntStateOf(0) }
        // Only the top corners are rounded, by 8.dp; the bottom corners stay square.
        TabbedBox(
            lambda_1499297859_lambda_0_1(selectedPage),
            { lambda_1499297859_lambda_0_3_0(selectedPage, it) },
            Modifier.padding(24.dp),
            Modifier.size(400.dp, 300.dp),
            shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
            backgroundColor = Color.LightGray,
        ) { lambda_1499297859_lambda_0_4_0(this) }
    }

    /**
     * Each wrapper below takes no arguments and shows exactly one gallery page.
     */
    @Composable
    private fun lambda_1282109302_lambda_0() {
        DropdownBoxPage()
    }

    @Composable
    private fun lambda_1204119031_lambda_0() {
        EditableTextPage()
    }

    @Composable
    private fun lambda_1126128760_lambda_0() {
        SimpleGridPage()
    }

    @Composable
    private fun lambda_1048138489_lambda_0() {
        TreeListPage()
    }

    @Composable
    private fun lambda_970148218_lambda_0() {
        AutoSuggestTextFieldPage()
    }

    @Composable
    private fun lambda_892157947_lambda_0() {
        EasyTooltipsPage()
    }

    @Composable
    private fun lambda_814167676_lambda_0() {
        SegmentedButtonsPage()
    }

    @Composable
    private fun lambda_736177405_lambda_0() {
        TabbedPanePage()
    }

    @Composable
    private fun lambda_658187134_lambda_0() {
        LineGraphPage()
    }

    @Composable
    private fun lambda_2113309724_lambda_0(singleWindowApplication: SingleWindowApplicationScope) {
        WidgetsGallery()
    }
}
