package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import compose.localContentColor

/**
 * The colour scheme of the selected background and its content
 */
@Immutable
data class SelectionColors internal constructor(
	/** Selected container/background colour */
	val background: Color,
	/** Selected focused background colour */
	val focusedBackground: Color,
	/** Selected content colour */
	val content: Color,
	/** Selected focused content colour */
	val focusedContent: Color,
) {
	/**
	 * Focus matters only when selected; unselected items get Color.Unspecified here and the local
	 * content colour from content().
	 */
	@Composable
	fun background(isSelected: Boolean, hasFocus: Boolean) =
		when {
			!isSelected -> Color.Unspecified
			!hasFocus -> background
			else -> focusedBackground
		}

	@Composable
	fun content(isSelected: Boolean, hasFocus: Boolean) =
		when {
			!isSelected -> localContentColor()
			!hasFocus -> content
			else -> focusedContent
		}
}
