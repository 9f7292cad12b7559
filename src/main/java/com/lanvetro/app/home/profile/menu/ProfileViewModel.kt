package com.lanvetro.app.home.profile.menu

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.account.AccountRepository
import app.account.ProfileFragmentArgs
import app.checkout2.PriceFormatter
import app.checkout2.Resource
import app.content.ContentAssetListener
import app.core.AppPreferences
import app.core.CountryCache
import app.inbox.InboxRepository
import app.premier.PremierRepository
import base.BaseViewModel
import cache.ContentCache
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.pedometer.PedometerRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetPremierProfileBanner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The profile menu: who is signed in, the inbox count, store credit, the step challenge and arcade
 * rows, the profile CMS tiles, and where a tapped row leads (navigationTarget holds its key).
 */
class ProfileViewModel(
    private val accountRepo: AccountRepository,
    private val args: ProfileFragmentArgs,
    private val inboxRepo: InboxRepository,
    private val pedometerRepo: PedometerRepo,
    private val assetRepo: ContentAssetRepo,
    private val premierRepo: PremierRepository
) : BaseViewModel(), ContentAssetListener {

    private val context: Context get() = LanvetroApp.instance
    private val prefs: AppPreferences get() = AppPreferences.getInstance(context)

    /** The store credit balance of the signed-in customer, formatted as a price. */
    val message = MutableLiveData<String>()
    val state = MutableLiveData<Resource<ObservableState>>()
    val navigationTarget = MutableLiveData<String>()
    val zalmeLin = MutableLiveData<List<ContentAsset>>()
    val premierProductEvent = MutableLiveData<Boolean>()
    /** The unread inbox count, each time the server has given it. */
    val inboxCount = MutableLiveData<Int>()

    // The deeplink or order number of the arguments is followed once per view model.
    private var argsHandled = false

    val isLoggedIn: Boolean get() = prefs.isLoggedIn

    val title: String? get() = if (isLoggedIn) prefs.customerFirstName?.takeIf { it.isNotEmpty() } else null

    val arcadeUrl: String? get() = CountryCache.getAppConfig(context).bhmArcade

    val unreadInboxCount: Int get() = prefs.getUnreadMessageCount()

    val isInboxEnabled: Boolean get() = inboxRepo.isInboxEnabled()

    val isPasswordUpdated: Boolean get() = prefs.isPasswordUpdated

    val isStepChallengeEnabled: Boolean get() = accountRepo.shouldShowStoreBanner

    val isStepChallengeJoined: Boolean get() = !prefs.stepChallengeUid.isNullOrEmpty()

    /** Days left in the joined step challenge. */
    val stepChallengeDays: String? get() = accountRepo.formattedPoints

    fun acknowledgePasswordUpdate() {
        prefs.isPasswordUpdated = false
    }

    /** Loads the profile tiles and follows a deeplink or order number given in the arguments. */
    fun loadData() {
        // The tiles the home screen keeps (HomeViewModel.cacheProfileZalmeLin) carry the Premier
        // status that the Premier banner needs; without them the slot is fetched.
        val cached = ContentCache.getProfileContent()
        if (cached != null) zalmeLin.value = cached else compositeDisposable.add(
            assetRepo.fetchSlotAssets(PROFILE_SLOT, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ zalmeLin.value = it }, { Timber.e(it) })
        )
        if (!argsHandled) {
            argsHandled = true
            (args.profileDeeplink ?: args.orderNumber)?.let { navigationTarget.value = it }
        }
    }

    /** Brings the inbox count and store credit up to date for the signed-in customer. */
    fun refresh() {
        if (!isLoggedIn) return
        accountRepo.subscribeToPremierNotifications()
        if (isInboxEnabled) {
            compositeDisposable.add(
                inboxRepo.getInbox().subscribe(
                    { prefs.setUnreadMessageCount(it.unreadMessageCount); inboxCount.value = it.unreadMessageCount },
                    { Timber.e(it) })
            )
        }
        compositeDisposable.add(
            accountRepo.storeCreditObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    response.storeCredit?.let { message.value = PriceFormatter.formatPrice(context, it.formattedBalance.toDouble()) }
                }, { Timber.e(it) })
        )
    }

    fun markInboxRead() = accountRepo.trackInboxSelect()

    fun navigateTo(target: String) {
        navigationTarget.value = target
    }

    /** Unconfirmed, it asks for confirmation first; confirmed, it signs the customer out. */
    fun signOut(confirmed: Boolean) {
        if (!confirmed) {
            state.value = Resource(ObservableState.SHOW_LOGOUT_DIALOG)
            return
        }
        accountRepo.logOut()
        prefs.clearCredentials()
        prefs.setUnreadMessageCount(0)
        state.value = Resource(ObservableState.USER_LOGGED_OUT)
    }

    fun openSignIn() {
        state.value = Resource(ObservableState.START_LOGIN)
    }

    fun openRegister() {
        state.value = Resource(ObservableState.CREATE_ACCOUNT)
    }

    override fun onPremierBannerClicked(data: ContentAssetPremierProfileBanner) {
        premierProductEvent.value = true
    }

    /** The profile's banner is the step challenge's: it leads where the step challenge row does. */
    override fun onBannerClicked(data: ContentAssetBanner) {
        navigateTo("pedometer")
    }

    companion object {
        private const val PROFILE_SLOT = "app-profile-global"
    }
}
