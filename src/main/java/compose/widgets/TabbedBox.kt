/*
 * Builds a tab strip of segmented buttons above a content box that shows the page matching the
 * selected index. Calling content with a scope collects tab and page composables into two parallel
 * lists, so tab i and page i share index i. The caller owns the selection: the index flows into
 * the buttons and the box, and taps only report an index back through onPageSelected.
 */
package compose.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke

@Composable
fun TabbedBox(
    selectedPage: Int?,
    onPageSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    boxModifier: Modifier = Modifier,
    buttonsAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    buttonsShape: RoundedCornerShape,
    border: BorderStroke = ButtonDefaults.outlinedBorder,
    drawContentBorder: Boolean = true,
    selectedBackground: Color = MaterialTheme.colors.secondary,
    content: TabbedBoxScope.() -> Unit
) {
    // Keeps the newest onPageSelected lambda, so the buttons always report to the callback from
    // the latest recomposition.
    val currentOnPageSelected by rememberUpdatedState(onPageSelected)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(-border.width)
    ) {
        // Collect the tabs and pages declared by content
        val (tabs, pages) = remember(content) {
            // Each page call appends to both lists together, keeping them the same length and
            // aligned by index.
            val scope = object : TabbedBoxScope {
                val tabs = mutableListOf<@Composable (Boolean) -> Unit>()
                val pages = mutableListOf<@Composable BoxScope.() -> Unit>()

                override fun page(
                    tabContent: @Composable (Boolean) -> Unit,
                    pageContent: @Composable BoxScope.() -> Unit
                ) {
                    tabs.add(tabContent)
                    pages.add(pageContent)
                }
            }
            // Because of remember(content), this runs again only when a different content lambda
            // instance is passed.
            content(scope)
            scope.tabs to scope.pages
        }

        SegmentedButtons(
            selectedButton = selectedPage,
            modifier = Modifier.align(buttonsAlignment),
            shape = buttonsShape,
            border = border,
            selectedBackground = selectedBackground,
            onButtonSelected = currentOnPageSelected
        ) {
            tabs.forEach {
                button(content = it)
            }
        }
        Box(
            modifier = Modifier
                .background(selectedBackground)
                .then(boxModifier)
                .drawBehind {
                    // A stroke is centred on its path, so a 2px border is inset by 1px and the
                    // rectangle shrunk by 2px to keep it inside the box.
                    val strokeSize = border.width.toPx()
                    // Outline the whole box, or only draw a line along its top edge
                    if (drawContentBorder) {
                        drawRect(
                            brush = border.brush,
                            topLeft = Offset(strokeSize / 2f, strokeSize / 2f),
                            size = Size(size.width - strokeSize, size.height - strokeSize),
                            style = Stroke(border.width.toPx())
                        )
                    } else {
                        drawLine(
                            brush = border.brush,
                            start = Offset(0f, strokeSize / 2f),
                            end = Offset(size.width, strokeSize / 2f),
                            strokeWidth = strokeSize
                        )
                    }
                }
        ) {
            // A null selection leaves the box empty; any other value must lie between 0 and the
            // number of pages minus one.
            if (selectedPage != null) {
                pages[selectedPage]()
            }
        }
    }
}
