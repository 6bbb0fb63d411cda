package compose.widgets

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Receiver for declaring the pages. Each call to page adds one tab with its content.
 */
interface TabbedBoxScope {
    /**
     * Adds a page: its tab, told whether it is selected, and the content shown while it is.
     */
    fun page(tabContent: @Composable (Boolean) -> Unit, pageContent: @Composable BoxScope.() -> Unit)
}
