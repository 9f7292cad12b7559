/*
 * Builds one row of an address form from a CountryField, either as free-text entry with optional
 * regex validation or as a read-only dropdown that opens a popup list. The caller must assign
 * countryField before calling setupField, which picks the mode, preselects the first dropdown
 * entry and then applies hint, mandatory flag and icon through refreshAppearance. The selected
 * dropdown value is shared state: the popup callback and setText replace it, and getText prefers
 * its code over the displayed text.
 */
package com.lanvetro.app.home.profile.addressbook.views

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.checkout2.ContextHelper
import app.checkout2.TextViewUtils
import app.checkout2.ViewUtils
import app.databinding.AddressInputFieldBinding
import com.lanvetro.app.home.profile.addressbook.models.CountryDropdownValue
import com.lanvetro.app.home.profile.addressbook.models.CountryField
import com.lanvetro.app.utils.PopupHelper
import com.poqstudio.app.platform.lanvetro.R

class AddressInputField(context: Context): RelativeLayout(context) {
    private val binding: AddressInputFieldBinding

    init {
        this.binding = AddressInputFieldBinding.inflate(LayoutInflater.from(context), this)
        val verticalMargin = resources.getDimension(R.dimen.address_vertical_margin)
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the parent's
        // width, and the top margin spaces consecutive rows apart.
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.setMargins(0, verticalMargin.toInt(), 0, 0)
        setLayoutParams(layoutParams)
        initEditText()
    }

    public lateinit var countryField: CountryField

    private var selectedValue: CountryDropdownValue? = null

    public var onDropdownValueChanged: (() -> Unit)? = null

    public fun refreshAppearance() {
        // The chosen format receives the field title through String.format, but phone fields skip
        // it and use a fixed hint instead.
        val defaultHintFormat = if (countryField.required) context.getString(R.string.field_required_s) else context.getString(R.string.field_optional_s)

        val isPhoneField = countryField.propertyKey == "phone"
        val fieldHint = if (isPhoneField) resources.getString(R.string.PhoneNumber_for_your_order_updates) else String.format(defaultHintFormat, countryField.title)
        binding.fieldInputEdit.setHint(fieldHint)

        // This writes into the shared countryField, so a phone field shows the phone icon even
        // when the model gave no icon type.
        if (countryField.propertyKey == "phone") {
            countryField.iconType = "phone"
        }
        binding.fieldInputEdit.setMandatory(countryField.required)
        // Any icon type not listed below keeps this default image.
        var fieldImageRes: Int = R.drawable.ic_home
        val iconType = countryField.iconType
        if (iconType != null) {
            when (iconType) {
                "city" -> {
                    fieldImageRes = R.drawable.ic_city
                }
                "phone" -> {
                    fieldImageRes = R.drawable.ic_mobile_phone
                }
                "postcode" -> {
                    fieldImageRes = R.drawable.ic_home
                }
                "state" -> {
                    fieldImageRes = R.drawable.ic_click_collect
                }
                "w3w" -> {
                    fieldImageRes = R.drawable.ic_w3w
                }
            }
        }
        binding.fieldInputImage.setImageResource(fieldImageRes)
        // A null icon type hides the image with INVISIBLE, which keeps its space so rows stay
        // aligned.
        binding.fieldInputImage.setVisibility(if (countryField.iconType == null) View.INVISIBLE else View.VISIBLE)
    }

    public fun setupField() {
        val values = countryField.dropDownValues
        if (values.isNullOrEmpty()) {
            configureEditText()
        } else {
            // The first value is preselected, so configureDropdown can rely on selectedValue being
            // non-null.
            selectedValue = countryField.dropDownValues!![0]
            configureDropdown(countryField.dropDownValues!!)
        }
        refreshAppearance();
    }

    private fun configureDropdown(dropdownValues: List<CountryDropdownValue>) {

        var value: CountryDropdownValue = selectedValue!!
        binding.fieldInputChevron.setVisibility(View.VISIBLE)

        binding.fieldInputEdit.apply {
            // Without a key listener or focus the text cannot be typed, and a tap reaches the
            // click listener that opens the popup.
            keyListener = null
            isFocusable = false
            isFocusableInTouchMode = false
            setText(value.name)
            setOnClickListener {
                val activity = ContextHelper.getActivityFromView(this)
                val rootView = activity.findViewById<View>(android.R.id.content)
                ViewUtils.hideKeyboard(activity, rootView)
                val labels = dropdownValues.map { it.name }
                val anchor = binding.fieldInputEdit
                // Labels keep the order of dropdownValues, so the index returned by the popup maps
                // straight back to the matching entry.
                PopupHelper.showPopup(context, labels, anchor, selectedValue?.name) { index ->
                    selectedValue = dropdownValues[index]
                    this.setText(selectedValue?.name)
                    binding.fieldInputEdit.validate()
                    // Listeners run only after the new value is shown and validated.
                    onDropdownValueChanged?.let { it() }
                }
            }
        }
    }

    public fun getText(): String? {
        // For a selection with code "CA" and name "California", the field shows "California" but
        // this returns "CA". With no selection or a null code, it returns the typed text.
        return if (selectedValue?.code != null) selectedValue?.code else binding.fieldInputEdit.text?.toString()
    }

    private fun configureEditText() {
        binding.fieldInputChevron.setVisibility(View.GONE)
        if (countryField.regexValidation != null) {
            // matches needs the whole input to fit the pattern, and a null value always fails.
            binding.fieldInputEdit.setValidationRule(context.getString(R.string.This_is_not_the_right_format)) { value -> value != null && Regex(countryField.regexValidation!!).matches(value) }
        }

        binding.fieldInputEdit.setInputType(when (countryField.propertyKey) {
            "phone" -> InputType.TYPE_CLASS_PHONE
            "w3w" -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
            else -> InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_CLASS_TEXT
        })

        binding.fieldInputEdit.isLongClickable = false
    }

    private fun initEditText() {
        TextViewUtils.alignToEnd(binding.fieldInputEdit);
    }

    public val isValid: Boolean
        get() = binding.fieldInputEdit.validate();

    public fun setText(text: String?) {
        // This is an exact, case-sensitive match on name or code. With no match the selection
        // becomes null and the raw text is shown.
        selectedValue = countryField.dropDownValues?.find { item ->
            listOf(item.name, item.code).contains(text)
        }
        binding.fieldInputEdit.setText(if (selectedValue != null && selectedValue?.name != null) selectedValue?.name else text)
    }

    public fun setTextConsideringDropDown(text: String?) {
        if (countryField.dropDownValues == null) {
            setText(text)
        } else {
            // Both lookups ignore case and yield the entry's name. For example, "ca" matches code
            // "CA" and becomes "California". If neither matches, setText receives null, which
            // clears the field and the selection.
            val dropDownNameText = countryField.dropDownValues?.firstOrNull { it -> it.name.equals(text, ignoreCase = true) }?.name
            val dropDownCodeText = countryField.dropDownValues?.firstOrNull { it -> it.code.equals(text, ignoreCase = true) }?.name
            setText(dropDownNameText ?: dropDownCodeText)
            binding.fieldInputEdit.validate()
        }
    }
}
