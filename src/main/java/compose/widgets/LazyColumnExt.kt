/*
 * Builds a vertical lazy list that adds focus tracking, row selection, optional scroll shadows and
 * an optional scrollbar to Compose's LazyColumn. The caller's content runs against a
 * selection-aware proxy of the list scope, not the raw scope. The list, shadows, scrollbar adapter
 * and auto-scroll effect all share one LazyListState. Whenever the selection model's focused index
 * changes to a non-null value, the list scrolls to that item.
 */
package compose.widgets

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import compose.defaultSelectionColors
import compose.utils.SelectionColors
import compose.utils.rememberFocusStateHolder
import compose.utils.scrollToMakeVisible

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun LazyColumnExt(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    showVerticalScrollbar: Boolean = true,
    selection: ListSelectionModel = NoSelectionModel,
    selectionColors: SelectionColors = defaultSelectionColors(),
    drawSelectableAsFocused: (() -> Boolean)? = null,
    showScrollShadows: Boolean = false,
    content: LazyListScope.() -> Unit
) {
    // Its modifier goes before the caller's modifier, so focus is tracked on the whole Box, and
    // its hasFocus is the fallback for drawing selection as focused.
    val focusStateHolder = rememberFocusStateHolder()
    Box(
        modifier = focusStateHolder.modifier.then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        if (showScrollShadows) {
            TopScrollShadow(listState = state)
            BottomScrollShadow(listState = state)
        }
        LazyColumn(
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
        ) {
            // Wrap the actual list scope with a proxy that adds selection support.
            val proxyScope = LazyListScopeWithSelection(
                delegate = this,
                selection = selection,
                selectionColors = selectionColors,
                drawSelectableAsFocused = { drawSelectableAsFocused?.invoke() ?: focusStateHolder.hasFocus }
            )
            // Items added through the proxy get selection handling. The focus lambda passed to the
            // proxy uses the caller's callback when one is given and falls back to the Box's focus
            // only when it is null.
            proxyScope.content()
        }
        // The adapter is built from the shared state, so the scrollbar reflects the list's own
        // scroll position.
        val adapter = rememberScrollbarAdapter(state)
        if (showVerticalScrollbar) {
            VerticalScrollbarInBox(
                modifier = Modifier.align(Alignment.CenterEnd),
                adapter = adapter,
                reverseLayout = reverseLayout
            )
        }

        // Keyed on state and selection, so replacing either restarts the collector. Nulls are
        // dropped after distinctUntilChanged, so focus going 3, null, 3 emits 3 twice and scrolls
        // again. collectLatest cancels a running scroll when a newer index arrives.
        LaunchedEffect(state, selection) {
            snapshotFlow { selection.focusedIndex }
                .distinctUntilChanged()
                .filterNotNull()
                .collectLatest {
                    // Scroll the focused item in to view.
                    state.scrollToMakeVisible(it)
                }
        }
    }
}
