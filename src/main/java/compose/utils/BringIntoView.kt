/*
 * Modifiers that scroll a composable into view when it gains focus, or when the
 * ModifierLocalSelected value it reads is true. Each one records the element's bounds on every
 * placement and attaches a BringIntoViewRequester. On the trigger, it launches a coroutine built
 * from the requester and the last recorded rect. The margin variants grow the element's own bounds
 * by padding, so space around it is revealed too.
 */
package compose.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.modifier.modifierLocalConsumer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import kotlinx.coroutines.launch

fun Modifier.bringIntoViewWhenFocusedWithMargins(
	margins: PaddingValues = PaddingValues(0.dp, 0.dp),
) = bringIntoViewWhenFocused { d, l, c ->
	c.elementBoundsWithMargins(d, l, margins)
}

fun Modifier.bringIntoViewWhenFocused(
	bounds: (Density, LayoutDirection, LayoutCoordinates) -> Rect,
) = composed {
	val scope = rememberCoroutineScope()
	val requester = remember { BringIntoViewRequester() }
	// Stays null until onPlaced first runs, so a trigger before the first placement does nothing.
	var rect by remember { mutableStateOf<Rect?>(null) }
	// rememberUpdatedState lets the updateRect lambda read the current density and layout
	// direction without being recreated.
	val density by rememberUpdatedState(newValue = LocalDensity.current)
	val layoutDirection by rememberUpdatedState(newValue = LocalLayoutDirection.current)

	val updateRect = { layoutCoordinates: LayoutCoordinates ->
		rect = bounds(density, layoutDirection, layoutCoordinates)
	}

	this
		.onPlaced(updateRect)
		.bringIntoViewRequester(requester)
		.onFocusChanged {
			// Only gaining focus triggers a request. Losing focus is ignored.
			if (it.isFocused) rect?.let {
				scope.launch(block = DelayedBringIntoViewOnFocus(requester, it))
			}
		}
}

fun Modifier.bringIntoViewWhenSelectedWithMargins(
	margins: PaddingValues = PaddingValues(0.dp, 0.dp),
) = bringIntoViewWhenSelected { d, l, c ->
	c.elementBoundsWithMargins(d, l, margins)
}

fun Modifier.bringIntoViewWhenSelected(
	bounds: (Density, LayoutDirection, LayoutCoordinates) -> Rect,
) = composed {
	val scope = rememberCoroutineScope()
	val requester = remember { BringIntoViewRequester() }
	var rect by remember { mutableStateOf<Rect?>(null) }
	val density by rememberUpdatedState(newValue = LocalDensity.current)
	val layoutDirection by rememberUpdatedState(newValue = LocalLayoutDirection.current)

	val updateRect = { layoutCoordinates: LayoutCoordinates ->
		rect = bounds(density, layoutDirection, layoutCoordinates)
	}

	this
		.onPlaced(updateRect)
		.bringIntoViewRequester(requester)
		.modifierLocalConsumer {
			// Only a true value triggers a request. Null or false is ignored.
			if (ModifierLocalSelected.current == true) {
				rect?.let {
					scope.launch(block = DelayedBringIntoViewOnSelection(requester, it))
				}
			}
		}
}

/**
 * Left and right margins are resolved against the layout direction, so start padding lands on the
 * right in right-to-left layouts.
 */
private fun LayoutCoordinates.elementBoundsWithMargins(
	density: Density,
	layoutDirection: LayoutDirection,
	margins: PaddingValues,
): Rect {
	// Bounds are in the element's local space, with the origin at its top-left. For example, a
	// 100x40 px element at density 2 with 8dp margins on every side gives Rect(-16, -16, 116, 56).
	val bounds = size.toSize()
	return Rect(
		-density.toPx(margins.calculateLeftPadding(layoutDirection)),
		-density.toPx(margins.calculateTopPadding()),
		bounds.width+density.toPx(margins.calculateRightPadding(layoutDirection)),
		bounds.height+density.toPx(margins.calculateBottomPadding())
	)
}
