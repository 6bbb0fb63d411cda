/*
 * Demo pages for a gallery, each a composable that sets up one widget with sample data. Every page
 * that changes on input keeps its state in remember blocks, so selections and menu status survive
 * recomposition. Widget callbacks write back into that state, which recomposes the page with the
 * new value.
 */
package compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.DropdownMenuState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.dp
import compose.utils.close
import compose.utils.onPointerEvent
import compose.widgets.EditableText
import compose.widgets.FixedLineStyle
import compose.widgets.FunctionLineGraph
import compose.widgets.GraphLine
import compose.widgets.LineStyle
import compose.widgets.SegmentedButtons
import kotlin.math.cos
import kotlin.math.sin

// Composable lambdas, each taking a Boolean and showing a Text with a fixed item label.

@Composable
private fun firstGroupItem1(it: Boolean) {
  Text("Item 1")
}

@Composable
private fun firstGroupItem2(it: Boolean) {
  Text("Item 2")
}

@Composable
private fun firstGroupItem3(it: Boolean) {
  Text("Item 3")
}

@Composable
private fun secondGroupItem1(it: Boolean) {
  Text("Item 1")
}

@Composable
private fun secondGroupItem2(it: Boolean) {
  Text("Item 2")
}

/** The text of a gallery tooltip. */
@Composable
fun TextTooltip(text: String) {
  Text(text)
}

/**
 * Three groups of segmented buttons; a click selects a button of its group. The last group has a
 * disabled button.
 */
@Composable
fun SegmentedButtonsPage() {
  Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
    // The first group starts with index 0 selected. The callback stores whatever index
    // SegmentedButtons reports, so this state alone decides the selection. The type is nullable so
    // a group can have nothing selected.
    var firstSelected by remember { mutableStateOf<Int?>(0) }
    SegmentedButtons(firstSelected, { firstSelected = it }) {
      button { firstGroupItem1(it) }
      button { firstGroupItem2(it) }
      button { firstGroupItem3(it) }
    }
    // The second group starts with null, so no button is selected until the first click.
    var secondSelected by remember { mutableStateOf<Int?>(null) }
    SegmentedButtons(secondSelected, { secondSelected = it }) {
      button { secondGroupItem1(it) }
      button { secondGroupItem2(it) }
      button(content = secondGroupItem3)
    }
    // The third group starts on index 2, its last button, and the button at index 1 is built with
    // enabled set to false.
    var thirdSelected by remember { mutableStateOf<Int?>(2) }
    SegmentedButtons(thirdSelected, { thirdSelected = it }) {
      button(content = thirdGroupItem1)
      button(enabled = false, content = thirdGroupItem2)
      button(content = thirdGroupItem3)
    }
  }
}

/** A box showing the chosen word; a click on it opens the menu of words to choose from. */
@Composable
fun DropdownBoxPage() {
  // WORDS.first() throws if WORDS is empty, so the list needs at least one entry.
  var chosen by remember { mutableStateOf(WORDS.first()) }
  // The menu state is remembered so the open or closed status outlives each recomposition.
  val menuState = remember { DropdownMenuState() }
  // The outer padding comes before the border, so it spaces the box from its surroundings. The
  // padding after the press handler insets the text inside the border. A press opens the menu at
  // the first pointer change's position.
  Box(
    Modifier.padding(24.dp).width(200.dp).border(1.dp, MaterialTheme.colors.onSurface.copy(alpha = 0.4f))
      .onPointerEvent(PointerEventType.Press) { menuState.status = DropdownMenuState.Status.Open(it.changes.first().position) }
      .padding(8.dp),
  ) {
    Text(chosen)
    DropdownMenu(menuState) {
      // Only the first ten words are offered, or fewer if WORDS is shorter. Picking one stores it
      // and closes the menu.
      WORDS.take(10).forEach { word ->
        DropdownMenuItem(onClick = { chosen = word; menuState.close() }) { Text(word) }
      }
    }
  }
}

@Composable
fun EditableTextPage() {
  Column(Modifier.padding(24.dp).width(300.dp)) {
    Text("Double-click the text to edit it; Enter ends editing.")
    EditableText("Edit me", Modifier.padding(top = 16.dp))
  }
}

/** Three functions over x in 0..10; moving the pointer over the graph marks their values there. */
@Composable
fun LineGraphPage() {
  // The y range of -2 to 2 holds all three lines. Sin and cos stay within -1 to 1, and x / 5 - 1
  // runs from -1 at x = 0 to 1 at x = 10.
  FunctionLineGraph(
    modifier = Modifier.fillMaxSize().padding(24.dp),
    xRange = 0.0..10.0,
    yRange = -2.0..2.0,
    lines = listOf(
      GraphLine("sin", { sin(it) }, lineStyleAtPoint = FixedLineStyle(LineStyle(Color.Red))),
      GraphLine("cos", { cos(it) }, lineStyleAtPoint = FixedLineStyle(LineStyle(Color.Blue))),
      GraphLine("x / 5 - 1", { it / 5 - 1 }, lineStyleAtPoint = FixedLineStyle(LineStyle(Color(0xFF008000)))),
    ),
  )
}
