package compose.utils

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * Calls [onEvent] for each pointer event of [eventType] seen on [pass]. The event is not consumed.
 */
fun Modifier.onPointerEvent(
    eventType: PointerEventType,
    pass: PointerEventPass = PointerEventPass.Main,
    onEvent: AwaitPointerEventScope.(event: PointerEvent) -> Unit,
): Modifier = composed {
    // rememberUpdatedState lets the running handler read the latest event type and callback
    // without restarting pointer input.
    val currentEventType = rememberUpdatedState(eventType)
    val currentOnEvent = rememberUpdatedState(onEvent)
    // The handler is rebuilt only when [pass] changes.
    val handler = remember(pass) { OnPointerEventHandler(pass, currentEventType, currentOnEvent) }
    // Keyed on pass and handler, so changing the pass restarts pointer input.
    pointerInput(pass, handler)
}

fun Density.toPx(dp: Dp): Float = dp.toPx()

fun Density.toDpSize(size: Size): DpSize = size.toDpSize()

/**
 * A rectangle with all four edges at 0 dp.
 */
val DpRect.Companion.Zero: DpRect get() = DpRect(0.dp, 0.dp, 0.dp, 0.dp)

/** `true` if [other] lies wholly inside this rectangle, edges included. */
fun Rect.contains(other: Rect): Boolean =
    other.left >= left && other.top >= top && other.right <= right && other.bottom <= bottom

/**
 * Rounds [value] to [decimalPlaces] places; with null, the shortest form, without a `.0`-only
 * fraction.
 */
fun formatDecimal(value: Double, decimalPlaces: Int?): String =
    if (decimalPlaces != null) String.format(Locale.ROOT, "%.${decimalPlaces}f", value)
    else value.toString().removeSuffix(".0")
