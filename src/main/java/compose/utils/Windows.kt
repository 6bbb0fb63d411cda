/*
 * Shares the current window and its state with composables through composition locals, and builds
 * window and dialog states centered on a parent window. The centering helpers read
 * LocalWindowState, which has no default, so an ancestor must provide it or reading it throws.
 * closeDialog turns a close callback into a handler for key events.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.DialogWindowScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import compose.input.KeyShortcut
import java.awt.Window

val LocalWindowState = compositionLocalOf<WindowState> {
    error("No window state provided")
}

/**
 * Defaults to null, so code outside ProvideLocalWindow sees no window rather than an error.
 */
val LocalWindow = compositionLocalOf<Window?> { null }

@Composable
fun FrameWindowScope.ProvideLocalWindow(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalWindow provides window, content = content)
}

@Composable
fun DialogWindowScope.ProvideLocalWindow(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalWindow provides window, content = content)
}

/**
 * Size is the container's pixel size converted to dp: 1600x1200 px at density 2 gives 800x600 dp.
 */
fun WindowState(
    windowInfo: WindowInfo,
    position: WindowPosition,
    density: Density,
) = WindowState(
    placement = WindowPlacement.Floating,
    isMinimized = false,
    position = position,
    size = density.toDpSize(windowInfo.containerSize.toSize()),
)

@Composable
fun rememberCenteredWindowState(baseWindowState: WindowState, size: DpSize): WindowState {
    // Computed once; later changes to the base window are not followed
    return remember {
        // Shifts by half the size difference: a base at x 100, 1000 dp wide, with a 400 dp child
        // gives x = 100 + 300 = 400; a wider child gets a smaller x.
        val x = baseWindowState.position.x + (baseWindowState.size.width - size.width) / 2
        val y = baseWindowState.position.y + (baseWindowState.size.height - size.height) / 2

        WindowState(
            position = WindowPosition(x, y),
            size = size
        )
    }
}

@Composable
fun rememberCenteredChildWindowState(size: DpSize): WindowState {
    return rememberCenteredWindowState(LocalWindowState.current, size)
}

fun closeDialog(onCloseRequest: () -> Unit) = { keyEvent: KeyEvent ->
    if (KeyShortcut.closeUi.matches(keyEvent) || KeyShortcut.esc.matches(keyEvent)) {
        // Both key down and key up are consumed, but only key down closes, so one press calls
        // onCloseRequest once.
        if (keyEvent.type == KeyEventType.KeyDown) {
            onCloseRequest()
        }
        true
    } else {
        false
    }
}

@Composable
fun rememberCenteredDialogState(size: DpSize): DialogState {
    val windowState = LocalWindowState.current
    // Same centering as rememberCenteredWindowState, but it yields a DialogState.
    return remember {
        val x = windowState.position.x + (windowState.size.width - size.width) / 2
        val y = windowState.position.y + (windowState.size.height - size.height) / 2

        DialogState(
            position = WindowPosition(x, y),
            size = size
        )
    }
}
