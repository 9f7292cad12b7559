package result

/** A result handed on to the next step of a flow. */
class ResultWrapper<out T>(val value: T)
