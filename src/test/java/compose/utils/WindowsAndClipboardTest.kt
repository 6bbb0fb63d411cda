/*
 * Tests two window helpers: centring a child window and a dialog on the WindowState supplied
 * through LocalWindowState, and a text round trip through the getText and setText clipboard
 * helpers.
 */
package compose.utils

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test

class WindowsAndClipboardTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun childWindowAndDialogAreCentredOnTheirParent() {
        // The parent spans x 100..900 and y 50..650.
        val parent = WindowState(position = WindowPosition(100.dp, 50.dp), size = DpSize(800.dp, 600.dp))
        lateinit var child: WindowState
        lateinit var dialog: DialogState
        rule.setContent {
            CompositionLocalProvider(LocalWindowState provides parent) {
                // Worked number: x = 100 + (800 - 400) / 2 = 300 and y = 50 + (600 - 300) / 2 =
                // 200.
                child = rememberCenteredChildWindowState(DpSize(400.dp, 300.dp))
                // x = 100 + (800 - 1000) / 2 = 0 and y = 50 + (600 - 200) / 2 = 250.
                dialog = rememberCenteredDialogState(DpSize(1000.dp, 200.dp))
            }
        }
        rule.runOnIdle {
            assertEquals(WindowPosition(300.dp, 200.dp), child.position)
            // Wider than its parent, the dialog reaches past both of its sides.
            assertEquals(WindowPosition(0.dp, 250.dp), dialog.position)
        }
    }

    @Test
    fun clipboardTextRoundTrip() {
        // An AWT clipboard of its own, as the machine's clipboard is not there headless.
        val clipboard = object : Clipboard {
            override val nativeClipboard = java.awt.datatransfer.Clipboard("test")
            // The clip entry methods do nothing, so the round trip below can only pass through
            // nativeClipboard.
            override suspend fun getClipEntry(): ClipEntry? = null
            override suspend fun setClipEntry(clipEntry: ClipEntry?) {}
        }
        // A new AWT clipboard holds no contents, so reading text gives null.
        assertNull(clipboard.getText())
        clipboard.setText("copied text")
        assertEquals("copied text", clipboard.getText())
    }
}
