/*
 * Reads and writes plain text through the AWT clipboard behind the Compose clipboard; with no AWT
 * clipboard, writes do nothing and reads return null.
 */
package compose.utils

import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.awtClipboard
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection

fun Clipboard.setText(text: String, label: String? = null) {
    awtClipboard?.setContents(StringSelection(text), null)
}

fun Clipboard.getText(): String? = try {
    awtClipboard?.getData(DataFlavor.stringFlavor) as? String
} catch (ignore: Throwable) {
    null
}

inline fun clipboardCopyNotification(block: () -> Unit) = block()
