package compose.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import compose.Text

internal val LocalTooltipHost = staticCompositionLocalOf<TooltipHost?> { null }

/**
 * A container for tooltips, it shows tooltips at the tooltip placed by [tooltip] modifier.
 *
 * @param properties The properties of the tooltip host.
 * It can be used to customize the behavior of the tooltip host.
 * @param content The content of the tooltip host.
 * This is where the [tooltip] modifier should be used. The content at the tooltip placed will be displayed when the tooltip is shown.
 *
 * @see TooltipDefaults
 * @see tooltip
 */
@Composable
fun TooltipHost(
	properties: TooltipHostProperties = TooltipHostProperties(),
	content: @Composable () -> Unit,
) {
	val state = remember { mutableStateOf<TooltipState>(TooltipState.Hidden) }
	var positionInRoot by remember { mutableStateOf(Offset.Zero) }
	val coroutineScope = rememberCoroutineScope()
	// Created once per composition and shared through LocalTooltipHost, so every tooltip modifier
	// below reaches the same host.
	val host = remember { TooltipHost(state, properties, coroutineScope) }
	// Reassigned each composition so a host remembered once still sees the latest properties.
	host.properties = properties
	CompositionLocalProvider(LocalTooltipHost provides host) {
		Box(
			modifier = Modifier.onPlaced {
				// Kept up to date on every placement, because pointer positions are converted
				// relative to this box.
				positionInRoot = it.positionInRoot()
			},
			contentAlignment = Alignment.TopStart,
		) {
			// Read before content() so this scope recomposes on every state change and the Popup
			// is added or removed in step with it.
			val stateValue = state.value
			content()
			// Starts false, so the first show always animates in.
			val popupVisibleState = remember { MutableTransitionState(false) }
			// The popup's target follows the state, so a fading tooltip animates out; once hidden,
			// the state becomes Hidden, which removes the Popup.
			LaunchedEffect(Unit, block = SyncPopupVisibilityWithTooltipState(state, popupVisibleState))
			LaunchedEffect(Unit, block = HideTooltipWhenFadedOut(popupVisibleState, state))
			if (stateValue is TooltipState.Visible) {
				val node = stateValue.node
				val tooltipPlacement = node.tooltipPlacement
				// A node that has not been placed yet has no bounds, so it falls back to an empty
				// rect at the origin.
				val boundsInRoot = node.boundsInRoot ?: Rect.Zero
				val popupPositionProvider = tooltipPlacement.positionProvider(
					boundsInRoot,
					stateValue.pointerPosition - positionInRoot,
				)
				// Remembered so the Popup receives the same dismiss lambda on every recomposition.
				val onDismissRequest = remember { { state.value = TooltipState.Hidden } }
				Popup(
					popupPositionProvider,
					onDismissRequest,
				) {
					// The node's own modifier is applied before the host's tooltipModifier, and
					// the enter and exit transitions come from the current properties.
					AnimatedVisibility(
						visibleState = popupVisibleState,
						modifier = node.modifier.then(host.tooltipModifier),
						enter = properties.showTransition,
						exit = properties.hideTransition,
					) {
						properties.decorator.Decoration(node.content)
					}
				}
			}
		}
	}
}

/**
 * A null content adds nothing, so callers can pass null to turn a tooltip off without changing the
 * modifier chain.
 */
fun Modifier.tooltip(
	delayMillis: Int = 500,
	placement: EasyTooltipPlacement = TooltipDefaults.placement,
	modifier: Modifier = Modifier,
	content: (@Composable () -> Unit)?,
): Modifier = then(
	if (content != null) TooltipGuestElement(content, delayMillis, placement, modifier) else Modifier,
)

/**
 * The text lambda is called inside composition, so it may read state and recompose the tooltip.
 */
fun Modifier.tooltip(
	text: (@Composable () -> String)?,
	delayMillis: Int = 500,
	placement: EasyTooltipPlacement = TooltipDefaults.placement,
	modifier: Modifier = Modifier,
) = tooltip(delayMillis, placement, modifier, text?.let { { Text(text()) } })

fun Modifier.tooltip(
	text: String?,
	delayMillis: Int = 500,
	placement: EasyTooltipPlacement = TooltipDefaults.placement,
	modifier: Modifier = Modifier,
) = tooltip(delayMillis, placement, modifier, text?.let { { Text(it) } })

fun Modifier.tooltip(
	annotatedText: (@Composable () -> AnnotatedString)?,
	inlineContent: Map<String, InlineTextContent> = emptyMap(),
	delayMillis: Int = 500,
	placement: EasyTooltipPlacement = TooltipDefaults.placement,
	modifier: Modifier = Modifier,
) = tooltip(delayMillis, placement, modifier, annotatedText?.let { {
	// Long annotated text is cut off with an ellipsis instead of stretching the tooltip.
	Text(
		annotatedText(),
		inlineContent = inlineContent,
		overflow = TextOverflow.Ellipsis,
	)
} })

fun Modifier.tooltip(
	annotatedText: AnnotatedString?,
	inlineContent: Map<String, InlineTextContent> = emptyMap(),
	delayMillis: Int = 500,
	placement: EasyTooltipPlacement = TooltipDefaults.placement,
	modifier: Modifier = Modifier,
) = tooltip(delayMillis, placement, modifier, annotatedText?.let { {
	Text(
		annotatedText,
		inlineContent = inlineContent,
		overflow = TextOverflow.Ellipsis,
	)
} })

/**
 * Provides a [PopupPositionProvider] for a popup positioned relative to a rectangular area.
 *
 * This composable creates a [PopupPositionProvider] that calculates the popup's position based on the
 * supplied anchor [rectPx], an [anchor] alignment specifying the relative anchor point, an
 * [alignment] alignment specifying the popup's alignment around its anchor point, and an optional [offset],
 * specifying the offset to apply to the popup.
 *
 * @param rectPx The bounding rectangle (in pixels) relative to which the popup is positioned.
 * @param anchor The alignment of the anchor point relative to the [rectPx]. Defaults to [Alignment.BottomCenter].
 * @param alignment The alignment of the popup relative to the anchor. Defaults to [Alignment.BottomCenter].
 * @param offset An optional offset to apply to the popup's position. Defaults to [DpOffset.Zero].
 *
 * @return A [PopupPositionProvider] that calculates the popup's position based on these parameters.
 *
 * @see [calculatePosition]
 */
@Composable
internal fun rememberPopupPositionProviderAtRect(
	rectPx: IntRect,
	anchor: Alignment = Alignment.BottomCenter,
	alignment: Alignment = Alignment.BottomCenter,
	offset: DpOffset = DpOffset.Zero,
): PopupPositionProvider {
	val density = LocalDensity.current
	val offsetPx = with(density) {
		IntOffset(offset.x.roundToPx(), offset.y.roundToPx())
	}
	// The offset is turned into pixels before remembering, so a change of density also creates a
	// new provider.
	return remember(rectPx, anchor, alignment, offsetPx) {
		object : PopupPositionProvider {
			override fun calculatePosition(
				anchorBounds: IntRect,
				windowSize: IntSize,
				layoutDirection: LayoutDirection,
				popupContentSize: IntSize,
			): IntOffset {
				// Get the aligned point inside the anchor
				val anchorPoint = anchor.align(
					IntSize.Zero,
					rectPx.size,
					layoutDirection,
				)
				// Position the popup relative to the anchor point
				val tooltipAreaX = rectPx.left + anchorPoint.x - popupContentSize.width
				// The virtual area is twice the popup size and starts one popup size up and left
				// of the anchor point, so the anchor sits at its centre. Example: popup 100x40,
				// rect at (200,300) size 80x20, BottomCenter anchor gives point (240,320), area
				// origin (140,280) size 200x80; BottomCenter alignment then puts the popup at
				// (190,320), just below and centred on the anchor.
				val tooltipAreaY = rectPx.top + anchorPoint.y - popupContentSize.height
				// Create a virtual area around the anchor point
				val tooltipArea = IntRect(
					offset = IntOffset(tooltipAreaX, tooltipAreaY),
					size = IntSize(popupContentSize.width * 2, popupContentSize.height * 2),
				)
				// Position the popup inside the calculated virtual area
				val tooltipOffset = alignment.align(
					popupContentSize,
					tooltipArea.size,
					layoutDirection,
				)
				// The final popup position
				return tooltipArea.topLeft + tooltipOffset + offsetPx
			}
		}
	}
}
