package app.widgets

/**
 * An adapter whose rows can be swiped away; SwipeToDeleteCallback asks it which rows can go and
 * hands it the row that went.
 */
interface RemovableAdapter {
    fun canRemoveAt(position: Int): Boolean

    fun removeItem(position: Int)
}
