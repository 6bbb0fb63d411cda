/*
 * Lets an implementation wrap tooltip content in its own composable decoration.
 */
package compose.utils

import androidx.compose.runtime.Composable

interface TooltipDecorator {
    @Composable
    fun Decoration(content: @Composable () -> Unit)
}
