/*
 * Raises touch slop to 500 dp for a composable subtree while keeping every other setting of the
 * surrounding view configuration. The wrapper is remembered per density and outer configuration,
 * then installed through LocalViewConfiguration.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

@Composable
fun AdjustViewConfigurationForDragToReorder(
  content: @Composable () -> Unit,
) {
  CompositionLocalProvider(
    LocalViewConfiguration provides ViewConfigurationForDragToReorder(),
    content = content
  )
}

@Composable
fun ViewConfigurationForDragToReorder(): ViewConfiguration {
  val density = LocalDensity.current
  val viewConfiguration = LocalViewConfiguration.current
  // Rebuilt when density or the outer configuration changes, so the pixel slop stays current.
  return remember(density, viewConfiguration) {
    DragViewConfiguration(viewConfiguration, density)
  }
}

// Delegates to the current configuration, only replacing the touch slop with a much larger one.
private class DragViewConfiguration(
  viewConfiguration: ViewConfiguration,
  density: Density
) : ViewConfiguration by viewConfiguration {
  /**
   * At density 2 this is 1000 px.
   */
  override val touchSlop = with(density) { 500.dp.toPx() }
}
