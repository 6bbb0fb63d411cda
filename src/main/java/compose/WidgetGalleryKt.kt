package compose

import androidx.compose.runtime.Composable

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

/**
 * Labels restart at "Item 1" here, so the text alone does not tell the groups apart.
 */
@Composable
private fun secondGroupItem1(it: Boolean) {
  Text("Item 1")
}

@Composable
private fun secondGroupItem2(it: Boolean) {
  Text("Item 2")
}
