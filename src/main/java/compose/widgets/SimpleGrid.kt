/*
 * Lays out a fixed header row above a vertically scrolling column of data rows, and builds every
 * row with the same private helper. Each row's content runs in a scope that joins the row's own
 * RowScope with the shared column widths. Through that scope, cells get their width by column
 * index, along with a default padding and alignment, so cells that use it line up across rows.
 */
package compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A header row over rows of data, all laid out in columns of [columnWidths]. The header stays in
 * place while the data rows scroll.
 */
@Composable
fun <T> SimpleGrid(
    columnWidths: List<Dp>,
    rows: List<T>,
    modifier: Modifier = Modifier,
    headerRow: @Composable HeaderRowScope.() -> Unit,
    rowContent: @Composable HeaderRowScope.(row: T) -> Unit,
) {
    Column(modifier) {
        GridRow(columnWidths, headerRow)
        Column(Modifier.verticalScroll(rememberScrollState())) {
            rows.forEach { row -> GridRow(columnWidths) { rowContent(row) } }
        }
    }
}

@Composable
private fun GridRow(columnWidths: List<Dp>, content: @Composable HeaderRowScope.() -> Unit) {
    // A new scope is made on each composition of the row; it holds no state of its own.
    Row { GridRowScope(this, columnWidths).content() }
}

private class GridRowScope(rowScope: RowScope, private val columnWidths: List<Dp>) : HeaderRowScope, RowScope by rowScope {
    override val defaultCellModifier: Modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)

    override val defaultCellContentAlignment: (index: Int) -> Alignment = { Alignment.CenterStart }

    /**
     * An index at or past the number of column widths throws, so a row must not have more cells
     * than there are widths.
     */
    override fun Modifier.cellWidthModifier(columnIndex: Int): Modifier = width(columnWidths[columnIndex])

    @Composable
    override fun EmptyCell(index: Int) {
        Box(Modifier.cellWidthModifier(index))
    }
}
