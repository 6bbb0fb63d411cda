package compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Single-line page titles and centred page bodies for pages 1 to 3.
public object `ComposableSingletons$WidgetGalleryKt` {
  /**
   * Bodies take BoxScope as receiver because Modifier.align with an Alignment is only available
   * inside that scope; it centres the text in the enclosing box.
   */
  private val pageOneBody: @Composable BoxScope.() -> Unit = fun BoxScope.(): Unit {
    Text(
      text = "Page 1",
      modifier = Modifier.align(Alignment.Companion.Center)
    )
  }

  /**
   * maxLines = 1 keeps each page title to a single line.
   */
  private val pageTwoTitle: @Composable (Boolean) -> Unit = fun(it: Boolean) {
    Text("Page 2", maxLines = 1)
  }

  private val pageTwoBody: @Composable BoxScope.() -> Unit = fun BoxScope.() {
    Text(
      text = "Page 2",
      modifier = Modifier.align(Alignment.Companion.Center)
    )
  }

  private val pageThreeTitle: @Composable (Boolean) -> Unit = fun(it: Boolean) {
    Text("Page 3", maxLines = 1)
  }

  private val pageThreeBody: @Composable BoxScope.() -> Unit = fun BoxScope.() {
    Text(
      text = "Page 3",
      modifier = Modifier.align(Alignment.Companion.Center)
    )
  }
}
