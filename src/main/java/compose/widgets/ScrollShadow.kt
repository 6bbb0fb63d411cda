/*
 * Draws thin edge shadows inside a Box that deepen as content scrolls away from that edge, for
 * both `ScrollState` and `LazyListState`. The state-based overloads turn scroll position into an
 * elevation in dp, and the elevation overloads draw a 1 dp strip just outside the top or bottom
 * edge. Each strip is clipped so only the shadow falling back into the content shows.
 * `ScrollShadow` picks which edges to draw.
 */
package compose.widgets

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/**
 * Pixels of scroll per pixel of elevation; the division is integer, so offsets below 3 give zero.
 */
private const val ShadowScrollCoefficient = 3

/**
 * Cap in dp, also used directly as the full elevation once content is scrolled past the first or
 * last item.
 */
private const val MaximumElevationDp = 3

/**
 * Example at density 2: offset 9 px gives 3 px, which is 1.5 dp, so 1.5 is returned. Offset 30
 * gives 10 px, which is 5 dp, clamped to 3. Negative offsets clamp to 0. The result is a plain dp
 * number that callers wrap with `.dp`.
 */
private fun scrollOffsetToShadowElevation(scrollOffset: Int, density: Density): Float =
    with(density) {
        (scrollOffset / ShadowScrollCoefficient).toDp().coerceIn(0.dp, MaximumElevationDp.dp).value
    }

@Composable
fun BoxScope.ScrollShadow(scrollState: ScrollState, top: Boolean = false, bottom: Boolean = false) {
    // The flags are independent; with both false nothing is drawn.
    if (top) {
        TopScrollShadow(scrollState = scrollState)
    }
    if (bottom) {
        BottomScrollShadow(scrollState = scrollState)
    }
}

@Composable
fun BoxScope.ScrollShadow(listState: LazyListState, top: Boolean = false, bottom: Boolean = false) {
    if (top) {
        TopScrollShadow(listState = listState)
    }
    if (bottom) {
        BottomScrollShadow(listState = listState)
    }
}

@Composable
fun BoxScope.TopScrollShadow(scrollState: ScrollState) {
    val density = LocalDensity.current
    // Keyed on state and density so the derived value is rebuilt if either changes.
    // `derivedStateOf` lets readers recompose only when the elevation itself changes, not on every
    // scrolled pixel.
    val elevation: Dp by remember(scrollState, density) {
        derivedStateOf {
            scrollOffsetToShadowElevation(
                scrollOffset = scrollState.value,
                density = density
            ).dp
        }
    }
    TopScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.BottomScrollShadow(scrollState: ScrollState) {
    val density = LocalDensity.current
    val elevation: Dp by remember(scrollState, density) {
        derivedStateOf {
            scrollOffsetToShadowElevation(
                scrollOffset = scrollState.maxValue - scrollState.value,
                density = density
            ).dp
        }
    }
    BottomScrollShadow(elevation = elevation)
}

@Suppress("DuplicatedCode")
@Composable
fun BoxScope.TopScrollShadow(listState: LazyListState) {
    val density = LocalDensity.current
    val elevation: Dp by remember(listState, density) {
        derivedStateOf {
            when {
                // Once the first item is off screen its offset no longer reflects total scroll, so
                // the cap is used.
                listState.firstVisibleItemIndex >= 1 -> MaximumElevationDp.dp
                else -> scrollOffsetToShadowElevation(
                    scrollOffset = listState.firstVisibleItemScrollOffset,
                    density = density
                ).dp
            }
        }
    }
    TopScrollShadow(elevation = elevation)
}

@Suppress("DuplicatedCode")
@Composable
fun BoxScope.BottomScrollShadow(listState: LazyListState) {
    val density = LocalDensity.current
    val elevation: Dp by remember(listState, density) {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()
            // An empty list or an unlaid-out list has no visible item, so no shadow.
            if (lastItem == null) {
                0.dp
            } else {
                when {
                    // More items exist below the viewport, so the full shadow is shown.
                    lastItem.index < layoutInfo.totalItemsCount - 1 -> MaximumElevationDp.dp
                    else -> scrollOffsetToShadowElevation(
                        scrollOffset = lastItem.offset + lastItem.size - layoutInfo.viewportSize.height,
                        density = density
                    ).dp
                }
            }
        }
    }
    BottomScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.TopScrollShadow(elevation: Dp) {
    Box(
        modifier = Modifier
            .matchParentSize()
            .zIndex(Float.MAX_VALUE),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .offset(y = (-1).dp)
                .clip(OpenBottomShape)
                .shadow(elevation = elevation)
        )
    }
}

@Composable
fun BoxScope.BottomScrollShadow(elevation: Dp) {
    Box(
        modifier = Modifier
            .matchParentSize()
            .zIndex(5f),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .height(1.dp)
                .offset(y = 1.dp)
                .clip(OpenTopShape)
                .graphicsLayer {
                    // `graphicsLayer` takes elevation in pixels, so the dp value is converted
                    // here.
                    shadowElevation = elevation.toPx()
                    shape = this.shape
                    clip = this.clip
                    ambientShadowColor = Color.Black
                    spotShadowColor = Color.Black
                    rotationZ = 180f
                }
        )
    }
}

/**
 * The path runs from the strip's bottom edge down to `Float.MAX_VALUE`, an effectively unbounded
 * region below the strip.
 */
private val OpenBottomShape = GenericShape { size, _ ->
    moveTo(size.width, size.height)
    lineTo(size.width, Float.MAX_VALUE)
    lineTo(0f, Float.MAX_VALUE)
    lineTo(0f, size.height)
}

/**
 * The mirror of `OpenBottomShape`: it covers everything above the strip's top edge.
 */
private val OpenTopShape = GenericShape { size, _ ->
    moveTo(0f, 0f)
    lineTo(0f, -Float.MAX_VALUE)
    lineTo(size.width, -Float.MAX_VALUE)
    lineTo(size.width, 0f)
}
