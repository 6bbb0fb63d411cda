/*
 * Fixed text labels, each a composable that ignores its Boolean argument and draws its text
 * through the project's Text wrapper; the page title is held to one line.
 */
package compose

import androidx.compose.runtime.Composable

val thirdGroupItem3: @Composable (Boolean) -> Unit = {
    Text("Item 3")
}

val thirdGroupItem2: @Composable (Boolean) -> Unit = {
    Text("Item 2")
}

val thirdGroupItem1: @Composable (Boolean) -> Unit = {
    Text("Item 1")
}

/**
 * Renders the same "Item 3" label as [thirdGroupItem3].
 */
val secondGroupItem3: @Composable (Boolean) -> Unit = {
    Text("Item 3")
}

val pageOneTitle: @Composable (Boolean) -> Unit = {
    Text(
                "Page 1",
                maxLines = 1
            )
}
