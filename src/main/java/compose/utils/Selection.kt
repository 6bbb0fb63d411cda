/*
 * Wraps content in a Box whose background and content colors come from the given SelectionColors,
 * chosen from the selection flag and a focus flag. Focus is tracked from onFocusChanged unless the
 * caller supplies drawAsFocused. Descendant modifiers can read the selection state through
 * ModifierLocalSelected, which markSelected provides.
 */
package compose.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.modifier.modifierLocalOf
import androidx.compose.ui.modifier.modifierLocalProvider
import androidx.compose.ui.platform.LocalWindowInfo

import compose.ProvideLocalContentColor

/**
 * Null by default, so readers can tell that no markSelected provider is above them.
 */
val ModifierLocalSelected = modifierLocalOf<Boolean?> { null }

fun Modifier.markSelected(isSelected: () -> Boolean) = this.modifierLocalProvider(ModifierLocalSelected, isSelected)

@Composable
fun SelectableBox(isSelected: Boolean, selectionColors: SelectionColors, drawAsFocused: Boolean? = null, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
	var hasLocalFocus by remember { mutableStateOf(false) }
	// Focus is only drawn while the window itself is focused
	val hasFocus = drawAsFocused ?: hasLocalFocus && LocalWindowInfo.current.isWindowFocused
	val backgroundColor = selectionColors.background (isSelected, hasFocus)
	val contentColor    = selectionColors.content    (isSelected, hasFocus)
	ProvideLocalContentColor(contentColor) {
		// The caller's modifier comes last, so its padding stays inside the background and the
		// focus observer also sees focus held by descendants.
		Box(
			modifier = Modifier
				.background(backgroundColor)
				.markSelected { isSelected }
				.onFocusChanged { hasLocalFocus = it.hasFocus }
				.then(modifier),
		) { content() }
	}
}
