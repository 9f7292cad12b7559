/*
 * Declares the two calls a header presenter makes: clearing the shown selection, or showing an
 * already joined string of selected values.
 */
package app.refine

interface RefinementHeaderView {
    fun clearSelection()
    fun showSelectedValues(joinedSelectedValues: String)
}
