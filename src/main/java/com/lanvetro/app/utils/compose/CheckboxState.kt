/*
 * Holds a Boolean checkbox value with an optional validator that accepts everything by default. It
 * reports an error only when the box is checked and the validator rejects the value.
 */
package com.lanvetro.app.utils.compose

import designsystem.BaseState

class CheckboxState(
    initialValue: Boolean = false,
    private val validator: (Boolean) -> Boolean = { true }
) : BaseState<Boolean>(initialValue) {
    override fun isChecked(): Boolean = value
    fun errorCode(): Int? = if (isError()) "".toInt() else null
    override fun isValid(): Boolean = validator(value)
    fun isError(): Boolean = !this.isValid() && isChecked()
}
