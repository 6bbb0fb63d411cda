/*
 * Shows vertically scrolling content with a vertical scrollbar drawn over its right edge. The
 * public VerticallyScrollableContent calls ContentWithScrollbar, which turns the ScrollState into
 * a scrollbar adapter. The private overload then lays out the content and the scrollbar in one
 * Box. The same ScrollState drives both the content's scroll offset and the scrollbar thumb, so
 * they stay in step.
 */
package compose.widgets

import androidx.compose.foundation.LocalScrollbarStyle
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.ScrollbarStyle
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.v2.ScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun BoxScope.VerticalScrollbarInBox(
    modifier: Modifier = Modifier,
    adapter: ScrollbarAdapter,
    reverseLayout: Boolean = false,
    /** The scrollbar style. */
    style: ScrollbarStyle = LocalScrollbarStyle.current,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // matchParentSize gives the scrollbar a layer as large as the parent Box without changing that
    // Box's measured size, so the caller's modifier can place the bar inside it.
    Box(modifier = Modifier.matchParentSize()) {
        VerticalScrollbar(adapter, modifier, reverseLayout, style, interactionSource)
    }
}

@Composable
private fun VerticallyScrollableContent(
    modifier: Modifier = Modifier,
    scrollbarAdapter: ScrollbarAdapter,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier) {
        content()
        // Placed after content, so the scrollbar is drawn on top of it at the top-right corner and
        // spans the full height.
        VerticalScrollbarInBox(
            modifier = Modifier.align(Alignment.TopEnd).fillMaxHeight(),
            adapter = scrollbarAdapter
        )
    }
}

@Composable
fun ContentWithScrollbar(
    modifier: Modifier = Modifier,
    state: ScrollState = rememberScrollState(),
    content: @Composable VerticallyScrollableBoxScope.() -> Unit,
) {
    val scrollbarAdapter: ScrollbarAdapter = rememberScrollbarAdapter(state)
    VerticallyScrollableContent(modifier, scrollbarAdapter) {
        // Keyed on the box scope and state, so a new scope object is built only when either of
        // them changes.
        val scope = remember(this, state) { VerticallyScrollableBoxScope(this, state) }
        scope.content()
    }
}

@Composable
fun VerticallyScrollableContent(
    modifier: Modifier = Modifier,
    state: ScrollState = rememberScrollState(),
    content: @Composable BoxScope.() -> Unit,
) {
    ContentWithScrollbar(modifier, state) {
        // The inner Box gets only the scroll modifier, using the scope's scrollState; the caller's
        // modifier has already been applied to the outer Box.
        Box(modifier = Modifier.verticalScroll(scrollState)) {
            content()
        }
    }
}
