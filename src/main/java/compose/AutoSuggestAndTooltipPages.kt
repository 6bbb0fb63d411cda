/*
 * Builds two demo pages: a single-line text field that pops up a clickable list of matching words,
 * and a row of four colored boxes, each given a tooltip through the tooltip modifier. The
 * suggestion list is recomputed from the field's current text on every recomposition. A separate
 * flag decides whether the popup is shown: editing sets it, and choosing a word or dismissing the
 * popup clears it. Each box's content and its tooltip are held as lambda values, which the page
 * passes to the modifier or calls inside the box.
 */
package compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import compose.utils.rememberDropdownMenuPositionProvider
import compose.utils.tooltip

// Composable lambdas that build the text field and the colored box demos with their tooltips.
// TextTooltip comes from GalleryPages.kt.

@Composable
fun textFieldItem(value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit, modifier: Modifier) {
    // Autocorrect is off, so the keyboard does not rewrite the typed text that the suggestions are
    // matched against.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        keyboardOptions = KeyboardOptions(autoCorrect = false),
        singleLine = true,
    )
}

internal val redBoxTooltip: @Composable () -> Unit = {
    TextTooltip("Red Box")
}

internal val redBox: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Red))
}

internal val greenBoxTooltip: @Composable () -> Unit = {
    TextTooltip("Green Box")
}

internal val greenBox: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Green))
}

internal val blueBoxTooltip: @Composable () -> Unit = {
    TextTooltip("Blue Box")
}

internal val blueBox: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Blue))
}

internal val yellowBoxTooltip: @Composable () -> Unit = {
    TextTooltip("Yellow Box")
}

/**
 * The yellow uses alpha 0.8, so whatever lies behind the box shows through slightly, unlike the
 * three opaque boxes.
 */
internal val yellowBox: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.Yellow.copy(alpha = 0.8f)))
}

/**
 * A text field that suggests the words of [WORDS] starting with its text, ignoring case; choosing
 * a suggestion puts it in the field. Empty text suggests nothing.
 */
@Composable
fun AutoSuggestTextFieldPage() {
    var value by remember { mutableStateOf(TextFieldValue()) }
    var showSuggestions by remember { mutableStateOf(false) }
    // Filtering is a case-insensitive prefix match, so typing "ap" keeps a word such as "Apple"
    // but not "grape". Empty text skips filtering and yields an empty list, so no popup can
    // appear.
    val suggestions = if (value.text.isEmpty()) emptyList() else WORDS.filter { it.startsWith(value.text, ignoreCase = true) }
    Box(Modifier.padding(24.dp)) {
        // Any change the field reports, including a cursor move, sets the flag again and reopens a
        // popup that was dismissed.
        textFieldItem(value, { value = it; showSuggestions = true }, Modifier.width(300.dp))
        if (showSuggestions && suggestions.isNotEmpty()) {
            // Dismissing only clears the flag, so the list stays hidden until the next edit.
            Popup(popupPositionProvider = rememberDropdownMenuPositionProvider(), onDismissRequest = { showSuggestions = false }) {
                Surface(elevation = 4.dp) {
                    Column(Modifier.width(300.dp)) {
                        suggestions.forEach { word ->
                            Text(word, Modifier.fillMaxWidth().clickable {
                                // The field takes the word as listed, so its casing replaces what
                                // was typed. The cursor is placed at the end, for example at
                                // offset 5 for "Apple".
                                value = TextFieldValue(word, TextRange(word.length))
                                // The chosen word still prefix-matches itself, so without clearing
                                // the flag the popup would stay open showing that word.
                                showSuggestions = false
                            }.padding(8.dp))
                        }
                    }
                }
            }
        }
    }
}

/** Four coloured boxes, each with its tooltip. */
@Composable
fun EasyTooltipsPage() {
    Row(Modifier.padding(24.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        // The tooltip lambda goes to the modifier, while the matching box lambda is called as the
        // content filling the 100 dp box.
        Box(Modifier.size(100.dp).tooltip(content = redBoxTooltip)) { redBox() }
        Box(Modifier.size(100.dp).tooltip(content = greenBoxTooltip)) { greenBox() }
        Box(Modifier.size(100.dp).tooltip(content = blueBoxTooltip)) { blueBox() }
        Box(Modifier.size(100.dp).tooltip(content = yellowBoxTooltip)) { yellowBox() }
    }
}
