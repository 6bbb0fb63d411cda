package compose

import androidx.compose.runtime.Composable

val lambda_301677103: @Composable (Boolean) -> Unit = {
    Text("Item 3")
}

val lambda_1284386031: @Composable (Boolean) -> Unit = {
    Text("Item 2")
}

val lambda_1432517574: @Composable (Boolean) -> Unit = {
    Text("Item 1")
}

/**
 * Renders the same "Item 3" label as lambda_301677103.
 */
val lambda_1527922894: @Composable (Boolean) -> Unit = {
    Text("Item 3")
}

/**
 * Caps the page label at a single line, whatever width it is given.
 */
val lambda_1551114065: @Composable (Boolean) -> Unit = {
    Text(
                "Page 1",
                maxLines = 1
            )
}
