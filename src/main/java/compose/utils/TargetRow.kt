/*
 * Holds an index together with a bounding rectangle, compared by value.
 */
package compose.utils

import androidx.compose.ui.geometry.Rect

internal data class TargetRow(val index: Int, val bounds: Rect)
