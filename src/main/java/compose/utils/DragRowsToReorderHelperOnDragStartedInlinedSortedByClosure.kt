package compose.utils

/**
 * Orders target rows by ascending index; T is unused.
 */
internal class DragRowsToReorderHelperOnDragStartedInlinedSortedByClosure<T> : Comparator<TargetRow> {
    override fun compare(
        srcTargetRow: TargetRow,
        dstTargetRow: TargetRow,
    ): Int = compareValues(
        a = srcTargetRow.index,
        b = dstTargetRow.index,
    )
}
