package compose.utils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.areAnyPressed
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Provides tooltip-related logic: showing tooltips after a delay, hiding them (immediately or
 * after a delay), and tracking the hovered guest node and the pointer position.
 */
internal class TooltipHost(
    private val tooltipState: MutableState<TooltipState>,
    var properties: TooltipHostProperties,
    private val coroutineScope: CoroutineScope,
) {
    private var hoveredNode: TooltipGuestNode? = null

    private var pointerPosition: Offset = Offset.Unspecified

    private var delayJob: Job? = null

    private var tooltipLayoutCoords: LayoutCoordinates? = null

    /** Should be attached to the tooltip composable to enable position-related hover event handling. */
    val tooltipModifier = Modifier
        .onGloballyPositioned { tooltipLayoutCoords = it }
        .onPointerEvent(PointerEventType.Exit) { onExitFromTooltip(it.changes.first().position) }

    fun show(node: TooltipGuestNode) {
        tooltipState.value = TooltipState.Visible(node = node, pointerPosition = pointerPosition)
    }

    /**
     * At most one delay job runs at a time, so a pending hide cannot cancel this show and a stale
     * show cannot follow a hide.
     */
    private fun startShowing(node: TooltipGuestNode) {
        // Cancel any pending delayed show/hide.
        delayJob?.cancel()

        // If a tooltip is already visible, display the new one immediately.
        if (tooltipState.value is TooltipState.Visible) {
            show(node = node)
        } else {
            // If no tooltip is visible, wait for a delay before showing the new one.
            delayJob = coroutineScope.launch {
                // The delay comes from the node being shown, so each guest can set its own.
                delay(node.delayMillis.toDuration(DurationUnit.MILLISECONDS))
                show(node = node)
            }
        }
    }

    private fun hide(immediately: Boolean) {
        // Cancel any pending delayed show/hide.
        delayJob?.cancel()

        if (immediately) {
            tooltipState.value = TooltipState.Hidden
        } else {
            delayJob = coroutineScope.launch {
                delay(properties.hideDelayMillis.toDuration(DurationUnit.MILLISECONDS))
                // A show or Hidden set during the delay replaced this job, so only a tooltip still
                // visible when it ends starts fading; if it is already hidden, nothing changes.
                val visibleState = tooltipState.value as? TooltipState.Visible ?: return@launch
                tooltipState.value = visibleState.copy(isFading = true)
            }
        }
    }

    private fun isInTooltip(position: Offset): Boolean {
        val coords = tooltipLayoutCoords ?: return false
        // Bounds of a detached layout are not used; a tooltip never laid out or removed counts as
        // not containing the point.
        return coords.isAttached && coords.boundsInRoot().contains(position)
    }

    fun onGuestPointerEvent(
        node: TooltipGuestNode,
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
    ) {
        if (pass == PointerEventPass.Main) {
            // A node without known bounds gives no root position, so its Main-pass events are
            // ignored.
            val nodeBoundsInRoot = node.boundsInRoot ?: return

            // The event position is relative to the guest node, so convert it to root coordinates.
            val nodePositionInRoot = nodeBoundsInRoot.topLeft
            // Stored for every Main-pass event, so a later show uses the latest root position even
            // when it fires after a delay.
            pointerPosition = pointerEvent.changes.first().position + nodePositionInRoot

            when (pointerEvent.type) {
                PointerEventType.Enter -> {
                    // Entering with a button pressed (e.g. drag/swipe) doesn't show the tooltip.
                    if (!pointerEvent.buttons.areAnyPressed) {
                        startShowing(node = node)

                        hoveredNode = node
                    }
                }
                PointerEventType.Exit -> {
                    // The pointer may leave the guest straight onto the tooltip; it then stays,
                    // and its own Exit handler decides later.
                    if (node == hoveredNode && !isInTooltip(pointerPosition)) {
                        hide(immediately = false)

                        hoveredNode = null
                    }
                }
                PointerEventType.Release -> {
                    // Show the tooltip again once all buttons are released over the hovered node.
                    if (!pointerEvent.buttons.areAnyPressed && hoveredNode == node) {
                        // A press hid the tooltip immediately, so releasing over the still hovered
                        // node restarts the normal delayed show.
                        startShowing(node = node)
                    }
                }
            }
        } else if (pass == PointerEventPass.Initial) {
            // Any press hides the tooltip immediately.
            val isAnyPointerPressed = pointerEvent.changes.any { it.changedToDown() }
            if (isAnyPointerPressed) {
                hide(immediately = true)
            }
        }
    }

    private fun onExitFromTooltip(position: Offset) {
        val coords = tooltipLayoutCoords ?: return
        if (!coords.isAttached) return

        // [position] is relative to [tooltipLayoutCoords], so we need to have it in root.
        val pointerPositionInRoot = position + coords.positionInRoot()

        // A missing hovered node or unknown bounds counts as not re-entering, so the tooltip
        // hides.
        val isExitingIntoHoveredGuest =
            hoveredNode?.boundsInRoot?.contains(pointerPositionInRoot) == true

        // If the pointer leaves the tooltip into its hovered guest node, the tooltip stays;
        // otherwise it is hidden.
        if (!isExitingIntoHoveredGuest) {
            hide(immediately = false)

            hoveredNode = null
        }
    }

    fun onGuestDetached(node: TooltipGuestNode) {
        // Only the hovered node owns the tooltip; detaching any other guest leaves it unchanged.
        if (node == hoveredNode) {
            hide(immediately = true)

            hoveredNode = null
        }
    }
}
