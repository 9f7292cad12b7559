/*
 * Shows and saves the signed-in customer's profile details: first and last name, birthday and
 * gender, plus an optional account-deletion link. On each start the fragment asks its presenter to
 * load the customer, and the presenter answers through render with a sequence of states that fill
 * the form, toggle loading, or report save results. Edits are compared against baseline values
 * (currentFirstName, currentLastName, currentBirthday, originalGender) to decide whether the Save
 * footer is enabled. The birthday is held twice: as a yyyy-MM-dd string sent on save, and as a
 * Calendar used for the underage warning. Views are wired across onCreateView, onViewCreated and
 * onStart, and render relies on the binding those create.
 */
package com.lanvetro.app.home.profile.details

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import app.databinding.ProfileDetailsBinding
import io.reactivex.Observable
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.FloatingFooterButtonView
import com.lanvetro.mobile.service.retro.model.Gender
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.snackbar.Snackbar
import com.poqstudio.app.platform.lanvetro.R
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import app.checkout2.NumberFormatter
import app.checkout2.ViewUtils
import app.checkout2.TextViewUtils
import app.ui.fragment.AttachAwareFragment
import tracking.AnalyticsTracker
import dialog.AlertDialogBuilder
import profile.presenter.DetailsPresenter
import profile.presenter.DetailsView
import app.core.CountryCache
import app.account.ProfileDirections
import androidx.core.content.ContextCompat

class DetailsFragment : AttachAwareFragment(), DetailsView {

    /**
     * The presenter gets this fragment as its view, so its results come back through render.
     */
    private val presenter = DetailsPresenter(viewPresenter = this)
    private val disposables = CompositeDisposable()

    /**
     * Cached across view recreation: onCreateView inflates only while this is null, so the binding
     * and its field contents are reused the next time the view is created.
     */
    private var rootView: View? = null

    private lateinit var binding: ProfileDetailsBinding
    private lateinit var buttonFooter: FloatingFooterButtonView
    /**
     * The yyyy-MM-dd birthday passed to updateProfile; it is set from the loaded customer or from
     * a picked date and stays null until one of those happens.
     */
    private var birthday: String? = null
    /**
     * Gender code sent on save; starts at 1 and is replaced by the loaded customer's gender or a
     * toggle change.
     */
    private var selectedGender = 1
    /**
     * Only set when the picker opens on a parsable date or a date is picked; render does not set
     * it, so the underage check sees null after a load alone.
     */
    private var birthdayCalendar: Calendar? = null
    lateinit var renderModel: DetailsRenderModel

    // Variables to store the initial values
    lateinit var currentFirstName: String
    lateinit var currentLastName: String
    lateinit var currentBirthday: String
    /**
     * originalGender comes from the loaded customer and currentGender from the toggles; a
     * difference between them enables Save when no text field has changed.
     */
    private var originalGender: Int = 0
    private var currentGender: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        if (rootView == null) {
            binding = ProfileDetailsBinding.inflate(inflater, container, false)
            rootView = binding.root
        }

        Analytics.trackScreen(ScreenValue.PROFILE_DETAILS)
        AnalyticsTracker.trackNavigation(NavigationType.ACCOUNT, javaClass.simpleName)

        context?.let {
            buttonFooter = FloatingFooterButtonView(it)
        }

        // A new footer button is built on every onCreateView while the root view may be reused, so
        // the footer container is emptied first to hold exactly one button.
        with(buttonFooter) {
            setOnActionClicked { saveDetails() }
            setButtonText(this@DetailsFragment.getString(R.string.Save_changes))
        }

        // INVISIBLE keeps the group's space in the layout on the Lanvetro brand; GONE removes it on
        // other brands.
        binding.imageRadioGroup.visibility = if (BrandUtils.isLanvetro()) View.INVISIBLE else View.GONE

        with(binding.footer) {
            removeAllViews()
            addView(buttonFooter)
        }

        // adding the clickable text to the second span
        if (CountryCache.getAppConfig(context).isAccountDeletionEnabled) {
            // Add account deletion feature
            val fullText =
                SpannableString(getString(R.string.account_deletion_profile) + " " +
                        getString(R.string.account_deletion_profile_tap))

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Handle the click event
                    val action = ProfileDirections.navigateToDeleteAccount()
                    findNavController().navigate(action)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true // Underline the text
                }
            }

            // Find the start and end of the clickable part
            val clickableStart = getString(R.string.account_deletion_profile).length + 1
            val clickableEnd = fullText.length

            fullText.setSpan(clickableSpan, clickableStart, clickableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Set colors for the clickable part
            fullText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.bottomNavigationSelected)),
                clickableStart, // Start of the clickable part
                clickableEnd, // End of the clickable part
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            fullText.setSpan(
                StyleSpan(Typeface.BOLD),
                clickableStart, // Start of the clickable part
                clickableEnd, // End of the clickable part
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            // Set the spannable string to a TextView
            with(binding.closeAccountView) {
                text = fullText
                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan,
                // so the link would not navigate.
                movementMethod = LinkMovementMethod.getInstance()
            }

        } else {
            binding.closeAccountView.visibility = View.GONE
        }

        // rootView is set in the first block on the first call, so it is non-null here.
        return rootView!!
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Presenter work is tied to the view, while the form subscription in disposables lives
        // until the fragment detaches.
        presenter.clearDisposables()
    }

    override fun onDetach() {
        super.onDetach()

        disposables.clear()
    }

    override fun onStart() {
        super.onStart()

        // Opens a date picker seeded from the displayed birthday, or from today when the field is
        // empty or its text cannot be converted.
        binding.dobGlobal.dobEditText.setOnClickListener {

            val birth = Calendar.getInstance()
            val mainDate = binding.dobGlobal.dobEditText.text
            if (!mainDate.isNullOrEmpty()) {
                // The display text is converted to an ISO string and split on dashes. Example:
                // "1990-07-15" gives YEAR 1990, MONTH 6 (Calendar months are zero-based, hence the
                // - 1) and DAY 15.
                val startDate = NumberFormatter.toIsoDate(
                    requireContext(),
                    binding.dobGlobal.dobEditText.text.toString()
                )
                if (startDate != "") {
                    birth.set(Calendar.YEAR, startDate.substringBefore("-").toInt())
                    birth.set(
                        Calendar.MONTH,
                        startDate.substringAfter("-").substringBefore("-").toInt() - 1
                    )
                    birth.set(
                        Calendar.DAY_OF_MONTH,
                        startDate.substringAfterLast("-").toInt()
                    )
                    birthdayCalendar = birth
                } else {
                    // An empty result means the displayed text is not a date, so the field is
                    // cleared and the picker opens on today.
                    binding.dobGlobal.dobEditText.text?.clear()
                }
            }
            // The picker's month is already zero-based, so it is written to the Calendar
            // unchanged.
            val datePickerDialog = DatePickerDialog(
                requireContext(),
                { _, year, month, dayOfMonth ->
                    birth.set(Calendar.YEAR, year)
                    birth.set(Calendar.MONTH, month)
                    birth.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    birthdayCalendar = birth
                    // The ENGLISH locale keeps the stored date in ASCII digits whatever the device
                    // language is.
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

                    // setText fires the text watcher, so the Save button state is re-evaluated
                    // before birthday is updated.
                    binding.dobGlobal.dobEditText.setText(
                        NumberFormatter.formatDisplayDate(
                            birth,
                            requireContext()
                        )
                    )
                    birthday = sdf.format(birth.time)
                    // Re-subscribes the form so the underage warning is recomputed for the new
                    // date.
                    bindFormValidation()

                },
                birth.get(Calendar.YEAR),
                birth.get(Calendar.MONTH),
                birth.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.setTitle(R.string.account_creation_set_dateofbirth)

            val calendar = Calendar.getInstance()
            // The latest selectable date is today sixteen years ago. Example: on 10 March, nothing
            // after 10 March sixteen years earlier can be picked.
            calendar.add(Calendar.YEAR, -16)

            datePickerDialog.datePicker.maxDate = calendar.timeInMillis

            datePickerDialog.show()
        }
        // Both ids update the picked gender and currentGender; any other id leaves them alone but
        // still re-checks the Save button.
        binding.genderGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.toggle_female -> {
                    selectedGender = Gender.FEMALE.value
                    currentGender = Gender.FEMALE.value
                }
                R.id.toggle_male -> {
                    selectedGender = Gender.MALE.value
                    currentGender = Gender.MALE.value
                }
            }
            updateSaveButtonState()
        }

        // Runs on every start and replaces each name field's filter array with the single accent
        // filter.
        applyInputFilters()

        context?.let {
            // Each start reloads the customer, so render runs again and the baselines are reset.
            presenter.loadCustomer(it)
        }

        // The keyboard's Next action on the last name opens the birthday picker
        binding.lastNameEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.dobGlobal.dobEditText.performClick()
            }
            // Returning false lets the default IME handling still run after the picker is opened.
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initFieldValidation()
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        (activity as? HomeActivity)?.setupToolbar(view.findViewById(R.id.toolbar))

        AppBarScrollHelper.attach(
            binding.scrollView,
            view.findViewById(R.id.app_bar),
        )

        // Save starts disabled; only the text watchers and the gender listener enable it.
        buttonFooter.isEnabled = false
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //Not used
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveButtonState()
            }

            override fun afterTextChanged(s: Editable?) {
                //Not used
            }
        }

        // Baselines are taken from whatever the fields show now; render replaces the name
        // baselines before it writes loaded values, so those writes do not count as edits.
        currentFirstName = binding.firstNameEdit.text.toString()
        currentLastName = binding.lastNameEdit.text.toString()
        currentBirthday =  binding.dobGlobal.dobEditText.text.toString()

        binding.firstNameEdit.addTextChangedListener(textWatcher)
        binding.lastNameEdit.addTextChangedListener(textWatcher)
        binding.dobGlobal.dobEditText.addTextChangedListener(textWatcher)
    }

    override fun render(renderModel: DetailsRenderModel) {
        this.renderModel = renderModel
        // Baselines are updated before the state switch so that the setText calls in
        // customerLoaded match them and leave Save disabled.
        renderModel.customer?.let { customer ->
            currentFirstName = customer.first_name
            currentLastName = customer.last_name
            originalGender = customer.gender
        }
        when (renderModel.state) {
            DetailsRenderModel.State.loadingStart -> showZeroState()

            DetailsRenderModel.State.loadingEnd -> hideZeroState()

            DetailsRenderModel.State.customerLoaded -> {
                binding.firstNameEdit.setText(renderModel.customer!!.first_name)
                binding.lastNameEdit.setText(renderModel.customer!!.last_name)
                birthday = renderModel.customer!!.birthday
                // A null birthday passes this check, but the let then yields a null date and
                // nothing is shown.
                if (birthday != "") {
                    val date = birthday?.let {
                        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(
                            it
                        )
                    }
                    if (date != null) {
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = date.time
                        // The display form of the loaded birthday becomes the birthday baseline
                        // before it is written, so the watcher sees no change.
                        currentBirthday = NumberFormatter.formatDisplayDate(calendar, requireContext())
                        binding.dobGlobal.dobEditText.setText(currentBirthday)
                    }
                }
                selectedGender = renderModel.customer!!.gender
                // 1 checks the male toggle and 2 the female one; any other value leaves the
                // toggles as they are.
                when (selectedGender) {
                    1 -> binding.maleToggle.isChecked = true
                    2 -> binding.femaleToggle.isChecked = true
                }
                bindFormValidation()
            }

            DetailsRenderModel.State.customerSaved -> {
                // The dialog is shown only while the activity is alive; its OK button dismisses it
                // and goes back.
                if (activity != null && activity?.isFinishing == false) {
                    context?.let {
                        AlertDialogBuilder(it)
                            .setMessage(getString(R.string.profile_details_saved))
                            .setTitle(R.string.generic_dialog_title_done)
                            .setPositiveButton(R.string.generic_dialog_btn_ok) { dialog, _ ->
                                dialog.dismiss()
                                activity?.onBackPressed()
                            }
                            .show()
                    }
                }
            }
            DetailsRenderModel.State.customerSaveError -> {
                if (activity != null && activity?.isFinishing == false) {
                    activity?.let {
                        AlertDialogBuilder(it)
                            .setMessage(getString(R.string.profile_details_save_error))
                            .setTitle(R.string.generic_dialog_title_error)
                            .show()
                    }
                }
            }
            DetailsRenderModel.State.error -> {
                // If the fragment has no view, render returns without showing the error.
                with(view ?: return) {
                    Snackbar.make(this, renderModel.message, Snackbar.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }

    private fun saveDetails() {
        val firstName = binding.firstNameEdit.text.toString()
        val lastName = binding.lastNameEdit.text.toString()
        // context and birthday are passed with a block that calls updateProfile. Gender comes from
        // selectedGender and the names from the fields as typed.
        BrandUtils.runIfAllNonNull(context, birthday
        ) { context, birthday ->
            presenter.updateProfile(
                context,
                firstName = firstName,
                lastName = lastName,
                birthDate = birthday ,
                gender = selectedGender
            )
        }
        // The keyboard is hidden after every save tap, whether or not an update was sent.
        activity?.let {
            val contentView = it.findViewById<View>(android.R.id.content)
            ViewUtils.hideKeyboard(it, contentView)
        }
    }

    private fun applyInputFilters() {
        val inputFilter = TextViewUtils.filterAccents()
        // Assigning filters replaces any filters set on these fields earlier, including ones from
        // the layout.
        binding.firstNameEdit.filters = arrayOf(inputFilter)
        binding.lastNameEdit.filters = arrayOf(inputFilter)
    }

    /**
     * The warning shows only when the field has text and isUnderAge returns true for
     * birthdayCalendar with 18; a null calendar or an empty field hides it.
     */
    private fun updateUnderageWarning() {
        if (!binding.dobGlobal.dobEditText.text.isNullOrEmpty()) {
            val validateAge =
                birthdayCalendar?.let {
                    NumberFormatter.isUnderAge(
                        it,
                        18
                    )
                }

            buttonFooter.isEnabled = buttonFooter.isEnabled

            if (validateAge == true) {
                binding.dobGlobal.underageWarning.apply {
                    text = getString(R.string.Underage_warning_details_profile)
                    visibility = View.VISIBLE
                }
            } else {
                binding.dobGlobal.underageWarning.apply {
                    text = null
                    visibility = View.GONE
                }
            }
            return
        } else {
            binding.dobGlobal.underageWarning.apply {
                text = null
                visibility = View.GONE
            }
        }
    }

    private fun bindFormValidation() {
        binding.firstNameEdit.apply {
            // Both names are made mandatory, each with its own error message, before their form
            // observables are taken.
            setMandatory(true)
            setMandatoryErrorStringId(R.string.Please_enter_a_first_valid_name)
        }
        binding.lastNameEdit.apply {
            setMandatory(true)
            setMandatoryErrorStringId(R.string.Please_enter_a_valid_last_name)
        }
        val observableFirst = binding.firstNameEdit.getObservableToCombineForForm()
        val observableSecond = binding.lastNameEdit.getObservableToCombineForForm()

        // combineLatest emits once both fields have emitted and again on each later emission from
        // either, so the underage check reruns on every name change.
        val disposable = Observable.combineLatest(
            observableFirst,
            observableSecond
        ) { _, _ ->
            // the underage check is deferred to the footer's message queue
            buttonFooter.post {
                updateUnderageWarning()
            }
        }.subscribe()
        // bindFormValidation runs on every customer load and every date pick, and each run
        // replaces the previous subscription.
        disposables.clear()
        disposables.add(disposable)
    }

    private fun showZeroState() {
        binding.zeroStateView.showLoading()
    }

    private fun hideZeroState() {
        binding.zeroStateView.hide()
    }

    /**
     * The first difference found enables Save and returns. Example: first name unchanged and last
     * name cleared: the empty last name is not counted, so the result falls through to the
     * birthday and gender checks.
     */
    private fun updateSaveButtonState() {
        val saveButton = buttonFooter
        if (binding.firstNameEdit.text.toString().isNotEmpty() && binding.firstNameEdit.text.toString() != currentFirstName) {
            saveButton.isEnabled = true
            return
        }
        if (binding.lastNameEdit.text.toString().isNotEmpty() && binding.lastNameEdit.text.toString() != currentLastName) {
            saveButton.isEnabled = true
            return
        }
        // The birthday is compared only while the field has text, so clearing it alone never
        // enables Save.
        val birthdayIsEmpty =  binding.dobGlobal.dobEditText.text.toString().isNotEmpty()
        if (birthdayIsEmpty) {
            if (binding.dobGlobal.dobEditText.text.toString() != currentBirthday) {
                saveButton.isEnabled = true
                return
            }
        }
        // With no text change found, gender alone decides; setting the toggle to the loaded gender
        // keeps Save disabled.
        saveButton.isEnabled = currentGender != originalGender
    }

    private fun initFieldValidation() {
        // Only aligns the three fields' text to the end; the mandatory rules are set in
        // bindFormValidation.
        TextViewUtils.alignToEnd(binding.firstNameEdit)
        TextViewUtils.alignToEnd(binding.lastNameEdit)
        TextViewUtils.alignToEnd(binding.dobGlobal.dobEditText)
    }
}
