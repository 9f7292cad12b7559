package app.badges

/**
 * A screen that shows the bag's item count in a badge; the bag tells it the count whenever the
 * basket is shown.
 */
interface ItemCountListener {
    fun updateItemCount(count: Int)
}
