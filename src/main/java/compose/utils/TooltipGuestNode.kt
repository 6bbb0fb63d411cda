/*
 * Marks a composable as a tooltip guest. The node keeps its content, placement and modifier in
 * snapshot state, stores its bounds in root coordinates after each global positioning, and passes
 * each pointer event to the TooltipHost read from LocalTooltipHost. TooltipGuestElement creates
 * the node and pushes fresh values through update on recomposition. Unlike the other values,
 * delayMillis is a plain var, so changing it notifies no snapshot readers.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.unit.IntSize

internal class TooltipGuestNode(
    content: @Composable () -> Unit,
    delayMillis: Int,
    tooltipPlacement: EasyTooltipPlacement,
    modifier: Modifier
) : Modifier.Node(), CompositionLocalConsumerModifierNode, GlobalPositionAwareModifierNode,
    PointerInputModifierNode {
    var content by mutableStateOf(content)
        private set

    var delayMillis: Int = delayMillis

    var tooltipPlacement by mutableStateOf(tooltipPlacement)
        private set

    var modifier by mutableStateOf(modifier)
        private set

    /**
     * Read from the composition local at each access rather than cached, and host calls are
     * skipped when it yields null.
     */
    private val tooltipHost: TooltipHost? get() = currentValueOf(LocalTooltipHost)

    var boundsInRoot by mutableStateOf<Rect?>(null)
        private set

    override fun onAttach() {}

    /**
     * The host is told first, then the bounds are cleared so a detached guest reports none.
     */
    override fun onDetach() {
        tooltipHost?.onGuestDetached(this)
        boundsInRoot = null
    }

    fun update(
        content: @Composable () -> Unit,
        delayMillis: Int,
        tooltipPlacement: EasyTooltipPlacement,
        modifier: Modifier
    ) {
        this.content = content
        this.delayMillis = delayMillis
        this.tooltipPlacement = tooltipPlacement
        this.modifier = modifier
    }

    /**
     * Refreshed whenever the layout position changes, so the value is null before the first
     * placement and after detach.
     */
    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        boundsInRoot = coordinates.boundsInRoot()
    }

    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: IntSize
    ) {
        // Every pass of every event is forwarded along with the node itself, and the size in
        // bounds is not used.
        tooltipHost?.onGuestPointerEvent(this, pointerEvent, pass)
    }

    override fun onCancelPointerInput() {}
}

/**
 * Creates the [TooltipGuestNode] of a [tooltip] modifier and hands it new values on recomposition.
 */
internal data class TooltipGuestElement(
    val content: @Composable () -> Unit,
    val delayMillis: Int,
    val placement: EasyTooltipPlacement,
    val modifier: Modifier,
) : ModifierNodeElement<TooltipGuestNode>() {
    override fun create() = TooltipGuestNode(content, delayMillis, placement, modifier)

    /**
     * Reuses the existing node and replaces its values, so the host keeps seeing the same guest
     * object.
     */
    override fun update(node: TooltipGuestNode) = node.update(content, delayMillis, placement, modifier)
}
