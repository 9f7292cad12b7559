package wb

/**
 * Told what the filter sheet holds when it closes: the selected values per refinement attribute,
 * whether they differ from the selection it opened with, the hit count of the new selection and
 * the count before it.
 */
fun interface RefineListener {
    fun onRefineChanged(
        selected: HashMap<String, HashSet<String>>,
        changed: Boolean,
        itemCount: Int,
        previousItemCount: Int
    )
}
