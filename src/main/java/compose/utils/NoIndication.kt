package compose.utils

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode

/**
 * An [Indication] to disable the default indication, like ripple.
 */
object NoIndication: IndicationNodeFactory {
    /**
     * Each interaction source gets its own node that draws the content unchanged.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return NoIndicationInstance()
    }

    /**
     * A fixed hash keeps hashCode consistent with equals, which treats every NoIndication as
     * equal.
     */
    override fun hashCode(): Int {
        return 2084368918
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoIndication) return false

        return true
    }

    override fun toString(): String {
        return "NoIndication"
    }

    private class NoIndicationInstance : Modifier.Node(), DrawModifierNode {
        override fun ContentDrawScope.draw() {
            drawContent()
        }
    }
}
