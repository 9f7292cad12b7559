package form.state

/**
 * Represents validation state of a field.
 */
sealed class Validation {
  object Valid : Validation()
  class Invalid(val errorCode: Int, val retryable: Boolean = false) : Validation()

  /**
   * True only for the Valid object; every Invalid instance reports false.
   */
  val isValid get() = this is Valid
}
