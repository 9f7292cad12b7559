package filters

/**
 * Turns the selected refinements (attribute id -> selected values) into the product search's
 * query parameters: "refine_1" = "cgid=dresses", "refine_2" = "c_color=Red|Blue", and so on.
 * Attributes with no selected value are left out; the order is by attribute id, so the same
 * selection always gives the same parameters.
 */
object RefineParamsMapper {

    fun toQueryParams(selected: Map<String, Set<String>>): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        selected.entries
            .filter { it.value.any { value -> value.isNotEmpty() } }
            .sortedBy { it.key }
            .forEachIndexed { index, entry ->
                val values = entry.value.filter { it.isNotEmpty() }.sorted().joinToString("|")
                params["refine_${index + 1}"] = "${entry.key}=$values"
            }
        return params
    }
}
