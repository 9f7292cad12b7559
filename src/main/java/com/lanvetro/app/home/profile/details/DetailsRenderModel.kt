package com.lanvetro.app.home.profile.details

import com.lanvetro.mobile.service.retro.model.Customer

/**
 * Snapshot handed to the details view's render; each constructor fixes the state, and the
 * fields unrelated to that state stay empty.
 */
class DetailsRenderModel private constructor(
    val state: State,
    val customer: Customer?,
    val message: String
) {

    enum class State {
        loadingStart,
        loadingEnd,
        customerLoaded,
        customerSaved,
        customerSaveError,
        error
    }

    /** Loading starts (true) or ends (false). */
    constructor(loading: Boolean) : this(if (loading) State.loadingStart else State.loadingEnd, null, "")

    constructor(customer: Customer) : this(State.customerLoaded, customer, "")

    /** A failed load, with the error's message. */
    constructor(message: String?) : this(State.error, null, message ?: "")

    /** The result of a save: saved with the customer, or not saved. */
    constructor(customer: Customer?, saved: Boolean) :
        this(if (saved) State.customerSaved else State.customerSaveError, customer, "")
}
