/*
 * Runs an endless pointer-input loop that waits for each event at the configured pass and passes
 * those of the wanted type to a callback. Type and callback are read from State on every event, so
 * updates apply without restarting the loop.
 */
package compose.utils

import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class OnPointerEventHandler(
    private val pass: PointerEventPass,
    private val currentEventType: State<PointerEventType>,
    private val currentOnEvent: State<AwaitPointerEventScope.(event: PointerEvent) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // Ends only when the pointer-input coroutine is cancelled.
            while (true) {
                val event: PointerEvent = awaitPointerEvent(pass = pass)
                if (event.type == currentEventType.value) {
                    currentOnEvent.value.invoke(this, event)
                }
            }
        }
    }
}
