package app.util2

import app.assets.ZalmeLin

/** Adapts a boolean lambda to a [ZalmeLin.Listener]. */
class ConditionHolder(val condition: () -> Boolean) :
    ZalmeLin.Listener {

    /**
     * Evaluated on every call, so the result follows the lambda's current state.
     */
    override fun isEnabled(): Boolean {
        return condition()
    }
}
