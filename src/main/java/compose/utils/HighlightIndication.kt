/*
 * Draws a translucent shape over content while it is hovered or pressed, as a Compose Indication.
 * HighlightIndication is the factory: create builds a HighlightIndicationNode for each interaction
 * source. That node counts hover and press interactions from its source in a coroutine and redraws
 * after each one. Value equality on shape, color and alpha lets equal factories count as the same
 * indication.
 */
package compose.utils

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.DelegatableNode

internal class HighlightIndication(
    private val shape: Shape,
    private val color: Color,
    private val alpha: Float
) : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return HighlightIndicationNode(interactionSource, shape, color, alpha)
    }

    /**
     * equals and hashCode use the same three fields, so equal instances also hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is HighlightIndication) return false

        return shape == other.shape && color == other.color && alpha == other.alpha
    }

    override fun hashCode(): Int {
        var result = shape.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }
}

/**
 * Fills [shape] with [color] at [alpha] over the content while it is hovered or pressed.
 */
private class HighlightIndicationNode(
    private val interactionSource: InteractionSource,
    private val shape: Shape,
    private val color: Color,
    private val alpha: Float,
) : Modifier.Node(), DrawModifierNode {
    /**
     * These are counters rather than booleans, so overlapping interactions still work. For
     * example, two presses followed by one release leave presses at 1, and the highlight stays
     * drawn.
     */
    private var hovers = 0
    private var presses = 0

    override fun onAttach() {
        // The collection runs in the node's coroutineScope, which is cancelled when the node
        // detaches, so collecting ends with it.
        coroutineScope.launch {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is HoverInteraction.Enter -> hovers++
                    is HoverInteraction.Exit -> hovers--
                    is PressInteraction.Press -> presses++
                    is PressInteraction.Release, is PressInteraction.Cancel -> presses--
                }
                // Every interaction triggers a redraw, including kinds not matched above, which
                // leave the counters unchanged.
                invalidateDraw()
            }
        }
    }

    override fun ContentDrawScope.draw() {
        // Content is drawn first so the highlight is painted on top of it.
        drawContent()
        if (hovers > 0 || presses > 0) {
            // The outline is rebuilt on every draw from the current size and layout direction, so
            // it follows resizing.
            drawOutline(shape.createOutline(size, layoutDirection, this), color, alpha)
        }
    }
}
