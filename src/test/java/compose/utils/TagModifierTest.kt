/*
 * Tests sibling lookups between TagModifierElement nodes. Four "row" elements sit under one "list"
 * element, and the second row's node walks to its neighbours by the ancestor's tag and reads their
 * data.
 */
package compose.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test

class TagModifierTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun siblingsAreFoundUnderTheNearestTaggedAncestor() {
        // Made outside setContent so the test keeps them and can read their modifierNode after
        // composition.
        val rows = (0..3).map { TagModifierElement("row", it) }
        rule.setContent {
            Column(Modifier.then(TagModifierElement("list", Unit))) {
                rows.forEach { Box(Modifier.then(it).size(1.dp)) }
            }
        }
        rule.runOnIdle {
            // modifierNode is read inside runOnIdle, once the modifiers are attached; the !!
            // assumes it is set by then.
            val second = rows[1].modifierNode!!
            assertEquals(0, second.findPreviousSibling("list").data)
            assertEquals(2, second.findNextSibling("list").data)
            // Past either end, the walk stops at the first or last sibling.
            assertEquals(3, second.findFollowingSibling("list", 5).data)
            assertEquals(0, second.findPrecedingSibling("list", 5).data)
            // The first and last lookups give the end rows, 0 and 3, from any start.
            assertEquals(0, second.findFirstSibling("list").data)
            assertEquals(3, second.findLastSibling("list").data)
            // A tag that no ancestor carries throws IllegalStateException.
            assertThrows(IllegalStateException::class.java) { second.findNextSibling("table") }
        }
    }
}
