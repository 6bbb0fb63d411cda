package compose.utils

/**
 * Orders target rows by ascending index.
 */
internal class TargetRowIndexComparator : Comparator<TargetRow> {
    /**
     * Equal indices compare as 0, so a stable sort keeps such rows in their given order.
     */
    override fun compare(
        srcTargetRow: TargetRow,
        dstTargetRow: TargetRow,
    ): Int = compareValues(
        a = srcTargetRow.index,
        b = dstTargetRow.index,
    )
}
