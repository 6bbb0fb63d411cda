/*
 * Sibling lookups for TagModifierNode, all built on traverseSiblings. It finds the nearest
 * ancestor with the given key and walks that ancestor's children that share this node's
 * traverseKey, in order, continuing while the block returns true. Each finder keeps visited nodes
 * in a local and returns one once the walk stops.
 */
package compose.utils

import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.node.traverseChildren
import kotlin.random.Random

internal fun <T> TagModifierNode<T>.traverseSiblings(
    parentTraverseKey: Any,
    block: (TagModifierNode<T>) -> Boolean
) {
    // Throws when no ancestor carries parentTraverseKey, so every find helper fails the same way.
    val parent =
        findNearestAncestor(parentTraverseKey) ?: throw IllegalStateException("No matching ancestor found")
    parent.traverseChildren(traverseKey) {
        @Suppress("UNCHECKED_CAST")
        block(it as TagModifierNode<T>)
    }
}

internal fun <T> TagModifierNode<T>.findPrecedingSibling(
    parentTraverseKey: Any,
    count: Int
): TagModifierNode<T> {
    // Keeps a window of the last count + 1 siblings, ending at this node.
    val deque = ArrayDeque<TagModifierNode<T>>()
    traverseSiblings(parentTraverseKey) {
        deque.addLast(it)
        if (deque.size > count + 1) {
            deque.removeFirst()
        }
        // Returning false stops the walk here. With siblings A, B, C, D and count 2, this = D
        // leaves B, C, D and returns B, while this = B leaves A, B and returns A.
        it != this
    }
    return deque.first()
}

internal fun <T> TagModifierNode<T>.findPreviousSibling(parentTraverseKey: Any): TagModifierNode<T> {
    return findPrecedingSibling(parentTraverseKey, 1)
}

internal fun <T> TagModifierNode<T>.findFollowingSibling(
    parentTraverseKey: Any,
    count: Int
): TagModifierNode<T> {
    var result: TagModifierNode<T>? = null
    // Counts down the remaining siblings once this node has been reached.
    var n = -1
    traverseSiblings(parentTraverseKey) {
        result = it
        if (it == this) {
            n = count - 1
            true
        } else {
            // Stops count steps past this node: with count 2, the walk passes one sibling and
            // returns the next. When fewer follow, the last visited sibling is returned.
            if (n == 0) {
                false
            } else {
                n--
                true
            }
        }
    }
    return result!!
}

internal fun <T> TagModifierNode<T>.findNextSibling(parentTraverseKey: Any): TagModifierNode<T> {
    return findFollowingSibling(parentTraverseKey, 1)
}

internal fun <T> TagModifierNode<T>.findFirstSibling(parentTraverseKey: Any): TagModifierNode<T> {
    var result: TagModifierNode<T>? = null
    traverseSiblings(parentTraverseKey) {
        result = it
        false
    }
    return result!!
}

internal fun <T> TagModifierNode<T>.findLastSibling(parentTraverseKey: Any): TagModifierNode<T> {
    var result: TagModifierNode<T>? = null
    traverseSiblings(parentTraverseKey) {
        result = it
        true
    }
    return result!!
}

internal fun generateTraverseKey(prefix: String): String {
    // Ten characters drawn at random from the 62 letters and digits in CharPool.
    return prefix + (1..10).map { CharPool[Random.nextInt(0, CharPool.size)] }.joinToString("")
}

private val CharPool: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')
