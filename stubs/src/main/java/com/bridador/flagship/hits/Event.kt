// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): an event hit, with its category, action and label.
package com.bridador.flagship.hits

class Event(val category: EventCategory, val action: String) : Hit<Event>("EVENT") {
    enum class EventCategory { ACTION_TRACKING, USER_ENGAGEMENT }

    init {
        data["ec"] = category.name
        data["ea"] = action
    }

    fun withEventLabel(label: String): Event {
        data["el"] = label
        return this
    }
}
