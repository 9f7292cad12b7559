/*
 * Loads the customer through CustomerRepository, publishes progress as ProfileUiState, and edits
 * the customer's four contact subscription flags. The loaded customer is cached. Two
 * ContactPreferencesModel copies track what the user toggles (draft) and what was last loaded or
 * confirmed by the server (saved). Saving goes savePreferences, then applyPreferences, which
 * changes the cached customer, then submitCustomer, which sends it. A successful reply is stored
 * locally and becomes the new saved copy.
 */
package app.profile

import android.content.Context

import androidx.lifecycle.MutableLiveData

import app.checkout2.BrandUtils

import app.core.AppPreferences

import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.Customer

import java.util.Locale

import base.BaseViewModel

import retrofit2.Response

class ProfileViewModel2(private val repo: CustomerRepository) : BaseViewModel() {

    // Source of truth for the customer
    private var customer: Customer? = null

    // Published UI state
    val uiState = MutableLiveData<ProfileUiState>(ProfileUiState.Idle)

    // Drafts and saved prefs
    val draftPrefs = ContactPreferencesModel()
    private val savedPrefs = ContactPreferencesModel()

    /**
     * Loading starts at construction, and loadCustomer uses setValue, so this view model must be
     * created on the main thread.
     */
    init {
        loadCustomer()
    }

    fun loadCustomer() {
        // setValue makes Loading visible synchronously before the fetch starts; LiveData requires
        // the main thread here.
        uiState.setValue(ProfileUiState.Loading)
        compositeDisposable.add(
            repo.fetchCustomer()
                .subscribe(
                    { onCustomerLoaded(it) },
                    { onCustomerLoadFailed(it) }
                )
        )
    }

    private fun onCustomerLoaded(customer: Customer?) {
        // A null customer returns early, leaving the state at Loading.
        if (customer == null) return
        this.customer = customer
        uiState.postValue(ProfileUiState.Loaded(customer))

        // Both copies get identical values, so hasUnsavedChanges is false right after a load; with
        // the feature off both keep CheckboxState defaults.
        if (BrandUtils.isContactPreferencesEnabled()) {
            draftPrefs.email.value = customer.c_isEmailSubscribed
            draftPrefs.sms.value = customer.c_isSMSSubscribed
            draftPrefs.post.value = customer.c_isPostalSubscribed
            draftPrefs.thirdParty.value = customer.c_is3rdPartySubscribed

            savedPrefs.email.value = customer.c_isEmailSubscribed
            savedPrefs.sms.value = customer.c_isSMSSubscribed
            savedPrefs.post.value = customer.c_isPostalSubscribed
            savedPrefs.thirdParty.value = customer.c_is3rdPartySubscribed
        }
    }

    private fun onCustomerLoadFailed(e: Throwable) {
        uiState.postValue(ProfileUiState.Error)
    }

    private fun onUpdateSucceeded(context: Context, response: Response<Customer>) {
        // A non-successful response or empty body stores nothing and reports an error.
        val updated = response.body()
        if (!response.isSuccessful || updated == null) {
            uiState.postValue(ProfileUiState.Error)
            return
        }
        // Persist to prefs + repo
        AppPreferences.getInstance(context)
            .saveCustomer(updated, response.headers()["x-amzn-remapped-authorization"])
        persistCustomer(updated)
        // Only savedPrefs moves to the server's values; drafts keep the user's choices, so they
        // compare equal afterwards only if the server echoed them unchanged.
        if (BrandUtils.isContactPreferencesEnabled()) {
            savedPrefs.email.value = updated.c_isEmailSubscribed
            savedPrefs.sms.value = updated.c_isSMSSubscribed
            savedPrefs.post.value = updated.c_isPostalSubscribed
            savedPrefs.thirdParty.value = updated.c_is3rdPartySubscribed
        }
        uiState.postValue(ProfileUiState.Success)
    }

    private fun onUpdateFailed(e: Throwable) {
        uiState.postValue(ProfileUiState.Error)
    }

    /**
     * True if any channel differs, e.g. saved email true and draft email unchecked to false gives
     * true.
     */
    fun hasUnsavedChanges(): Boolean =
        draftPrefs.email.value != savedPrefs.email.value ||
                draftPrefs.sms.value != savedPrefs.sms.value ||
                draftPrefs.post.value != savedPrefs.post.value ||
                draftPrefs.thirdParty.value != savedPrefs.thirdParty.value

    /**
     * Re-emits Loaded with the cached customer, including flags already set by applyPreferences;
     * does nothing if no customer has loaded.
     */
    fun republishCustomer() {
        customer?.let { uiState.postValue(ProfileUiState.Loaded(it)) }
    }

    /**
     * The outcome is reported only through uiState; the subscription is tied to
     * compositeDisposable.
     */
    fun submitCustomer(context: Context, customer: Customer) {
        compositeDisposable.add(
            repo.updateCustomer(customer)
                .subscribe(
                    { onUpdateSucceeded(context, it) },
                    { onUpdateFailed(it) }
                )
        )
    }

    fun savePreferences(
        context: Context,
        email: Boolean,
        sms: Boolean,
        postal: Boolean,
        thirdParty: Boolean
    ) {
        // Needs the main thread because of setValue.
        uiState.setValue(ProfileUiState.Loading)

        // For US/AU, postal inherits email
        val settingsRepo = SettingsRepo(context)
        val locale2 = settingsRepo.locale
        // Only exact US or en_AU locales match; for en_AU with email=true and postal=false,
        // finalPostal becomes true.
        val useEmailForPostal = (locale2 == Locale.US || locale2 == Locale("en", "AU"))
        val finalPostal = if (useEmailForPostal) email else postal

        applyPreferences(email, sms, finalPostal, thirdParty, context)
    }

    fun persistCustomer(customer: Customer) {
        repo.storeCustomer(customer)
    }

    fun applyPreferences(
        email: Boolean,
        sms: Boolean,
        postal: Boolean,
        thirdParty: Boolean,
        context: Context
    ) {
        // The field is read once into a local, so the same object is changed and then sent.
        val cust = customer
        cust?.c_is3rdPartySubscribed = thirdParty
        cust?.c_isEmailSubscribed = email
        cust?.c_isSMSSubscribed = sms
        cust?.c_isPostalSubscribed = postal

        // The flags are set on the cached object before the request, so they stay set whichever
        // way the update ends; with no cached customer, Error is posted instead.
        cust?.let { submitCustomer(context, it) }
        if (cust == null) uiState.postValue(ProfileUiState.Error)
    }
}
