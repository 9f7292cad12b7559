/*
 * Read-only string-keyed map of entries, each holding a value and an optional cache key. Changes
 * go through toBuilder, which copies the map into a mutable builder; build copies it back into a
 * new Parameters.
 */
package app.imageloader.request

/**
 * A map of parameter entries, each holding a value and an optional cache key.
 */
class Parameters private constructor(
        private val map: Map<String, Entry>
) : Iterable<Pair<String, Parameters.Entry>> {

    constructor() : this(emptyMap())

    companion object {
        // Exposed as a static field to Java callers.
        @JvmField
        val empty = Parameters()
    }

    data class Entry(var value: Any? = null, var cacheKey: String? = null)

    class ParametersBuilder(parameters: Parameters) {

        /**
         * Only the map is copied; the mutable Entry objects stay shared with the source.
         */
        private val map = parameters.map.toMutableMap()

        fun build(): Parameters {
            return Parameters(map.toMap())
        }
    }

    fun cacheKeys(): Map<String, String> {
        if (isEmpty()) return emptyMap()
        // Drops entries without a cache key and keeps insertion order, e.g. {a: (1, "k"), b: (2,
        // null)} gives {a: "k"}.
        return map.mapNotNull { it.value.cacheKey?.run { it.key to it.value.cacheKey!! } }.toMap(LinkedHashMap<String, String>())
    }

    fun isEmpty() = map.isEmpty()

    override fun iterator() = map.map { it.key to it.value }.iterator()

    fun toBuilder() = ParametersBuilder(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Parameters) return false
        if (map != other.map) return false
        return true
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun toString(): String {
        return "Parameters(map=$map)"
    }
}
