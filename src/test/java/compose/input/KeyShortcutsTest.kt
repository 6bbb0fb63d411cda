/*
 * Tests the key shortcut helpers on a small focused box nested in an outer box. The
 * KeyShortcutsManager runs actions registered during composition; onKeyShortcut's consume flag
 * decides what bubbles up; closeDialog builds a key handler; and hostOs gives the platform rules.
 * setFocusedContent composes the boxes, requests focus once and waits for idle. Key input sent to
 * the root then reaches the focused box's handlers before the outer recorder.
 */
package compose.input

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.KeyInjectionScope
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.withKeyDown
import androidx.compose.ui.unit.dp
import compose.utils.KeyShortcutsManager
import compose.utils.LocalKeyShortcutsManager
import compose.utils.OperatingSystem
import compose.utils.ProvideKeyShortcutsManager
import compose.utils.closeDialog
import compose.utils.hostOs
import compose.utils.isDesktop
import compose.utils.isFromApple
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class KeyShortcutsTest {
    @get:Rule
    val rule = createComposeRule()

    /** Shows [modifier] on a focused box, inside an outer box whose key handler records what reaches it. */
    private fun setFocusedContent(reachedOuter: MutableList<Key>? = null, modifier: @androidx.compose.runtime.Composable () -> Modifier) {
        rule.setContent {
            val focusRequester = remember { FocusRequester() }
            // Returns false, so recording an event never consumes it.
            Box(Modifier.onKeyEvent { reachedOuter?.add(it.key); false }) {
                Box(modifier().size(10.dp).focusRequester(focusRequester).focusable())
            }
            // Focus is requested from an effect, after the first composition, when the requester
            // is attached to the box.
            LaunchedEffect(Unit) { focusRequester.requestFocus() }
        }
        rule.waitForIdle()
    }

    private fun keys(block: KeyInjectionScope.() -> Unit) = rule.onRoot().performKeyInput(block)

    @Test
    fun keyShortcutsManagerRunsTheRegisteredActionOnItsKeyDownOnly() {
        val manager = KeyShortcutsManager()
        var runs = 0
        var registered by mutableStateOf(true)
        setFocusedContent {
            ProvideKeyShortcutsManager(manager) {
                // Registration happens during composition, so when registered turns false the
                // action is expected to drop out.
                if (registered) LocalKeyShortcutsManager.current.register(KeyShortcut(PhysicalKey.S, ctrl = true)) { runs++ }
            }
            Modifier.onKeyEvent(manager::onKeyEvent)
        }
        // Holding Ctrl while S is pressed runs the action once, though S sends both a down and an
        // up event.
        keys { withKeyDown(Key.CtrlLeft) { pressKey(Key.S) } }
        assertEquals(1, runs)
        keys { pressKey(Key.S) }
        // Plain S and Ctrl+D do not match the registered Ctrl+S, so the count stays at 1.
        keys { withKeyDown(Key.CtrlLeft) { pressKey(Key.D) } }
        assertEquals(1, runs)
        registered = false
        // waitForIdle lets the recomposition without the register call finish before the next key.
        rule.waitForIdle()
        keys { withKeyDown(Key.CtrlLeft) { pressKey(Key.S) } }
        assertEquals(1, runs)
    }

    @Test
    fun equalShortcutsShareOneManagerEntry() {
        val manager = KeyShortcutsManager()
        var runs = 0
        setFocusedContent {
            ProvideKeyShortcutsManager(manager) {
                LocalKeyShortcutsManager.current.register(KeyShortcut.anyEnter()) { runs++ }
                // anyEnter covers Enter and NumPadEnter, and this second call registers an equal
                // Enter shortcut again.
                LocalKeyShortcutsManager.current.register(KeyShortcut(PhysicalKey.Enter)) { runs += 10 }
            }
            Modifier.onKeyEvent(manager::onKeyEvent)
        }
        keys { pressKey(Key.Enter) }
        // Enter runs both actions, 1 + 10 = 11, so equal shortcuts share one entry.
        assertEquals(11, runs)
        keys { pressKey(Key.NumPadEnter) }
        // NumPadEnter runs only the first action: 11 + 1 = 12.
        assertEquals(12, runs)
    }

    @Test
    fun onKeyShortcutConsumesUnlessToldNot() {
        val reachedOuter = mutableListOf<Key>()
        var escapes = 0
        var enters = 0
        setFocusedContent(reachedOuter) {
            // Escape uses the defaults, the preview pass with consuming, while the Enter handler
            // listens on the normal pass and lets events through.
            Modifier.onKeyShortcut(Key.Escape) { escapes++ }
                .onKeyShortcut(KeyShortcut.anyEnter(), onPreview = false, consume = false) { enters++ }
        }
        // A matches neither handler and serves as a key that must pass through untouched.
        keys { pressKey(Key.Escape); pressKey(Key.NumPadEnter); pressKey(Key.Enter); pressKey(Key.A) }
        assertEquals(1, escapes)
        assertEquals(2, enters)
        // Escape is consumed, so the outer box never sees it, while both Enter keys and A bubble
        // up.
        assertFalse(Key.Escape in reachedOuter)
        assertTrue(Key.NumPadEnter in reachedOuter && Key.Enter in reachedOuter && Key.A in reachedOuter)
    }

    @Test
    fun closeDialogClosesOnEscapeAndTheCloseWindowCombination() {
        var closes = 0
        // closeDialog yields a plain key event handler, attached here like any other.
        val handler: (KeyEvent) -> Boolean = closeDialog { closes++ }
        setFocusedContent { Modifier.onKeyEvent(handler) }
        keys { pressKey(Key.Escape) }
        assertEquals(1, closes)
        // The close combination depends on the host: Meta with W on Apple systems, Ctrl with W
        // elsewhere.
        keys { withKeyDown(if (hostOs.isFromApple()) Key.MetaLeft else Key.CtrlLeft) { pressKey(Key.W) } }
        assertEquals(2, closes)
        // Plain W and Shift with Escape are expected to close nothing, so the held modifier keys
        // must match.
        keys { pressKey(Key.W); withKeyDown(Key.ShiftLeft) { pressKey(Key.Escape) } }
        assertEquals(2, closes)
    }

    @Test
    fun hostOsRules() {
        // The tests run on Linux machines.
        assertEquals(OperatingSystem.Linux, hostOs)
        // Linux is a desktop system and not from Apple, while iOS is from Apple and not a desktop.
        assertTrue(hostOs.isDesktop && !hostOs.isFromApple())
        assertTrue(OperatingSystem.iOS.isFromApple() && !OperatingSystem.iOS.isDesktop)
        assertEquals("Enter", PhysicalKey.Enter.displayString)
        // Off Apple hosts, closeUi is Ctrl+W.
        assertEquals(KeyShortcut(PhysicalKey.W, ctrl = true), KeyShortcut.closeUi)
    }
}
