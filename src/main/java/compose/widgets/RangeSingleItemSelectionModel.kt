/*
 * A single-selection model whose bounds come from a mutable IntRange. The secondary constructor
 * builds that range from a min and a max. Reassigning the range keeps the current selection inside
 * it, or clears the selection when the new range is empty.
 */
package compose.widgets

import kotlin.math.abs

class RangeSingleItemSelectionModel(
    initialSelectedIndex: Int? = null,
    selectableRange: IntRange = 0..Int.MAX_VALUE
) : SingleItemSelectionModel(initialSelectedIndex) {
    constructor(initialSelectedIndex: Int? = null, minSelectableIndex: Int = 0, maxSelectableIndex: Int = Int.MAX_VALUE) :
            this(initialSelectedIndex, minSelectableIndex..maxSelectableIndex)

    override val minSelectableIndex: Int get() = selectableRange.first
    override val maxSelectableIndex: Int get() = selectableRange.last

    /**
     * The constructor's initial range goes straight into the backing field, so the setter runs
     * only on later assignments.
     */
    var selectableRange: IntRange = selectableRange
        set(value) {
            field = value
            // Keep the selection inside the new range, moving it to the nearest end if needed
            selectedIndex?.let { selectedIndex ->
                if (selectedIndex !in value) {
                    // Example: selection 12 with new range 0..9 gives distances 12 and 3, so the
                    // selection moves to 9. A tie picks last.
                    if (value.isEmpty())
                        clearSelection()
                    else
                        selectIndex(if (abs(selectedIndex - value.first) < abs(selectedIndex - value.last)) value.first else value.last)
                }
            }
        }

    companion object {
        /**
         * Empty range with no selection.
         */
        val Empty = RangeSingleItemSelectionModel(null, IntRange.EMPTY)
    }
}
