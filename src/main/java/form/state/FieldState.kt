package form.state

/**
 * Represents an immutable field state.
 * [T] the type of field value.
 */
data class FieldState<T>(
    val value: T,
    val validation: Validation
)
