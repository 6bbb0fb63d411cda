package compose.utils

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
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
     * Equality over all three fields lets Compose see an equal factory on recomposition and skip
     * recreating the indication node.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is HighlightIndication) return false

        return shape == other.shape && color == other.color && alpha == other.alpha
    }

    /**
     * Built from the same fields as equals, so equal factories always hash alike.
     */
    override fun hashCode(): Int {
        var result = shape.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }
}
