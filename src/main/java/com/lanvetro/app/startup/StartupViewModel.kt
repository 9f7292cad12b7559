/*
 * Runs app startup as a chain of asynchronous steps and publishes each outcome through
 * startupState, showGenericError and errorEvent for the screen to observe. initialise() starts it:
 * getAppLocales fetches locales, onStoreConfigReceived saves them (merged with additional locales
 * when BrandUtils.isLanvetroMan()), and a successful save calls getConfig, whose result is routed
 * by onConfigLoaded to an out-of-date, restart, unsupported-store, logged-in or guest path. The
 * same class validates login, registration and password forms; validateEmail, validateRequired,
 * validatePassword and validateEmailMatch write their error LiveData and also clear the shared
 * formValid flag, which doLogin and doRegister reset to true first. Every Rx subscription is added
 * to the inherited compositeDisposable, and UnknownHostException failures become ErrorEvents
 * carrying a retry action.
 */
package com.lanvetro.app.startup

import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import com.lanvetro.app.Analytics
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.utils.LanvetroException
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.results.GuestTokenResult
import com.exponea.sdk.Exponea
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.PropertiesList
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.poqstudio.app.platform.lanvetro.R
import base.BaseViewModel
import app.core.CountryCache
import app.checkout2.BrandUtils
import common.DeeplinkRepo
import event.ErrorEvent
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import session.StoreSession
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class StartupViewModel internal constructor(
    val startupRepo: StartupRepo,
    internal val settingsRepo: SettingsRepo,
    private val deeplinkRepo: DeeplinkRepo
) : BaseViewModel() {

    /**
     * Set to true at the start of doLogin and doRegister and cleared by any failing validator, so
     * after a submit it tells whether every check run so far passed.
     */
    var formValid = false
    /**
     * When non-null, both success and failure of the customer load go to openDeeplink instead of a
     * splash state.
     */
    var pendingDeeplink: String? = null
    /**
     * When true, selectStore only parks the chosen store and asks for confirmation, and
     * commitStoreChange applies it afterwards.
     */
    var confirmStoreChange = false
    var restartRequired = false
    /**
     * commitStoreChange must only run after selectStore has assigned this, otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tempChangeStore: Store
    var selectedTab = 0
    /**
     * Each error LiveData holds null while its field is valid and a message string otherwise.
     */
    val emailError = MutableLiveData<String>()
    val confirmEmailError = MutableLiveData<String>()
    val passwordError = MutableLiveData<String>()
    val newPasswordError = MutableLiveData<String>()
    val passwordConfirmError = MutableLiveData<String>()
    val firstNameError = MutableLiveData<String>()
    val lastNameError = MutableLiveData<String>()
    val startupState = MutableLiveData<StartupState>()
    val showGenericError = MutableLiveData<Boolean>()
    val deeplinkUri = MutableLiveData<Uri>()
    val passwordUrl = MutableLiveData<String>()
    val storeChooserVisible = MutableLiveData<Boolean>()
    val selectedStore = MutableLiveData<Store>()
    /**
     * Starts as true only when settingsRepo.cartCount is 2; setOfferEmailOptIn keeps it in step
     * afterwards.
     */
    val notifyOptIn = MutableLiveData(settingsRepo.cartCount == 2)
    /**
     * Read once at construction, so applyPendingSettings sees the stored value from that moment,
     * not later changes.
     */
    val pendingAction = MutableLiveData(settingsRepo.bannerVisibility)
    var supportedLocales = settingsRepo.getVideoAutoPlayLabels()
    val errorEvent = MutableLiveData<ErrorEvent>()

    /**
     * retry(5L) resubscribes after up to five failures, so onConfigError runs only when six
     * attempts in a row have failed.
     */
    fun getConfig(isUpdated: Boolean = false) {
        compositeDisposable.add(startupRepo.fetchConfig()
            .retry(5L)
            .subscribe({ onConfigLoaded(isUpdated) }, { onConfigError(it) }))
    }

    private fun onConfigLoaded(isUpdated: Boolean) {
        // The first true branch wins, so the order is a priority: for example an outdated config
        // on a logged-in user shows APP_OUT_OF_DATE and never loads the customer, and isUpdated
        // skips every other check.
        when {
            isUpdated -> startupState.setValue(StartupState.CONFIG_UPDATED)
            isConfigOutdated() -> showAppOutOfDate()
            restartRequired -> startupState.setValue(StartupState.RESTART_APP)
            isStoreUnsupported() -> showGenericErrorMessage()
            startupRepo.isLoggedIn() -> loadCustomer()
            else -> doGuestFlow()
        }
        // Runs after whichever branch was taken, including the update, restart and error branches.
        applyPendingSettings()
    }

    private fun onConfigError(throwable: Throwable) {
        Timber.e(throwable)
        // A missing host gets a retry that calls getConfig() with isUpdated false; any other error
        // shows the generic message with no retry.
        when (throwable) {
            is UnknownHostException -> errorEvent.setValue(ErrorEvent(throwable, { getConfig() }))
            else -> {
                Timber.e(throwable)
                showGenericError.setValue(true)
            }
        }
    }

    /**
     * The comparison is strict, so a forcedVersionCode equal to the constant counts as current.
     */
    fun isConfigOutdated(): Boolean {
        // Outdated when the config asks for a newer build than 21090049
        return startupRepo.config.forcedVersionCode > 21090049L
    }

    fun isStoreUnsupported(): Boolean {
        // Relies on Store equality; a store missing from availableStores stops startup with the
        // generic error.
        return !settingsRepo.availableStores.contains(settingsRepo.getStore())
    }

    fun showAppOutOfDate() {
        startupState.setValue(StartupState.APP_OUT_OF_DATE)
    }

    fun showGenericErrorMessage() {
        showGenericError.setValue(true)
    }

    fun loadCustomer() {
        compositeDisposable.add(startupRepo.getCustomer().subscribe({ onCustomerLoaded(it) }, { onCustomerError(it) }))
    }

    private fun onCustomerLoaded(customer: Customer) {
        // A pending deeplink takes precedence, and in that case neither the splash state nor the
        // customer identification below happens.
        if (pendingDeeplink != null) openDeeplink() else {
            startupState.setValue(StartupState.SPLASH_LOGGED_IN)

            // Identifies the customer in the Exponea SDK by email under the "email_id" key, with
            // first and last name as properties.
            Exponea.identifyCustomer(
                CustomerIds().withId("email_id", customer.email),
                PropertiesList(hashMapOf("first_name" to customer.first_name, "last_name" to customer.last_name))
            )
            Analytics.setCustomer(customer)
        }
    }

    private fun onCustomerError(throwable: Throwable) {
        // Any failure to load the customer is treated as logged out.
        if (pendingDeeplink != null) openDeeplink() else startupState.setValue(StartupState.SPLASH_LOGGED_OUT)
    }

    fun watchEmailFields(email: TextInputEditText, confirmEmail: TextInputEditText): Observable<Boolean> {
        val emailObservable = RxTextView.textChangeEvents(email)
        val confirmEmailObservable = RxTextView.textChangeEvents(confirmEmail)

        // combineLatest emits only once both fields have produced an event, and the match check
        // (with its error LiveData write) runs on every change before debounce keeps only the last
        // result of a 300 ms quiet period; after debounce, items arrive on RxJava's computation
        // scheduler since no observeOn follows.
        return Observable
                .combineLatest(emailObservable, confirmEmailObservable) { a, b -> compareEmailsMatch(a, b) }
                .debounce(300L, TimeUnit.MILLISECONDS)
    }

    fun watchPasswordFields(newPasswordInputEditText: LanvetroValidationEditText, verifyPasswordInputEditText: LanvetroValidationEditText): Observable<Boolean> {
        val passwordObservable = RxTextView.textChangeEvents(newPasswordInputEditText)
        val passwordConfirmObservable = RxTextView.textChangeEvents(verifyPasswordInputEditText)
        return Observable
                .combineLatest(passwordObservable, passwordConfirmObservable) { a, b -> comparePasswordsValidate(a, b) }
                .debounce(300L, TimeUnit.MILLISECONDS)
    }

    fun watchPasswordChange(inputEditText: LanvetroValidationEditText, currentPasswordInput: LanvetroValidationEditText): Observable<Boolean> =
            RxTextView.textChanges(inputEditText)
                    .map {
                        // The current password is read at each emission, so editing only the
                        // current-password field does not re-run this check until the new-password
                        // field changes again.
                        validateNewPassword(it, currentPasswordInput.text.toString())
                    }
                    .debounce(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())

    fun setLocaleId(storeId: Int) {
        settingsRepo.saveVideoAutoPlayOption(storeId)
    }

    fun setOfferEmailOptIn(b: Boolean) {
        // Stored as 2 when opted in, 1 otherwise
        val optIn = if (b) 2 else 1
        // The LiveData gets the boolean while the repository stores the 2-or-1 code.
        notifyOptIn.setValue(b)
        settingsRepo.setSelectedCountryIndex(optIn)
    }

    fun setPostOptIn(b: Boolean) {
        settingsRepo.setNotificationPermission(b)
    }


    /**
     * Passing null as previousPassword means only emptiness, blankness and length are checked;
     * minLength defaults to 6.
     */
    fun watchPasswordInput(inputEditText: LanvetroValidationEditText, minLength: Int = 6): Observable<Boolean> =
            RxTextView.textChanges(inputEditText)
                    .map { validatePassword(it, null, minLength) }
                    .debounce(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())


    /**
     * The caller chooses which error LiveData receives the message, so one method serves every
     * required text field.
     */
    fun watchRequiredField(inputEditText: LanvetroValidationEditText, error: MutableLiveData<String>): Observable<Boolean> =
            RxTextView.textChanges(inputEditText)
                    .map { validateRequired(it, error) }
                    .debounce(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
    fun watchEmailInput(inputEditText: TextInputEditText): Observable<Boolean> =
            RxTextView.textChanges(inputEditText)
                    .map { validateEmail(it) }
                    .debounce(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())

    fun applyPendingSettings() {
        pendingAction.value?.let {
            // Stored settings are applied only when the pending action is 8
            if (it == 8) {
                // Each of these steps reads its value from the repository; for example the
                // offer-email opt-in becomes true only when getPreferredVersion() returns 2.
                settingsRepo.setShowBanner(false)
                setPostOptIn(settingsRepo.isStoragePermissionDenied())
                setOfferEmailOptIn(settingsRepo.getPreferredVersion() == 2)
                setLocaleId(getPendingLocaleId())
            }
        }
    }

    fun getPendingLocaleId(): Int {
        return settingsRepo.getPreviousAutoplayIndex()
    }

    fun getAppLocales() {
        // The locale result drives the rest of startup; a pending sync is started alongside it and
        // its disposable is tracked only when one is returned.
        compositeDisposable.add(Store.fetchLocales().subscribe({ onStoreConfigReceived(it) }, { onStoresError(it) }))
        if (startupRepo.hasPendingSync()) {
            startupRepo.startPendingSync()?.let { compositeDisposable.add(it) }
        }
    }

    fun initialise() {
        // The locale-to-config chain is subscribed before the repository set-up calls below run.
        getAppLocales()
        startupRepo.initialise()
        startupRepo.loadDefaults()
        startupRepo.syncState()
    }

    private fun onStoreConfigReceived(localeJSON: JsonObject) {
        // A rooted device ends the chain here: no locales are saved and getConfig is never
        // reached.
        if (startupRepo.isDeviceRooted()) {
            startupState.setValue(StartupState.ROOTED)
        } else {
            if (BrandUtils.isLanvetroMan()) {
                // The additional locales are fetched in a nested subscription; success saves both
                // sets, failure falls back to the base set with null, and either save path ends in
                // getConfig.
                compositeDisposable.add(Store.fetchAdditionalLocales().subscribe({
                    compositeDisposable.add(startupRepo.saveLocales(localeJSON, it).subscribe({ onLocalesFallbackLoaded() }, { onLocalesFallbackError(it) }))
                }, {
                    // Without the additional locales, save the base ones alone
                    compositeDisposable.add(startupRepo.saveLocales(localeJSON, null).subscribe({ onLocalesLoaded() }, { onLocalesError(it) }))
                }))

            } else {
                compositeDisposable.add(startupRepo.saveLocales(localeJSON, null).subscribe({ onLocalesLoaded() }, { onLocalesError(it) }))
            }
        }
    }

    private fun onLocalesLoaded() {
        getConfig()
    }

    /**
     * The retry restarts from getAppLocales, so the locale fetch is repeated, not just the save.
     */
    private fun onLocalesError(it: Throwable) {
        Timber.e(it)
        when (it) {
            is UnknownHostException -> errorEvent.setValue(ErrorEvent(it, { getAppLocales() }))
            else -> {
                Timber.e(it)
                showGenericError.setValue(true)
            }
        }
    }

    private fun onLocalesFallbackLoaded() {
        getConfig()
    }

    private fun onLocalesFallbackError(it: Throwable) {
        Timber.e(it)
        when (it) {
            is UnknownHostException -> errorEvent.setValue(ErrorEvent(it, { getAppLocales() }))
            else -> {
                Timber.e(it)
                showGenericError.setValue(true)
            }
        }
    }

    private fun onStoresError(it: Throwable) {
        Timber.e(it)
        when (it) {
            is UnknownHostException -> errorEvent.setValue(ErrorEvent(it, { getAppLocales() }))
            else -> {
                Timber.e(it)
                showGenericError.setValue(true)
            }
        }
    }

    fun selectStore(store: Store) {
        // Choosing the store that is already selected does nothing.
        if (selectedStore.value != store) {
            if (confirmStoreChange) {
                tempChangeStore = store
                startupState.setValue(StartupState.REQUEST_STORE_CHANGE_CONFIRMATION)
            } else {
                // Here the store is switched before the caches and session are cleared, while
                // commitStoreChange clears them first and then switches.
                settingsRepo.switchStore(store)
                selectedStore.setValue(store)
                startupState.setValue(StartupState.LOCALE_CHANGED)
                // Chooser visibility is recomputed from isAuOrUs after the switch, so it reflects
                // the newly selected store.
                storeChooserVisible.setValue(settingsRepo.isAuOrUs)
                CountryCache.clearCache()
                CountryCache.clearMenuState()
                StoreSession.reset()
            }
        }
    }

    fun commitStoreChange() {
        CountryCache.clearMenuState()
        CountryCache.clearCache()
        StoreSession.reset()
        settingsRepo.switchStore(tempChangeStore)
        selectedStore.setValue(tempChangeStore)
        startupState.setValue(StartupState.LOCALE_CHANGED)
        storeChooserVisible.setValue(settingsRepo.isAuOrUs)
    }

    fun refreshStoreChooserVisible() {
        storeChooserVisible.setValue(settingsRepo.isAuOrUs)
    }

    fun loadSelectedStore() {
        selectedStore.setValue(settingsRepo.getStore())
    }

    fun getStoreIcon(store: Store): Drawable? {
        return settingsRepo.getFlagDrawable(store)
    }

    fun getStoreName(store: Store): String {
        return settingsRepo.getCountryName(store)
    }

    fun getAccountClosureType(): AccountClosureType {
        // CLOSE wins when both flags are set, DELETE needs only cookie consent, and NONE is
        // returned when neither holds.
        return if (settingsRepo.isAnalyticsEnabled()) AccountClosureType.CLOSE
        else if (settingsRepo.isCookieConsentGiven()) AccountClosureType.DELETE
        else AccountClosureType.NONE
    }

    fun resetAccountClosure() {
        settingsRepo.setMarketingEnabled(false)
        settingsRepo.setLocationConsent(false)
    }

    fun updateSession() {
        startupRepo.updateSession()
    }

    /**
     * Returns null without setting LOADING when the email is invalid, leaving the message in
     * emailError; callers must handle the null.
     */
    fun requestPasswordReset(email: String): Completable? {
        return if (validateEmail(email)) {
            startupState.setValue(StartupState.LOADING)
            startupRepo.requestPasswordReset(email)
        } else {
            null
        }
    }

    fun doRegister(email: String, confirmEmail: String, firstName: String, lastName: String, password: String, birthday: String, offerEmailSelected: Boolean, canSendPost: Boolean, offerSmsSelected: Boolean, notifyThirdPartiesSelected: Boolean) {
        formValid = true
        var postOptedIn = canSendPost
        // For AU or US stores the post opt-in copies the offer-email choice and ignores
        // canSendPost.
        if (settingsRepo.isAuOrUs) {
            postOptedIn = offerEmailSelected
        }
        // && stops at the first failing check, so later fields keep their previous error text; for
        // example an empty first name leaves emailError untouched.
        if (validateRequired(firstName, firstNameError) && validateRequired(lastName, lastNameError) && validateEmail(email) && validateEmailMatch(email, confirmEmail) && validatePassword(password, null)) {
            startupState.setValue(StartupState.LOADING)
            compositeDisposable.add(startupRepo
                    .register(email, firstName, lastName, password, birthday, offerEmailSelected, postOptedIn, offerSmsSelected, notifyThirdPartiesSelected)
                    .subscribe({ onRegisterSuccess(it) }, { onRegisterFailed(email, confirmEmail, firstName, lastName, password, birthday, offerEmailSelected, postOptedIn, offerSmsSelected, notifyThirdPartiesSelected, it) }))
        }
    }

    private fun onRegisterSuccess(it: Customer) {
        startupState.setValue(StartupState.REGISTRATION_SUCCESS)
        // Login and registration success both refresh the session and then start any pending sync.
        startupRepo.updateSession()
        if (startupRepo.hasPendingSync()) {
            startupRepo.startPendingSync()?.let { compositeDisposable.add(it) }
        }
    }

    private fun onRegisterFailed(email: String, confirmEmail: String, firstName: String, lastName: String, password: String, birthday: String, offerEmailSelected: Boolean, canSendPost: Boolean, offerSmsSelected: Boolean, notifyThirdPartiesSelected: Boolean, throwable: Throwable) {
        startupState.setValue(StartupState.ERROR)
        errorEvent.setValue(ErrorEvent(throwable, {
            doRegister(email, confirmEmail, firstName, lastName, password, birthday, offerEmailSelected, canSendPost, offerSmsSelected, notifyThirdPartiesSelected)
        }))
    }

    private fun compareEmailsMatch(a: TextViewTextChangeEvent, b: TextViewTextChangeEvent) =
            validateEmailMatch(a.text().toString(), b.text().toString())

    private fun comparePasswordsValidate(a: TextViewTextChangeEvent, b: TextViewTextChangeEvent) =
            validatePasswordMatch(a.text().toString(), b.text().toString())

    fun validateEmail(email: CharSequence): Boolean {
        // A blank but non-empty input such as three spaces fails the pattern and gets the
        // required-field message, while non-blank text that fails gets the invalid-email message.
        val isValid = email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        emailError.setValue(if (isValid) null
                else if (!email.isBlank()) startupRepo.getString(R.string.Please_enter_a_valid_email_address_error)
                else startupRepo.getString(R.string.field_is_required))
        if (!isValid) {
            formValid = false
        }
        return isValid
    }

    fun validateRequired(text: CharSequence, error: MutableLiveData<String>): Boolean {
        // Whitespace-only text such as "  " counts as missing.
        val isValid = text.isNotEmpty() && !text.isBlank()
        error.setValue(if (isValid) null else startupRepo.getString(R.string.field_is_required))
        if (!isValid) {
            formValid = false
        }
        return isValid
    }

    fun validateNewPassword(password: CharSequence, currentPassword: CharSequence): Boolean {
        // The length message takes priority: a four-character password equal to the current one
        // reports length, not reuse; the required message is left for whitespace-only input of six
        // or more characters. formValid is not touched.
        val isValid = password.isNotEmpty() && !password.isBlank() && password.length >= 6
                && password.toString() != currentPassword
        newPasswordError.setValue(if (!isValid) {
            if (password.length < 6) startupRepo.getPasswordLengthError()
            else if (password.toString() == currentPassword) startupRepo.getString(R.string.error_password_already_in_use)
            else startupRepo.getString(R.string.field_is_required)
        } else null)
        return isValid
    }

    fun validatePassword(password: CharSequence, previousPassword: CharSequence?, minLength: Int = 6): Boolean {
        // With previousPassword null the inequality is always true, so only length decides for
        // non-blank input; for example "abc12" with minLength 6 fails with the length message.
        val isValid = password.isNotEmpty() && !password.isBlank() && password.length >= minLength
                && password.toString() != previousPassword
        passwordError.setValue(if (isValid) null
                else if (password.length < minLength) startupRepo.getPasswordLengthError(minLength)
                else startupRepo.getString(R.string.field_is_required))
        if (!isValid) {
            formValid = false
        }
        return isValid
    }

    fun validateEmailMatch(email: String, confirmEmail: String): Boolean {
        val isValid = email == confirmEmail
        confirmEmailError.setValue(if (isValid) null else startupRepo.getString(R.string.Emails_must_match_error))
        // Combined with &&, so a match can never set formValid back to true after another check
        // failed.
        formValid = formValid && isValid
        return isValid
    }

    fun validatePasswordMatch(newPassword: String, passwordConfirm: String): Boolean {
        // The first matching branch sets the message; the length check uses a fixed 6, and
        // formValid is not touched here.
        when {
            passwordConfirm.isEmpty() -> passwordConfirmError.setValue(startupRepo.getString(R.string.field_is_required))
            passwordConfirm.length < 6 -> passwordConfirmError.setValue(startupRepo.getPasswordLengthError())
            newPassword != passwordConfirm -> passwordConfirmError.setValue(startupRepo.getString(R.string.Thenew_passwords_must_match))
            newPassword == passwordConfirm -> {
                passwordConfirmError.setValue(null)
                return true
            }
        }
        // Reached only through the three error branches, since the equality branch returns true.
        return false
    }

    fun doGuestFlow() {
        // A guest token is obtained and then the customer is loaded as for a logged-in user; on
        // failure the ErrorEvent retries the whole guest flow.
        compositeDisposable.add(startupRepo.getGuestToken().subscribe({ onGuestTokenReceived(it) }, { onGuestTokenError(it) }))
    }

    private fun onGuestTokenReceived(it: GuestTokenResult) {
        loadCustomer()
    }

    private fun onGuestTokenError(it: Throwable) {
        errorEvent.setValue(ErrorEvent(it, ::onGuestFlowRetry))
    }

    private fun onGuestFlowRetry() {
        doGuestFlow()
    }

    fun doLogin(email: String, password: String) {
        formValid = true
        // The password is only checked for being present here, not for length.
        if (validateEmail(email) && validateRequired(password, passwordError)) {
            startupState.setValue(StartupState.LOADING)
            compositeDisposable.add(startupRepo.login(email, password)
                    .subscribe({ onLoginSuccess(it) }, { onLoginError(email, password, it) }))
        }
    }

    private fun onLoginSuccess(it: Customer) {
        startupState.setValue(StartupState.LOGIN_SUCCESS)
        startupRepo.updateSession()
        if (startupRepo.hasPendingSync()) {
            startupRepo.startPendingSync()?.let { compositeDisposable.add(it) }
        }
    }

    private fun onLoginError(email: String, password: String, it: Throwable) {
        // A MIGRATION_FAIL login triggers a password-reset request and leads to a forced password
        // update instead of an error event.
        if (it is LanvetroException && it.errorType == LanvetroException.ErrorType.MIGRATION_FAIL) {
            compositeDisposable.add(startupRepo.requestPasswordReset(email)
                    .subscribe({ onPasswordUpdateRequired() }, { onPasswordUpdateRequiredError(it) }))
        } else {
            errorEvent.setValue(ErrorEvent(it, { doLogin(email, password) }))
        }
    }

    fun updatePassword(customerId: String, currentPassword: String, newPassword: String) {
        compositeDisposable.add(startupRepo.updatePassword(customerId, currentPassword, newPassword).subscribe({ onPasswordUpdated(newPassword) }, { onPasswordUpdateError(it) }))
    }

    private fun onPasswordUpdated(newPassword: String) {
        // The new password is saved only after the server accepted the update.
        startupRepo.savePassword(newPassword)
        startupState.setValue(StartupState.PASSWORD_UPDATE_SUCCESS)
    }

    private fun onPasswordUpdateError(it: Throwable) {
        // No retry action is attached, so the error can only be shown, not retried from the event.
        errorEvent.setValue(ErrorEvent(it, null))
        startupState.setValue(StartupState.PASSWORD_UPDATE_FAIL)
    }

    private fun onPasswordUpdateRequired() {
        startupState.setValue(StartupState.FORCE_PASSWORD_UPDATE)
    }

    private fun onPasswordUpdateRequiredError(it: Throwable) {
        startupState.setValue(StartupState.FORCE_PASSWORD_UPDATE_FAILED)
    }

    fun openDeeplink() {
        // Links containing "password" go straight to passwordUrl without being resolved; postValue
        // lets this run off the main thread.
        if (pendingDeeplink?.contains("password") == true) {
            passwordUrl.postValue(pendingDeeplink)
        } else {
            compositeDisposable.add(deeplinkRepo.resolveDeeplink(pendingDeeplink).subscribe({ onDeeplinkResolved(it) }, { onDeeplinkError(it) }))
        }
    }

    private fun onDeeplinkResolved(it: Uri?) {
        deeplinkUri.postValue(it)
    }

    private fun onDeeplinkError(it: Throwable) {
        Timber.e(it)
        // If resolving fails, the user is sent to the "home" route instead.
        deeplinkUri.postValue(Uri.parse(deeplinkRepo.getRouteUrl("home")))
    }

    fun getStores(): List<Store> {
        return settingsRepo.sortedStores
    }
}
