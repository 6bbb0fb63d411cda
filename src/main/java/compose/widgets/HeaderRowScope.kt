/*
 * Extends RowScope with header-cell helpers: a shared default cell modifier, index-based content
 * alignment and width, and a composable for empty cells.
 */
package compose.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

interface HeaderRowScope : RowScope {

	val defaultCellModifier: Modifier

	val defaultCellContentAlignment: (index: Int) -> Alignment

	fun Modifier.cellWidthModifier(columnIndex: Int): Modifier

	@Composable
	fun EmptyCell(index: Int)
}
