/*
 * Builds and runs an address entry form inside a scrolling view. The name fields and country
 * picker are fixed, and the other inputs are AddressInputField views built from per-country field
 * sets fetched from the server. loadCountriesInfo fetches delivery countries and then field infos,
 * one after the other; when both arrive it builds the fields and replays any pending populate
 * request, so callers may populate before or after the data lands. Each edit, focus loss, dropdown
 * change or picked suggestion reaches onAddressChanged with the silent validity result and a
 * changed-against-original flag. When isMena holds and phone info has loaded, the phone uses a
 * separate code/prefix/number layout, and debounced address suggestions run only for countries
 * listed in a resource array.
 */
package com.lanvetro.app.home.profile.addressbook.views

import app.address.suggestions.MagicAddressAdapter
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import api.BoopiFacadeProvider
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.addressbook.models.CountryFieldInfo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.PopupHelper
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.mobile.service.retro.model.Country
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.PhoneNumberInfo
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddress
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion
import com.google.android.material.textfield.TextInputLayout
import app.checkout2.ContextHelper
import app.databinding.AddressFormBinding
import dialogs.DialogHelper
import java.util.concurrent.TimeUnit
import app.core.AppPreferences
import utils.InputViewHelper
import app.checkout2.PhoneNumbers
import app.checkout2.TextViewUtils
import app.checkout2.ViewUtils
import app.core.CountryCache
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * [AddressInputForm] is a custom view that handles all the inputs that are needed for declaring an Address.
 */
class AddressInputForm @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Inflating into this view makes the bound children exist during construction, so init can
     * configure them right away.
     */
    val binding = AddressFormBinding.bind(
        inflate(
            context, com.poqstudio.app.platform.lanvetro.R.layout.view_address_input, this
        )
    )

    /**
     * Holds the result of the last checkAddressChanged run; setAddressHasChanges can also
     * overwrite it from outside.
     */
    private var addressHasChanges: Boolean = false

    var buttonIsEnabled: Boolean = false

    /**
     * Id of the address being edited, copied into buildCustomerAddress; when it is null,
     * address_id there is an empty string.
     */
    private var addressId: String? = null
    /**
     * Read by isValid and used for focus-lost notifications. Each setUpAddressFields call rebuilds
     * it, starting with the two name fields and then the dynamic inputs in display order.
     */
    private var validatedViews = arrayListOf<TextView>()
    /**
     * Stays empty until loadCountriesInfo succeeds; while it is empty, country lookups find
     * nothing and the picker has no labels.
     */
    private var countries: List<Country> = emptyList()
    /**
     * While empty, setUpAddressFields finds no field set and builds no dynamic inputs.
     */
    private var countryFieldInfos: List<CountryFieldInfo> = emptyList()
    /**
     * Called with (isValid(), checkAddressChanged()) after each watched text change, state
     * dropdown change, focus loss or applied suggestion.
     */
    var onAddressChanged: ((Boolean, Boolean) -> Unit)? = null

    var onCountryChanged: (() -> Unit)? = null
    var onStateChanged: (() -> Unit)? = null
    var onStartMapActivity: (() -> Unit)? = null

    /**
     * checkAddressChanged compares the fields against this; while it is null, every check reports
     * a change.
     */
    var originalOrderAddress: OrderAddress? = null
    var shouldSaveButtonChange: (() -> Unit)? = null
        set(value) {
            // Invoking on assignment lets the new listener see the current state without waiting
            // for the next field rebuild.
            field = value
            invokeShouldSaveCallback()
        }

    /**
     * Both values are fixed at construction; they choose the phone layout, the validation branches
     * and the phone parsing order.
     */
    private val isMena = SettingsRepo(context).getStore().isMENA()
    private val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Null when no info is available. showCarrierCodePicker and isPhoneValid unwrap it with !!,
     * and the shown callers reach them only inside a null check on it.
     */
    private val phoneNumberInfo: PhoneNumberInfo? =
        PhoneNumbers.loadPhoneNumberInfo(context)

    /**
     * One shared watcher goes on the names and most dynamic inputs. Reacting in onTextChanged
     * means the listener sees the new text already in the field.
     */
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // not used
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onAddressChanged?.invoke(isValid(), checkAddressChanged())
        }

        override fun afterTextChanged(s: Editable?) {
            // Not used
        }
    }

    /**
     * Stored by populateChosenAddress and run either right away or by loadCountriesInfo's success
     * callback. It is never cleared, so any later successful load runs it again.
     */
    private var populateAction: (() -> Unit)? = null
    /** An address was given but its fields are not all filled in yet (they may still be loading). */
    private var populatePending = false

    /**
     * Holds the load, suggestion and lookup subscriptions. The search field's focus loss clears
     * it, which disposes whatever is still in flight there.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Null until countries load; configureCountrySpinnerIfNeeded then falls back to the first
     * country.
     */
    private var selectedCountry: Country? = null

    val selectedCountryCode: String?
        get() = selectedCountry?.countryCode

    /**
     * These run first with empty lists, so the country text stays blank; loadCountriesInfo repeats
     * the same setup once data arrives.
     */
    init {
        configureCountrySpinnerIfNeeded()
        configureExtraPhoneFields()
        loadCountriesInfo()

        binding.findAddressesContainer.visibility =
            if (isMena) View.VISIBLE else View.GONE
        binding.findAddressButton.setOnClickListener {
            onStartMapActivity?.invoke()
        }

        // In RTL the phone row is forced LTR so code, prefix and number keep their order.
        if (isRtl) {
            setupPhoneLayout()
        }

        val filter = TextViewUtils.filterAccents()
        // Assigning the filters array replaces any filters set by the layout instead of adding to
        // them.
        binding.firstName.filters = arrayOf(filter)
        binding.lastName.filters = arrayOf(filter)
        binding.countryInputEditText.filters = arrayOf(filter)

        // Don't allow cut,paste,selectall
        binding.firstName.isLongClickable = false
        binding.lastName.isLongClickable = false
        binding.countryInputEditText.isLongClickable = false
        binding.startTypingAddressEdit.isLongClickable = false

        // Returning false leaves the action unconsumed, so the default IME handling still runs
        // after focus moves to the search field.
        binding.lastName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.startTypingAddressEdit.requestFocus()
            }
            false
        }
    }

    /**
     * Walks the tree depth-first and nulls every EditText, including those inside dynamic fields
     * and the phone row. Each cleared field with the shared watcher fires onAddressChanged.
     */
    fun clearEditTexts(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)

            when (view) {
                is ViewGroup -> clearEditTexts(view)
                is EditText -> view.text = null
            }
        }
    }

    fun clearAllEditTexts() {
        clearEditTexts(this)
    }

    fun clearDisposables() {
        compositeDisposable.clear()
    }

    /**
     * If the lists have not loaded yet, only the closure is stored and populatePending stays true,
     * so getOrderAddressForDeliveryFragment returns the given address until loadCountriesInfo's
     * success runs the closure.
     */
    fun populateChosenAddress(orderAddress: OrderAddress) {
        originalOrderAddress = orderAddress

        populatePending = true
        // The closure fills the names, rebuilds and fills the fields, then sets the country. With
        // no country_code it picks the first country; an unknown code leaves selectedCountry null
        // and blanks the country text without rebuilding the fields.
        populateAction = {
            addressId = orderAddress.id
            orderAddress.first_name?.let {
                binding.firstName.setText(it)
            }
            orderAddress.last_name?.let {
                binding.lastName.setText(it)
            }
            populateFields(orderAddress)

            if (isMena) {
                // Runs after populateFields has restored the carrier prefix, so the number's
                // length limit matches that prefix.
                updatePhoneFilter()
            }

            val code = orderAddress.country_code ?: countries.firstOrNull()?.countryCode
            setCountryByCode(code)
            populatePending = false
        }
        // Both lists are needed: countries to pick the country, field infos to build the inputs
        // the closure fills.
        if (countries.isNotEmpty() && countryFieldInfos.isNotEmpty()) {
            populateAction?.invoke()
        }
    }

    fun populateFromCustomerAddress(customerAddress: CustomerAddress) {
        // Converts first and then delegates, so the same deferral rules apply.
        populateChosenAddress(OrderAddress().fromCustomerAddress(customerAddress))
    }

    /**
     * An unmatched or null code leaves selectedCountry null and blanks the country text. The inner
     * configure call may first pick the first country, which this lookup then overwrites. Dynamic
     * fields are not rebuilt here.
     */
    fun setCountryByCode(countryCode: String?) {
        configureCountrySpinnerIfNeeded()
        selectedCountry = countries.find { it.countryCode == countryCode }
        binding.countryInputEditText.setText(selectedCountry?.countryName)
    }

    fun setAddressHasChanges(value: Boolean) {
        addressHasChanges = value
    }

    fun getAddressHasChanges(): Boolean {
        return addressHasChanges
    }

    /**
     * Returns true when no invalid field is found.
     */
    fun validateFields(shouldShowError: Boolean): Boolean {
        // May show errors and move focus; use isValid for the silent check.
        val isValid = findFirstInvalidField(shouldShowError) == null
        return isValid
    }

    fun getOrderAddressForDeliveryFragment(): OrderAddress {
        // Until the country's fields are built and filled in (they load from the server), the
        // form holds the address it was given to show.
        originalOrderAddress?.takeIf { populatePending }?.let { return it }
        // Built with isPreferred = true and converted to an OrderAddress; with no dynamic fields
        // yet, buildCustomerAddress yields a blank address.
        return OrderAddress().fromCustomerAddress(buildCustomerAddress(true))
    }

    fun isValid(): Boolean {
        // Silent check used on each change: only LanvetroValidationEditText views are asked, plus a
        // complete phone when isMena.
        for (view in validatedViews) {
            // Before the first setUpAddressFields call the list is empty, so for non-isMena stores
            // this returns true.
            if (view is LanvetroValidationEditText && !view.canCompleteBool()) {
                return false
            }
        }
        // Example: with isMena, loaded phone info and an empty number, isPhoneComplete is false,
        // so the form is invalid.
        return !isMena || phoneNumberInfo == null || isPhoneComplete()
    }

    /**
     * True only for exactly three space-separated parts. Example: "+1 23 4567" gives three parts
     * and returns true; "+1 234567" gives two and returns false; "+1  4567" gives three parts, one
     * of them empty.
     */
    fun isFormattedPhone(phone: String?): Boolean {
        if (phone.isNullOrEmpty())
            return false
        return try {
            phone.split(" ")
                .size == 3
        } catch (ex: Exception) {
            false
        }
    }

    fun checkAddressChanged(): Boolean {
        var value = false
        val address_1 = getTextFromField("address1")
        val address_2 = getTextFromField("address2")
        val city = getTextFromField("city")
        // Rebuilds the isMena phone in the same "+code prefix number" shape that is saved, so an
        // unchanged phone compares equal.
        val phone = if (isMena && phoneNumberInfo != null) getMenaFormattedPhone() else getTextFromField("phone")
        val postCode = getTextFromField("postal_code")
        val county = getTextFromField("c_county")
        val region = getTextFromField("c_region")
        val w_what3 = getTextFromField("w3w")
        // Once one comparison differs, the rest short-circuit. Missing originals count as empty
        // strings, but names are compared to the raw value, so a null original name counts as
        // changed. state_code is not among the compared keys.
        originalOrderAddress?.let { address ->
            value = value || binding.firstName.text.toString() != address.first_name
            value = value || binding.lastName.text.toString() != address.last_name
            value = value || address_1 != (address.address1 ?: "")
            value = value || address_2 != (address.address2 ?: "")
            value = value || city != (address.city ?: "")
            value = value || phone != (address.phone ?: "")
            value = value || postCode != (address.postal_code ?: "")
            value = value || county != (address.c_county ?: "")
            value = value || region != (address.c_region ?: "")
            value = value || w_what3 != (address.c_what3words ?: "")

        } ?: run {
            value = true
        }
        // Cached so getAddressHasChanges reports the latest result.
        addressHasChanges = value
        return addressHasChanges
    }

    fun invokeShouldSaveCallback() {
        shouldSaveButtonChange?.invoke()
    }

    /**
     * concatArray subscribes to the second request only after the first completes. Each
     * doOnSuccess stores its own list, so if field infos fail, countries may already be set. Any
     * failure shows an error dialog whose dismissal calls onBackPressed on the activity.
     */
    fun loadCountriesInfo() {
        val facade = BoopiFacadeProvider.getFacade(context)
        val first = facade.getDeliveryCountries()
            .doOnSuccess {
                countries = it
            }.ignoreElement()

        val second = facade.getCountryFieldInfos()
            .doOnSuccess {
                countryFieldInfos = it
            }.ignoreElement()

        compositeDisposable.add(
            Completable.concatArray(first, second)
                .subscribe({
                    // The order matters: pick a default country, set up the phone row, build the
                    // fields for that country, then run any pending populate, which needs the
                    // fields.
                    configureCountrySpinnerIfNeeded()
                    configureExtraPhoneFields()
                    setUpAddressFields()
                    populateAction?.invoke()
                }, { ex ->
                    DialogHelper.showError(
                        context,
                        ex,
                        onDismiss = {
                            ContextHelper.getActivityFromView(this@AddressInputForm).onBackPressed()
                        }
                    )
                })
        )
    }

    fun configureCountrySpinnerIfNeeded() {
        // A null keyListener blocks typing while click events still open the picker.
        binding.countryInputEditText.keyListener = null

        // A default is chosen, and onCountryChanged fired, only when no country is selected yet.
        if (selectedCountry == null) {
            selectedCountry = countries.firstOrNull()
            onCountryChanged?.invoke()
        }

        binding.countryInputEditText.setText(selectedCountry?.countryName)

        // Each call replaces the click listener, so repeated calls don't stack pickers.
        binding.countryInputEditText.setOnClickListener {
            showCountryPicker()
        }
    }

    /**
     * Choosing any entry, even the current one, runs resetForm, which recreates the dynamic views
     * and drops their typed values; the search text is cleared as well.
     */
    private fun showCountryPicker() {
        PopupHelper.showPopup(
            context = context,
            labels = countries.map { it.countryName },
            anchorView = binding.countryInput,
            selectedLabel = selectedCountry?.countryName,
            onSelected = { index ->
                selectedCountry = countries.getOrNull(index)
                resetForm()
                onCountryChanged?.invoke()
                clearSearchText()
            }
        )
    }

    /**
     * The phone row is shown for isMena even without phone info, but its code, prefix and picker
     * are set up only when info is present.
     */
    fun configureExtraPhoneFields() {
        val info = phoneNumberInfo

        binding.extraFieldsPhoneNumber.root.visibility =
            if (isMena) View.VISIBLE else View.GONE

        if (isMena) {
            info?.let { phoneNumber ->
                val code = phoneNumber.countryCode.substring(1)
                binding.extraFieldsPhoneNumber.countryCodeText.apply {
                    text = String.format("+%s", code)
                    textDirection = View.TEXT_DIRECTION_LTR
                }
                binding.extraFieldsPhoneNumber.countryPrefixEditText.apply {
                    // The "select" string is the placeholder meaning no carrier prefix is chosen;
                    // isPhoneValid, isPhoneComplete and updatePhoneFilter all compare against it.
                    setText(context.getString(com.poqstudio.app.platform.lanvetro.R.string.select))
                    textDirection = View.TEXT_DIRECTION_LTR
                }

                // With the placeholder still in the prefix, this only installs the focus listener;
                // no length filter is set yet.
                updatePhoneFilter()

                binding.extraFieldsPhoneNumber.countryPrefixEditText.setOnClickListener {
                    showCarrierCodePicker()
                }
            }
        }
    }

    /**
     * A pick sets the prefix, recomputes the number's maximum length and moves focus to the number
     * field.
     */
    private fun showCarrierCodePicker() {
        PopupHelper.showPopup(
            context = context,
            labels = phoneNumberInfo!!.carrierCodesList,
            anchorView = binding.extraFieldsPhoneNumber.countryPrefixEditText,
            selectedLabel = binding.extraFieldsPhoneNumber.countryPrefixEditText.text,
            onSelected = { index ->
                binding.extraFieldsPhoneNumber.countryPrefixEditText.setText(
                    phoneNumberInfo!!.carrierCodesList[index]
                )
                updatePhoneFilter()
                binding.extraFieldsPhoneNumber.phoneNumberEditText.requestFocus()
            }
        )
    }

    /**
     * Removing all children discards previous dynamic inputs and their values before the new
     * country's set is built.
     */
    fun setUpAddressFields() {
        binding.addressesManualInputContainer.removeAllViews()
        // Add first name and last name to validated views
        binding.firstName.setMandatory(true)
        binding.firstName.setMandatoryErrorStringId(
            com.poqstudio.app.platform.lanvetro.R.string.Please_enter_a_first_valid_name)
        binding.firstName.addTextChangedListener(textWatcher)

        binding.lastName.setMandatory(true)
        binding.lastName.setMandatoryErrorStringId(
            com.poqstudio.app.platform.lanvetro.R.string.Please_enter_a_valid_last_name)
        binding.lastName.addTextChangedListener(textWatcher)

        // Replaces the list, so views from a previous build stop being validated.
        validatedViews = arrayListOf<TextView>(binding.firstName, binding.lastName)

        // Field set choice: the entry whose countryCodes contain the selected code, else the one
        // containing "default", else none, in which case only the names are validated.
        val fieldSet = countryFieldInfos
            .firstOrNull { it.countryCodes.contains(selectedCountry?.countryCode) }
            ?: countryFieldInfos.firstOrNull { it.countryCodes.contains("default") }

        fieldSet?.fields
            ?.filter { field ->
                if (field.propertyKey == "w3w") {
                    // The w3w field is kept only when the app config enables it.
                    CountryCache.getAppConfig(context).isW3wEnabled
                } else {
                    true
                }
            }?.forEach {

                // if MENA then there is a "phone number layout", no inputs needed should be added
                if (isMena && phoneNumberInfo != null && it.propertyKey == "phone") {
                    // When isMena and phone info are set, the phone row replaces this input.
                    return@forEach
                }

                // countryField must be set before setupField, which builds the input from it.
                val dynamicField =
                    AddressInputField(context).apply {
                        countryField = it
                        setupField()
                    }
                // Also add the dynamic field to the validated views
                val inputView =
                    dynamicField.findViewById<LanvetroValidationEditText>(com.poqstudio.app.platform.lanvetro.R.id.field_input_edit)

                // Keys not listed here get no change notification beyond focus loss, though they
                // are still validated.
                when (it.propertyKey) {
                    "postal_code", "c_region", "address1", "address2", "city", "c_county" -> {
                        inputView.addTextChangedListener(textWatcher)
                    }
                    "state_code" -> {
                        // state_code is a dropdown, so it reports changes through this callback
                        // instead of the text watcher.
                        dynamicField.onDropdownValueChanged = {
                            onStateChanged?.invoke()
                            onAddressChanged?.invoke(isValid(), checkAddressChanged())
                        }
                    }
                    "w3w" -> {
                        inputView.addTextChangedListener(textWatcher)
                        // Empty passes; otherwise it needs three runs of lowercase letters
                        // separated by dots. Example: "aaa.bbb.ccc" passes, "Aaa.bbb.ccc" and
                        // "aaa.bbb" fail.
                        inputView.setValidationRule(
                            dynamicField.context.getString(com.poqstudio.app.platform.lanvetro.R.string.This_is_not_the_right_format)
                        ) { it.isNullOrEmpty() || it.matches(Regex("[a-z]+[.][a-z]+[.][a-z]+")) }
                    }
                    "phone" -> {
                        // Only a length check: "12345" fails and "123456" passes; a null value
                        // counts as length 0.
                        inputView.setValidationRule(
                            dynamicField.context.getString(com.poqstudio.app.platform.lanvetro.R.string.This_is_not_the_right_format)
                        ) { (it?.length ?: 0) >= 6 }
                        inputView.addTextChangedListener(textWatcher)
                    }
                }

                // Every built input is added, including state_code, so isValid covers all of them.
                validatedViews.add(inputView)

                binding.addressesManualInputContainer.addView(dynamicField)
            }

        // Notify about changes whenever a validated field loses focus
        validatedViews.forEach { view ->
            if (view is LanvetroValidationEditText) {
                // Focus loss sends a notification for fields that have no text watcher and
                // refreshes the others after editing.
                view.setOnFocusLost {
                    onAddressChanged?.invoke(isValid(), checkAddressChanged())
                }
            }
        }

        // And last one needs to be DONE instead of NEXT
        validatedViews.lastOrNull()?.imeOptions = EditorInfo.IME_ACTION_DONE

        // The selected country may have changed, so suggestion visibility is recomputed for it.
        updateSuggestionsVisibility()
        // Callers waiting on a save-state refresh hear of each rebuild.
        invokeShouldSaveCallback()
        // Applied after each rebuild, to the four fixed inputs only.
        configureInputFields()
    }

    /**
     * Returns an empty string when no field has that key, so a missing field and an empty one
     * compare the same.
     */
    private fun getTextFromField(propertyKey: String): String {
        return getAddressInputFieldViews()
            .find {
                it.countryField.propertyKey == propertyKey
            }?.getText() ?: ""
    }

    fun configureInputFields() {
        InputViewHelper.applyInputSettings(binding.firstName)
        InputViewHelper.applyInputSettings(binding.lastName)
        InputViewHelper.applyInputSettings(binding.countryInputEditText)
        InputViewHelper.applyInputSettings(binding.startTypingAddressEdit)
    }

    fun prefillNames() {
        // Fills names only when both are empty, so partly typed names are never overwritten.
        if (binding.firstName.text.isNullOrEmpty() && binding.lastName.text.isNullOrEmpty()) {
            binding.firstName.setText(AppPreferences.getInstance(context).customerFirstName)
            binding.lastName.setText(AppPreferences.getInstance(context).customerLastName)
        }
    }

    fun isPhoneValid(): Boolean {
        var isValidPhone = false
        // The number must fill what the prefix leaves of nnSize. Example: nnSize 9 and prefix "50"
        // require exactly 7 characters in the number.
        val carrierCodeLength = phoneNumberInfo!!.nnSize - binding.extraFieldsPhoneNumber.countryPrefixEditText.text.length
        var res = ""
        if (binding.extraFieldsPhoneNumber.phoneNumberEditText.text.isNullOrEmpty()) {
            res = context.getString(com.poqstudio.app.platform.lanvetro.R.string.field_is_required)
        } else if (binding.extraFieldsPhoneNumber.phoneNumberEditText.text?.length == carrierCodeLength &&
            binding.extraFieldsPhoneNumber.countryPrefixEditText.text.toString() != context.getString(com.poqstudio.app.platform.lanvetro.R.string.select)
        ) {
            isValidPhone = true
        } else {
            res = context.getString(com.poqstudio.app.platform.lanvetro.R.string.This_is_not_the_right_format)
        }

        binding.extraFieldsPhoneNumber.phoneNumberErrorTextView.text = res
        binding.extraFieldsPhoneNumber.phoneNumberErrorTextView.visibility = (if (isValidPhone) View.GONE else View.VISIBLE)
        // A blank error puts the input layout in its error state while the message appears in the
        // separate error text view.
        binding.extraFieldsPhoneNumber.phoneNumberInputLayout.error = if (isValidPhone) null else " "
        return isValidPhone
    }

    fun isPhoneComplete(): Boolean {
        // Same rule as isPhoneValid but without touching the error views, so isValid can call it
        // on every keystroke. Throws if phoneNumberInfo is null, so isValid calls it only when
        // that info is loaded.
        val carrierCodeLength = phoneNumberInfo!!.nnSize - binding.extraFieldsPhoneNumber.countryPrefixEditText.text.length
        // Used only as the result; it turns true when the number is non-empty, has exactly the
        // remaining length and a real prefix is chosen.
        var res = false
        if (!binding.extraFieldsPhoneNumber.phoneNumberEditText.text.isNullOrEmpty() &&
            binding.extraFieldsPhoneNumber.phoneNumberEditText.text?.length == carrierCodeLength &&
            binding.extraFieldsPhoneNumber.countryPrefixEditText.text.toString() != context.getString(com.poqstudio.app.platform.lanvetro.R.string.select)
        ) {
            res = true
        }
        return res
    }

    /**
     * Called from init only in RTL, so the row reads left to right and the container sits between
     * the parent start and the phone icon.
     */
    fun setupPhoneLayout() {
        binding.extraFieldsPhoneNumber.phoneContainer.layoutDirection =
            View.LAYOUT_DIRECTION_LTR
        applyPhoneConstraints(binding.extraFieldsPhoneNumber.root, binding.extraFieldsPhoneNumber.phoneIcon.id)
        binding.extraFieldsPhoneNumber.phoneNumberEditText.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
        binding.extraFieldsPhoneNumber.countryPrefixEditText
            .setCompoundDrawablesWithIntrinsicBounds(
                com.poqstudio.app.platform.lanvetro.R.drawable.ic_expand_smaller,
                0,
                0,
                0
            )
    }

    fun clearSearchText() {
        // Clearing focus also fires the search field's focus listener, which clears
        // compositeDisposable and removes the adapter.
        binding.startTypingAddressEdit.setText(null)
        binding.startTypingAddressEdit.clearFocus()
    }

    /**
     * Each call replaces the number's focus listener and, once a prefix is chosen, replaces all
     * its filters with one length limit.
     */
    fun updatePhoneFilter() {
        phoneNumberInfo?.let { phoneNumberInfo ->
            binding.extraFieldsPhoneNumber.phoneNumberEditText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Shows or hides the phone error on blur before listeners are told.
                    isPhoneValid()
                    onAddressChanged?.invoke(isValid(), checkAddressChanged())
                }
            }
            if (binding.extraFieldsPhoneNumber.countryPrefixEditText.text.toString() !=
                context.getString(com.poqstudio.app.platform.lanvetro.R.string.select)
            ) {
                binding.extraFieldsPhoneNumber.phoneNumberEditText.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(
                        phoneNumberInfo.nnSize - binding.extraFieldsPhoneNumber.countryPrefixEditText.text.length
                    )
                )
            }
        }
    }

    fun updateSuggestionsVisibility() {
        // A null selected country is never in the array, so the search row stays hidden until a
        // listed country is chosen.
        if (selectedCountry?.countryCode !in context.resources.getStringArray(
                com.poqstudio.app.platform.lanvetro.R.array.region_codes
            )
        ) {
            binding.startTypingAddressLayout.visibility = View.GONE
        } else {
            binding.startTypingAddressLayout.visibility = View.VISIBLE
            binding.startTypingAddressEdit.threshold = resources.getInteger(
                com.poqstudio.app.platform.lanvetro.R.integer.threshold_autocomplete_address_suggestions
            )
            // Every focus gain subscribes a new text stream, and every focus loss clears the whole
            // composite.
            binding.startTypingAddressEdit.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // RxTextView emits the current text on subscribe, and skip(1) drops it after
                    // the debounce, so focusing alone does not trigger a search. Fetch errors
                    // become empty lists, so one failure does not end the stream.
                    compositeDisposable.add(RxTextView.textChanges(binding.startTypingAddressEdit)
                        .debounce(300L, TimeUnit.MILLISECONDS)
                        .skip(1)
                        .flatMapSingle { text ->
                            selectedCountry?.countryCode?.let {
                                fetchSuggestions(text, it)
                                    .onErrorReturn { emptyList<MagicAddressSuggestion>() }
                            } ?: Single.just(emptyList<MagicAddressSuggestion>())
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // observeOn moves delivery to the main thread, since debounce emits on
                            // a scheduler other than the main thread.
                            setMagicAddressesSuggestions(binding.startTypingAddressEdit, it)
                        },
                            {
                            })
                    )
                } else {
                    // Clearing here also disposes any other subscription in the composite,
                    // including an unfinished loadCountriesInfo.
                    compositeDisposable.clear()
                    binding.startTypingAddressEdit.setAdapter(null)
                }
            }
        }
    }

    /**
     * Finds the first invalid field and, when [shouldShowError] is set, focuses it and shows its error.
     * @return the invalid view, or null if every field is valid
     */
    fun findFirstInvalidField(shouldShowError: Boolean): View? {
        // Check order: first name, last name, the postal code (non-isMena), each dynamic field in
        // display order, then the isMena phone. The first failure is returned.
        if (binding.firstName.text.isNullOrBlank()) {
            if (shouldShowError) {
                binding.firstNameInput.isErrorEnabled = true
                binding.firstNameInput.requestFocus()
                binding.firstNameInput.error =
                    context.getString(com.poqstudio.app.platform.lanvetro.R.string.Please_enter_a_first_valid_name)
            }
            return binding.firstNameInput
        }
        if (binding.lastName.text.isNullOrBlank()) {
            if (shouldShowError) {
                binding.lastNameInput.isErrorEnabled = true
                binding.lastNameInput.requestFocus()
                binding.lastNameInput.error =
                    context.getString(com.poqstudio.app.platform.lanvetro.R.string.Please_enter_a_valid_last_name)
            }
            return binding.lastNameInput
        }

        if (!isMena) {
            // Check postal code first
            val dynamicPostalCode = getDynamicPostalCode()
            if (dynamicPostalCode != null) {
                // A postal code that is invalid when errors are not shown falls through and is
                // still caught by the loop below.
                if (dynamicPostalCode.isValid) {
                    // no-op, validation happens later
                } else if (shouldShowError) {
                    getAddressInputFieldViews().find { it.hasFocus() }?.clearFocus()
                    dynamicPostalCode
                        .findViewById<TextInputLayout>(com.poqstudio.app.platform.lanvetro.R.id.field_input_layout)
                        .requestFocus()
                    // Unlike the loop, this returns the field view itself rather than its
                    // TextInputLayout.
                    return dynamicPostalCode
                }
            }
        }

        getAddressInputFieldViews().forEach { addressInputFieldView ->
            if (!addressInputFieldView.isValid) {
                // Focus leaves the currently focused field before it moves to the failing one.
                getAddressInputFieldViews().find { it.hasFocus() }?.clearFocus()

                val inputLayout = addressInputFieldView
                    .findViewById<TextInputLayout>(com.poqstudio.app.platform.lanvetro.R.id.field_input_layout)
                if (shouldShowError) {
                    inputLayout.requestFocus()
                }
                // Without shouldShowError nothing moves focus, but the layout is still returned,
                // so validateFields(false) reports the form invalid.
                return inputLayout
            }
        }

        // only check for MENA regions
        if (isMena && phoneNumberInfo != null) {
            if (binding.extraFieldsPhoneNumber.phoneNumberEditText.text.isNullOrBlank()) {
                if (shouldShowError) {
                    binding.extraFieldsPhoneNumber.phoneNumberEditText.requestFocus()
                    binding.extraFieldsPhoneNumber.phoneNumberErrorTextView.apply {
                        text = context.getString(com.poqstudio.app.platform.lanvetro.R.string.Please_enter_a_phone_number)
                        visibility = View.VISIBLE
                    }
                }
                return binding.extraFieldsPhoneNumber.phoneNumberInputLayout
            }
            // isPhoneValid always updates the phone error views, even when shouldShowError is
            // false.
            if (!isPhoneValid()) {
                return binding.extraFieldsPhoneNumber.phoneNumberInputLayout
            }
            // Reached only when the phone passed, so any earlier "Please enter a phone number"
            // message is hidden.
            binding.extraFieldsPhoneNumber.phoneNumberErrorTextView.visibility = View.GONE
        }
        return null
    }

    fun buildCustomerAddress(isPreferred: Boolean): CustomerAddress {
        val fields = getAddressInputFieldViews()
        // Before field infos load, the result is a blank CustomerAddress with no names or country.
        if (fields.isEmpty()) {
            return CustomerAddress()
        }
        val customerAddress = CustomerAddress()

        customerAddress.also { cst ->
            cst.address_id = addressId ?: ""
            cst.address1 = fields.find { it.countryField.propertyKey == "address1" }?.getText() ?: ""
            cst.address2 = fields.find { it.countryField.propertyKey == "address2" }?.getText() ?: ""
            cst.city = fields.find { it.countryField.propertyKey == "city" }?.getText() ?: ""
            cst.postal_code = fields.find { it.countryField.propertyKey == "postal_code" }?.getText()
                ?: ""
            cst.c_what3words = fields.find { it.countryField.propertyKey == "w3w" }?.getText() ?: ""
            cst.country_code = selectedCountry?.countryCode
            cst.c_county = fields.find { it.countryField.propertyKey == "c_county" }?.getText() ?: ""
            cst.c_region = fields.find { it.countryField.propertyKey == "c_region" }?.getText() ?: ""
            cst.state_code = fields.find { it.countryField.propertyKey == "state_code" }?.getText()
                ?: ""

            cst.first_name = binding.firstName.text.toString()
            cst.last_name = binding.lastName.text.toString()


            // For isMena with phone info, the phone comes from the three-part row instead of a
            // dynamic field.
            cst.phone = if (!isMena || phoneNumberInfo == null) {
                fields.find { it.countryField.propertyKey == "phone" }?.getText() ?: ""
            } else { getMenaFormattedPhone() }

            cst.preferred = isPreferred
        }
        return customerAddress
    }

    private fun getMenaFormattedPhone(): String {
        // Example: code text "+44", prefix "7" and number "123" give "+44 7 123"; an unchosen
        // prefix puts the "select" text in the middle part.
        return String.format(
            "+%s %s %s",
            binding.extraFieldsPhoneNumber.countryCodeText.text.toString().replace("+", ""),
            binding.extraFieldsPhoneNumber.countryPrefixEditText.text,
            binding.extraFieldsPhoneNumber.phoneNumberEditText.text
        )
    }

    /**
     * Collects only direct AddressInputField children, in display order, afresh on each call, so
     * it always reflects the latest setUpAddressFields.
     */
    private fun getAddressInputFieldViews(): List<AddressInputField> {
        val list = ArrayList<AddressInputField>()
        for (i in 0 until binding.addressesManualInputContainer.childCount) {
            val child = binding.addressesManualInputContainer.getChildAt(i)
            if (child is AddressInputField) {
                list.add(child)
            }
        }
        return list
    }

    private fun getDynamicPostalCode(): AddressInputField? {
        return getAddressInputFieldViews().find { it.countryField.propertyKey == "postal_code" }
    }

    fun applyPhoneConstraints(
        constraintLayout: ConstraintLayout,
        viewId: Int
    ) {
        // Cloning first keeps the row's other constraints; only the container's start and end are
        // reattached before applying.
        ConstraintSet().apply {
            clone(constraintLayout)
            connect(
                binding.extraFieldsPhoneNumber.phoneContainer.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                0
            )
            connect(binding.extraFieldsPhoneNumber.phoneContainer.id, ConstraintSet.END, viewId, ConstraintSet.START, 0)

            applyTo(constraintLayout)
        }
    }

    private fun setExtraFieldsPhoneNumberValues(phoneNumber: String?) {
        // Anything without exactly three space-separated parts leaves the phone row unchanged.
        if (!isFormattedPhone(phoneNumber)) {
            return
        }
        val values = phoneNumber!!.split(" ")
        // RTL takes the country code from the third part and the number from the first. Otherwise
        // the order is code, prefix, number, and an empty number part puts the "select"
        // placeholder in the prefix.
        if (isRtl) {
            binding.extraFieldsPhoneNumber.apply {
                countryCodeText.text = String.format("+%s", values[2].replace("+", ""))
                countryPrefixEditText.setText(if (values[0].isEmpty()) {
                    context.getString(com.poqstudio.app.platform.lanvetro.R.string.select)
                } else values[1])
                phoneNumberEditText.setText(values[0])
            }
        } else {
            binding.extraFieldsPhoneNumber.apply {
                countryCodeText.text = values[0]
                countryPrefixEditText.setText(if (values[2].isEmpty()) {
                    context.getString(com.poqstudio.app.platform.lanvetro.R.string.select)
                } else values[1])
                phoneNumberEditText.setText(values[2])
            }
        }
    }

    /**
     * In isMena stores, a postal code equal to the store's zero-padding setting is shown as empty;
     * any other value passes through.
     */
    fun filterPostalCode(postalCode: String?): String? {
        if (isMena && postalCode == SettingsRepo(LanvetroApp.instance).getZeroPadding(
                SettingsRepo(LanvetroApp.instance).getStore()
            )
        ) {
            return null
        }
        return postalCode
    }

    fun resetForm() {
        // Rebuilding drops every dynamic value, so callers such as populateFields must fill the
        // fields after this.
        setUpAddressFields()
        binding.countryInputEditText.setText(selectedCountry?.countryName)
        updateSuggestionsVisibility()
        getAddressInputFieldViews().forEach {
            it.clearFocus()
        }
    }

    /**
     * Clears every field except phone, so the user's phone survives a picked address.
     */
    private fun setMagicAddress(address: MagicAddress) {
        ViewUtils.hideKeyboard(context, this)

        getAddressInputFieldViews().forEach { field ->
            if (field.countryField.propertyKey != "phone") {
                field.setText(null)
            }
        }

        var line1 = address.line1.orEmpty()
        var line2 = address.line2.orEmpty()

        address.line3?.let {
            if (it.isNotEmpty()) {
                // Example: lines "A", "B", "C" become line1 "A, B" and line2 "C".
                line1 += ", $line2"
                line2 = address.line3 ?: ""
            }
        }

        address.company?.let {
            if (it.isNotEmpty()) {
                // Example: company "Co" with an empty line2 gives line1 "Co" and line2 "A"; with a
                // line2 present, line1 becomes "Co, A".
                if (line2.isEmpty()) {
                    line2 = line1
                    line1 = address.company ?: ""
                } else {
                    line1 = "${address.company }, $line1"
                }
            }
        }

        getAddressInputFieldViews()
            .find { it.countryField.propertyKey == "address1" }
            ?.setTextConsideringDropDown(line1)

        getAddressInputFieldViews()
            .find { it.countryField.propertyKey == "address2" }
            ?.setTextConsideringDropDown(line2)

        getAddressInputFieldViews()
            .find { it.countryField.propertyKey == "city" }
            ?.setTextConsideringDropDown(address.city)

        getAddressInputFieldViews()
            .find { it.countryField.propertyKey == "postal_code" }
            ?.setTextConsideringDropDown(address.postCode)

        // The province goes into the first of state_code, c_county or c_region that this country's
        // field set has.
        val state =
            listOf("state_code", "c_county", "c_region").mapNotNull {pk ->
                getAddressInputFieldViews()
                    .find { it.countryField.propertyKey == pk }
            }
            .firstOrNull()

        state?.setTextConsideringDropDown(address.province)

        // Set focus on a field so that user can continue typing if needed
        getAddressInputFieldViews()
            .find { it.countryField.propertyKey == "phone" || it.countryField.propertyKey == "w3w" }?.requestFocus()

        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        // Notifies once after all fields are filled; the earlier watcher calls fired during the
        // fill.
        onAddressChanged?.invoke(isValid(), checkAddressChanged())
    }

    /**
     * suggestionId, when given, asks for the entries under that suggestion instead of a new
     * top-level search.
     */
    fun fetchSuggestions(query: CharSequence, countryCode: String, suggestionId: String? = null) =
        BoopiFacadeProvider
            .getFacade(context)
            .findMagicAddresses(query.toString(), countryCode, suggestionId)


    fun setMagicAddressesSuggestions(
        addressET: AppCompatAutoCompleteTextView,
        magicAddressSuggestions: List<MagicAddressSuggestion>
    ) {
        // A new adapter is set per result list, and the click listener reads from that same list,
        // so positions line up.
        addressET.setAdapter(MagicAddressAdapter(context, magicAddressSuggestions))
        addressET.onItemClickListener = ((AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = magicAddressSuggestions[position]
            if (item.isAddress) {
                // Remove any onDismiss listener
                addressET.setOnDismissListener(null)
                // Clearing focus here runs the focus listener, which clears compositeDisposable;
                // the lookup is added afterwards, so that clear does not cancel it.
                clearSearchText()

                compositeDisposable.add(
                    BoopiFacadeProvider
                        .getFacade(context)
                        .getMagicAddress(item.id)
                        .subscribe({
                            // The dropdown is dropped before the address is applied to the fields.
                            addressET.setAdapter(null)
                            setMagicAddress(it)

                        }, { ex ->
                            DialogHelper.showError(
                                context,
                                ex,
                                onDismiss = {}
                            )
                        })
                )
            } else {
                // Without a selected country a drill-down can't be requested, so the click is
                // ignored.
                val country = selectedCountry?.countryCode ?: return@OnItemClickListener
                compositeDisposable.add(
                    fetchSuggestions(addressET.text, country, item.id)
                        .subscribe({
                            // Recursing replaces the adapter and shows the deeper level in the
                            // same dropdown.
                            setMagicAddressesSuggestions(addressET, it)
                        }, {
                        })
                )
            }
        }))
        addressET.showDropDown()
        // Closing the dropdown reruns updateSuggestionsVisibility, which installs a new focus
        // listener on the search field.
        addressET.setOnDismissListener {
            updateSuggestionsVisibility()
        }
    }

    fun populateFields(address: OrderAddress) {
        // An unknown or missing country_code keeps the current country, so the fields are built
        // for that one.
        selectedCountry = countries.find { it.countryCode == address.country_code } ?: selectedCountry
        // Rebuilding first makes sure the fields being filled belong to the chosen country's set.
        resetForm()

        getAddressInputFieldViews().also { fields ->
            fields.find { it.countryField.propertyKey == "address1" }?.setText(address.address1)
            fields.find { it.countryField.propertyKey == "address2" }?.setText(address.address2)
            fields.find { it.countryField.propertyKey == "city" }?.setText(address.city)
            fields.find { it.countryField.propertyKey == "w3w" }?.setText(address.c_what3words)
            if (!isMena || phoneNumberInfo == null) {
                fields.find { it.countryField.propertyKey == "phone" }?.setText(address.phone)
            } else {
                // The isMena phone is split into the code, prefix and number inputs instead of a
                // single field.
                setExtraFieldsPhoneNumberValues(address.phone)
            }
            // filterPostalCode can turn the stored value into an empty field.
            fields.find { it.countryField.propertyKey == "postal_code" }?.setText(filterPostalCode(address.postal_code))
            fields.find { it.countryField.propertyKey == "c_county" }?.setText(address.c_county)
            fields.find { it.countryField.propertyKey == "c_region" }?.setText(address.c_region)
            fields.find { it.countryField.propertyKey == "state_code" }?.setText(address.state_code)
            // Recomputed after the fill, since the country may have changed.
            updateSuggestionsVisibility()
        }
    }
}
