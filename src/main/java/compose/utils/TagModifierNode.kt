/*
 * A modifier node holding mutable data, found by traversal under its traverseKey.
 */
package compose.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.TraversableNode

class TagModifierNode<T>(override val traverseKey: Any, var data: T) : Modifier.Node(),
    TraversableNode
