/*
 * An autocomplete field that validates itself and shows its errors on the nearest enclosing
 * TextInputLayout. Validation runs when focus is lost. The mandatory check comes first, then the
 * optional ValidationRule, and the result sets or clears the layout's error and stroke colors.
 * While the user types, an error is only cleared, never set, and only once canCompleteBool passes
 * for non-blank text. Forms can combine getObservableToCombineForForm, which emits canCompleteBool
 * on each text change.
 */
package com.lanvetro.app.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.lanvetro.app.utils.setBoxStrokeColorSelector
import com.google.android.material.textfield.TextInputLayout
import com.poqstudio.app.platform.lanvetro.R

class LanvetroValidationEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.style.LanvetroAutocompleteText
) : AppCompatAutoCompleteTextView(
    context,
    attrs,
    defStyleAttr
) {

    // Nearest TextInputLayout among the ancestors, if any.
    private val textInputLayout: TextInputLayout?
        get() {
            // This walks the parents upward on every access, so no reference is cached. It gives
            // null when no TextInputLayout is an ancestor.
            var current: ViewParent? = this.parent
            while (current != null && current !is TextInputLayout) {
                current = current.parent
            }
            return current as? TextInputLayout
        }

    private var mandatory: Boolean = false
    private var onFocusLost: (() -> Unit)? = null
    private var mandatoryErrorStringId: Int = R.string.field_is_required
    private var validationRule: ValidationRule? = null

    init {
        // On losing focus, validate runs before onFocusLost, so the callback sees the error state
        // already updated.
        this.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            if (!hasFocus) {
                validate()
                onFocusLost?.invoke()
            }
        }
        this.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // This step only clears errors. A failing value typed here leaves any earlier
                // error in place until the next validate.
                if (canCompleteBool() && !s.isNullOrBlank()) {
                    this@LanvetroValidationEditText.setError(null)
                }
            }
        })
    }

    /**
     * Picking a dropdown suggestion leaves the typed text unchanged, because AutoCompleteTextView
     * calls replaceText to insert the chosen item.
     */
    override fun replaceText(text: CharSequence?) = Unit

    /**
     * True when the field is mandatory but still blank.
     */
    fun isFilled() = mandatory && text.isNullOrBlank()

    /**
     * Passes when the mandatory check holds and the validation rule, if any, accepts the text.
     */
    fun canCompleteBool(): Boolean {
        // A missing rule yields null and a passing rule yields true, and both are in the list. For
        // example, a mandatory field holding "a" with a rule that returns false gives false.
        return isFilled().not() && listOf(
            true,
            null
        )
            .contains(
                validationRule?.predicate?.invoke(
                    text?.toString()
                )
            )
    }

    /**
     * This sets or clears the error as a side effect and returns the same verdict that
     * canCompleteBool gives for the current text.
     */
    fun validate(): Boolean {
        if (isFilled()) {
            setError(context.getString(this.mandatoryErrorStringId))
            return false
        } else if (validationRule != null) {
            validationRule?.let {
                val predicate = it.predicate
                if (predicate(
                        text?.toString()
                    ).not()
                ) {
                    setError(it.errorString)
                    return false
                }
            }
        }
        setError(null)
        return true
    }

    /**
     * This overloads TextView.setError with a String parameter, so the calls in this class reach
     * this version. It writes to the layout rather than to this view, and does nothing when there
     * is no such layout.
     */
    private fun setError(errorString: String?) {
        textInputLayout?.let {
            setBoxStrokeColorSelector(
                it,
                if (errorString == null) {
                    R.color.selector_validation_edit_text_stroke_valid
                } else {
                    R.color.selector_validation_edit_text_stroke_error
                }
            )
            it.error = errorString
        }
    }

    fun setHint(text: String) {
        textInputLayout?.hint = text
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    fun getMandatoryErrorStringId(): Int {
        return mandatoryErrorStringId
    }

    fun setMandatoryErrorStringId(mandatoryErrorStringId: Int) {
        this.mandatoryErrorStringId = mandatoryErrorStringId
    }

    /**
     * This replaces any earlier rule. The predicate may receive null text.
     */
    fun setValidationRule(errorString: String, predicate: (String?) -> Boolean) {
        this.validationRule = ValidationRule(errorString, predicate)
    }

    fun setOnFocusLost(action: (() -> Unit)?) {
        this.onFocusLost = action
    }

    /**
     * RxBinding emits the current text on subscribe, so the first value reflects the initial
     * state. The subscription must happen on the main thread because RxBinding attaches its
     * listener there.
     */
    fun getObservableToCombineForForm(): Observable<Boolean> =
        RxTextView.textChanges(this)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map { this.canCompleteBool() }

    fun getOnFocusLost(): (() -> Unit)? {
        return onFocusLost
    }

    class ValidationRule(
        val errorString: String,
        val predicate: (String?) -> Boolean
    )
}
