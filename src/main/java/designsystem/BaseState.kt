package designsystem

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A form field's value held as Compose state, so composables reading value recompose when it
 * changes. Subclasses say whether the value is valid and whether the field is checked.
 */
abstract class BaseState<T>(initialValue: T) {
    var value: T by mutableStateOf(initialValue)

    abstract fun isValid(): Boolean

    abstract fun isChecked(): Boolean
}
