/*
 * Draws a row of outlined buttons joined into one control, with at most one segment marked as
 * selected. The caller's content lambda runs against SegmentedButtonsScopeImpl, and each button
 * call adds a slot and its enabled flag to a list. The Row then draws one OutlinedButton per
 * entry, in the order they were added. Each entry's list index is what onButtonSelected receives.
 * Selection is not kept here, so the caller passes selectedButton and must update it from the
 * callback.
 */
package compose.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp

/**
 * Extends RowScope so the caller can still use row modifiers. Each button call adds one segment,
 * and its slot is told whether that segment is selected.
 */
interface SegmentedButtonsScope : RowScope {
    fun button(enabled: Boolean = true, content: @Composable (Boolean) -> Unit)
}

private class SegmentedButtonsScopeImpl(rowScope: RowScope) : SegmentedButtonsScope,
    RowScope by rowScope {
    val buttons = mutableListOf<Pair<@Composable (Boolean) -> Unit, Boolean>>()

    override fun button(
        enabled: Boolean,
        content: @Composable (Boolean) -> Unit
    ) {
        buttons.add(content to enabled)
    }
}

@Composable
fun SegmentedButtons(
    selectedButton: Int?,
    onButtonSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    shape: CornerBasedShape = MaterialTheme.shapes.small,
    border: BorderStroke = ButtonDefaults.outlinedBorder,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    minButtonHeight: Dp = ButtonDefaults.MinHeight,
    minButtonWidth: Dp = ButtonDefaults.MinWidth,
    selectedBackground: Color = MaterialTheme.colors.secondary,
    content: SegmentedButtonsScope.() -> Unit
) {
    Row(
        modifier = modifier,
        // Negative spacing makes the borders of neighbouring buttons overlap
        horizontalArrangement = Arrangement.spacedBy((-border.width)),
        verticalAlignment = Alignment.Top
    ) {
        // The scope is rebuilt, and content run again, only when the content lambda or the row
        // scope instance changes.
        val buttonsContent = remember(content, this) {
            SegmentedButtonsScopeImpl(this).apply {
                content()
            }.buttons
        }
        val currentOnButtonSelected by rememberUpdatedState(newValue = onButtonSelected)
        buttonsContent.forEachIndexed { index, item ->
            val isSelected = selectedButton?.equals(index) == true
            val buttonContent = item.first
            val isEnabled = item.second
            // Clicking the segment that is already selected does nothing. With selectedButton 1,
            // clicking index 1 is ignored and clicking index 2 calls onButtonSelected(2). A null
            // selection lets every click through.
            val onClick = remember(selectedButton, index, currentOnButtonSelected) {
                {
                    if (selectedButton == null || !selectedButton.equals(index))
                        currentOnButtonSelected(index)
                }
            }
            // Only the outer segments keep the outer corners. With three buttons, index 0 keeps
            // topStart and bottomStart, index 2 keeps topEnd and bottomEnd, and index 1 is square.
            // A single button keeps the whole shape.
            val buttonShape = when {
                buttonsContent.size == 1 -> shape
                index == 0 -> RoundedCornerShape(
                    topStart = shape.topStart,
                    topEnd = ZeroCornerSize,
                    bottomEnd = ZeroCornerSize,
                    bottomStart = shape.bottomStart
                )
                index == buttonsContent.lastIndex -> RoundedCornerShape(
                    topStart = ZeroCornerSize,
                    topEnd = shape.topEnd,
                    bottomEnd = shape.bottomEnd,
                    bottomStart = ZeroCornerSize
                )
                else -> RectangleShape
            }
            // A null or out-of-range selectedButton leaves every segment on the surface colour.
            val buttonBackground =
                if (isSelected)
                    selectedBackground
                else
                    MaterialTheme.colors.surface
            val buttonColors =
                ButtonDefaults.buttonColors(
                    backgroundColor = buttonBackground
                )
            // These sizes are only minimums, so larger content still makes the button grow.
            val clickableModifier =
                Modifier
                    .defaultMinSize(minWidth = minButtonWidth, minHeight = minButtonHeight)
            OutlinedButton(
                onClick = onClick,
                modifier = clickableModifier,
                enabled = isEnabled,
                shape = buttonShape,
                border = border,
                colors = buttonColors,
                contentPadding = contentPadding
            ) {
                buttonContent(isSelected)
            }
        }
    }
}
