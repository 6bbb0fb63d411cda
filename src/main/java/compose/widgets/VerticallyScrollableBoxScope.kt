/*
 * Wraps a BoxScope together with a ScrollState, sending both BoxScope modifier functions to the
 * wrapped scope. Content keeps the usual alignment and can also reach the scroll state.
 */
package compose.widgets

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class VerticallyScrollableBoxScope(private val boxScope: BoxScope, val scrollState: ScrollState): BoxScope {
    @Stable
    override fun Modifier.align(alignment: Alignment): Modifier = with(boxScope) { this@align.align(alignment) }

    @Stable
    override fun Modifier.matchParentSize(): Modifier = with(boxScope) { this@matchParentSize.matchParentSize() }
}
