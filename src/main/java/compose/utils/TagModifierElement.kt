/*
 * Modifier element that builds a TagModifierNode from traverseKey and data, and keeps the last
 * created or updated node in modifierNode.
 */
package compose.utils

import androidx.compose.ui.node.ModifierNodeElement

class TagModifierElement<T>(
	val traverseKey: Any,
	val data: T
) : ModifierNodeElement<TagModifierNode<T>>() {

	var modifierNode: TagModifierNode<T>? = null

	override fun create(): TagModifierNode<T> {
		return TagModifierNode(traverseKey, data).also { modifierNode = it }
	}

	override fun update(node: TagModifierNode<T>) {
		node.data = data
		modifierNode = node
	}

	/**
	 * Identity equality makes every new instance differ, so each recomposition calls update.
	 */
	override fun equals(other: Any?): Boolean {
		return other === this
	}

	override fun hashCode() = 37
}
