/*
 * Builds repositories and view model factories from a Context. Nothing is cached here: every
 * create call constructs new objects, including the nested ones, so two factories get separate
 * repository instances. The only shared objects come from AppPreferences.getInstance,
 * Analytics.getInstance and BoopiFacadeProvider.getFacade. Extra arguments such as nav args, an
 * order id or a message are passed through unchanged into the factory they are meant for.
 */
package app.core

import android.content.Context
import app.account.AccountRepository
import app.account.ProfileFragmentArgs
import app.inbox.InboxRepository
import app.checkout.CardPaymentHandler
import app.checkout.MarsPaymentRepo
import app.checkout.OrderPaymentCoordinator
import common.DeeplinkRepo
import app.deleteaccount.DeleteAccountRepo
import menu.MenuNavArguments
import app.menu.MenuContentRepository
import api.BoopiFacadeProvider
import app.order.OrderRepository
import app.product.ProductRepository
import app.profile.CustomerRepository
import app.premier.PremierRepository
import app.viewmodel.AppSettingsViewModelFactory
import app.viewmodel.ArgsViewModelFactory
import app.viewmodel.BasketViewModelFactory
import app.viewmodel.CardViewModelFactory
import app.viewmodel.CheckoutViewModelFactory
import app.viewmodel.CodeRevealViewModelFactory
import app.viewmodel.ContactPreferencesViewModelFactory
import app.viewmodel.DeleteAccountViewModelFactory
import app.viewmodel.HelpViewModelFactory
import app.viewmodel.HomeViewModelFactory
import app.viewmodel.InboxViewModelFactory
import app.viewmodel.MenuViewModelFactory
import app.viewmodel.MessageViewModelFactory
import app.viewmodel.OrderDetailViewModelFactory
import app.viewmodel.OrderHistoryViewModelFactory
import app.viewmodel.OrderViewModelFactory
import app.viewmodel.PaymentMethodsViewModelFactory
import app.viewmodel.PedometerViewModelFactory
import app.viewmodel.PremierLandingViewModelFactory
import app.viewmodel.ProductViewModelFactory
import app.viewmodel.ProductViewModelFactory2
import app.viewmodel.ProductsViewModelFactory
import app.viewmodel.ProfileViewModelFactory
import app.viewmodel.SimpleViewModelFactory
import app.viewmodel.StartupViewModelFactory
import app.viewmodel.WebViewViewModelFactory
import app.viewmodel.WishlistViewModelFactory
import com.lanvetro.app.Analytics
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.pedometer.PedometerRepo
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.inbox.Message
import help.HelpDetailArgs
import help.HelpRepository
import payment.creditcard.PaymentRepository
import payment.creditcard.PaymentMethodsRepo
import unnamed.OrderHistoryFragmentArgs
import wishlist.WishlistRepo

/**
 * Creates repositories and view model factories.
 */
object RepoFactory {

    /**
     * Creates a new SettingsRepo on every call. Several factories below call this separately, so
     * each gets its own instance.
     */
    fun createSettingsRepo(context: Context): SettingsRepo =
        SettingsRepo(context)

    /**
     * Wraps the AppPreferences singleton lookup. Other methods sometimes call
     * AppPreferences.getInstance directly, which gives the same object.
     */
    fun getAppSettingsStore(context: Context): AppPreferences =
        AppPreferences.getInstance(context)

    /**
     * Returns a PaymentMethodsViewModelFactory over a new PaymentMethodsRepo.
     */
    fun createDbHelper(context: Context): PaymentMethodsViewModelFactory =
        PaymentMethodsViewModelFactory(PaymentMethodsRepo(context))

    /**
     * It builds its own basket repo, order service, settings repo and catalog repo.
     * AccountRepository and PremierRepository both take the store returned by getAppSettingsStore.
     */
    fun createHomeScreenSource(context: Context) =
        HomeViewModelFactory(
            homeRepo = createHomeRepo(context),
            assetRepo = createContentAssetRepo(context),
            basketRepo = createBasketRepo(context),
            wishlistRepo = createOrderService(context),
            settingsRepo = createSettingsRepo(context),
            inboxRepo = createCatalogRepo(context),
            productRepo = createBasketCoordinator(context),
            profileRepo = AccountRepository(context, getAppSettingsStore(context)),
            premierRepo = PremierRepository(getAppSettingsStore(context), getBoopiFacade(context), context),
            menuRepo = MenuContentRepository(context),
        )

    /**
     * The MarsPaymentRepo and the CardPaymentHandler are built through createCmsRepo and
     * createImageRepo. Together with a content asset repo and a new OrderPaymentCoordinator, they
     * go into a CheckoutViewModelFactory in that order.
     */
    fun createHomeContentSource(context: Context) =
        CheckoutViewModelFactory(createCmsRepo(context), createImageRepo(context), createContentAssetRepo(context), OrderPaymentCoordinator(context))

    // region Dependencies

    fun createAccountSyncSource(context: Context) =
        AppSettingsViewModelFactory(createSettingsRepo(context))

    /**
     * It returns a CardViewModelFactory over a new PaymentRepository.
     */
    fun createAdvertSource(context: Context) =
        CardViewModelFactory(PaymentRepository(context, AppPreferences.getInstance(context)))

    /**
     * Builds a HelpViewModelFactory over the HelpRepository from createTokenRepo.
     */
    fun createAuthSource(context: Context) =
        HelpViewModelFactory(createTokenRepo(context))

    /**
     * Builds its SettingsRepo directly instead of through createSettingsRepo; the two construct
     * the same type.
     */
    fun createAddressSource(context: Context) =
        DeleteAccountViewModelFactory(SettingsRepo(context), DeleteAccountRepo(context))

    /**
     * It returns an InboxViewModelFactory over a new InboxRepository.
     */
    fun createBagSource(context: Context) = InboxViewModelFactory(createCatalogRepo(context))

    /**
     * Returns a ProductRepository. It takes context, facade, preferences and analytics, the same
     * four arguments in the same order as BasketRepo below.
     */
    fun createBasketCoordinator(context: Context) =
        ProductRepository(context, getBoopiFacade(context), getAppSettingsStore(context), getAnalytics(context))

    fun createBasketRepo(context: Context) =
        BasketRepo(context, getBoopiFacade(context), getAppSettingsStore(context), getAnalytics(context))

    /**
     * Returns a WebViewViewModelFactory backed by a new BasketRepo.
     */
    fun createBasketSummarizer(context: Context) =
        WebViewViewModelFactory(createBasketRepo(context))

    /**
     * The arguments are positional: content asset repo, WishlistRepo, BasketRepo,
     * ProductRepository, SettingsRepo. This order differs from createOrderHistorySource, so keep
     * each list matched to its own factory's constructor.
     */
    fun createBasketViewerSource(context: Context) =
        WishlistViewModelFactory(
            createContentAssetRepo(context),
            createOrderService(context),
            createBasketRepo(context),
            createBasketCoordinator(context),
            createSettingsRepo(context),
        )

    /**
     * Looks up the facade through BoopiFacadeProvider directly rather than through getBoopiFacade,
     * which makes the same call.
     */
    fun createCmsRepo(context: Context) =
        MarsPaymentRepo(context, BoopiFacadeProvider.getFacade(context))

    /**
     * Returns an InboxRepository. It takes preferences before the facade, which is the reverse of
     * the order BasketRepo and WishlistRepo use.
     */
    fun createCatalogRepo(context: Context) = InboxRepository(context, getAppSettingsStore(context), getBoopiFacade(context))

    /**
     * Builds a ProductViewModelFactory from a content asset repo and a ProductRepository.
     */
    fun createContentSync(context: Context) =
        ProductViewModelFactory(
            createContentAssetRepo(context),
            createBasketCoordinator(context),
        )

    /**
     * Builds a ContactPreferencesViewModelFactory around a new CustomerRepository.
     */
    fun createContactDetailsSource(context: Context) =
        ContactPreferencesViewModelFactory(CustomerRepository(context, getAppSettingsStore(context)))

    fun createContentAssetRepo(context: Context) =
        ContentAssetRepo(context, getBoopiFacade(context))

    /**
     * Forwards the menu nav args as the last constructor argument, after a new
     * MenuContentRepository and a content asset repo.
     */
    fun createFeedbackSource(context: Context, args: MenuNavArguments) =
        MenuViewModelFactory(MenuContentRepository(context), createContentAssetRepo(context), args)

    fun createHomeRepo(context: Context) = HomeRepo(context)

    /**
     * Like createCmsRepo, this gets the facade straight from BoopiFacadeProvider.
     */
    fun createImageRepo(context: Context) =
        CardPaymentHandler(context, BoopiFacadeProvider.getFacade(context))

    /**
     * The message may be null and is passed as given, as the second argument.
     */
    fun createMessageDetailSource(context: Context, message: Message?) =
        MessageViewModelFactory(
            createContentAssetRepo(context),
            message,
            createCatalogRepo(context),
            AccountRepository(context, AppPreferences.getInstance(context)),
            PremierRepository(getAppSettingsStore(context), getBoopiFacade(context), context),
            createBasketRepo(context),
        )

    /**
     * The same AppPreferences singleton goes to AccountRepository, PedometerRepo and
     * PremierRepository. The profile args are the second argument.
     */
    fun createMessageSource(context: Context, args: ProfileFragmentArgs) =
        ProfileViewModelFactory(
            AccountRepository(context, AppPreferences.getInstance(context)),
            args,
            createCatalogRepo(context),
            PedometerRepo(context, AppPreferences.getInstance(context)),
            createContentAssetRepo(context),
            PremierRepository(AppPreferences.getInstance(context), getBoopiFacade(context), context),
        )

    /**
     * Builds a CodeRevealViewModelFactory from a content asset repo and the preferences singleton.
     */
    fun createPasswordSource(context: Context) =
        CodeRevealViewModelFactory(createContentAssetRepo(context), getAppSettingsStore(context))

    /**
     * Each call builds a new OrderRepository from preferences and facade. The orderId is the third
     * argument.
     */
    fun createOrderCancelSource(context: Context, orderId: String) =
        OrderViewModelFactory(
            OrderRepository(getAppSettingsStore(context), getBoopiFacade(context)),
            createContentAssetRepo(context),
            orderId,
        )

    /**
     * Pairs a new OrderPaymentCoordinator with the order number.
     */
    fun createOrderDetailSource(context: Context, orderNumber: String) =
        OrderDetailViewModelFactory(OrderPaymentCoordinator(context), orderNumber)

    /**
     * The order is content asset repo, BasketRepo, ProductRepository, WishlistRepo, SettingsRepo,
     * which differs from the order in createBasketViewerSource.
     */
    fun createOrderHistorySource(context: Context) =
        BasketViewModelFactory(
            createContentAssetRepo(context),
            createBasketRepo(context),
            createBasketCoordinator(context),
            createOrderService(context),
            createSettingsRepo(context),
        )

    /**
     * Builds an OrderRepository the same way as createOrderCancelSource and adds the history args.
     */
    fun createOrderHistoryViewModelFactory(context: Context, args: OrderHistoryFragmentArgs) =
        OrderHistoryViewModelFactory(OrderRepository(getAppSettingsStore(context), getBoopiFacade(context)), args)

    /**
     * Returns a WishlistRepo built from context, facade and preferences.
     */
    fun createOrderService(context: Context) =
        WishlistRepo(context, getBoopiFacade(context), getAppSettingsStore(context))

    /**
     * The six arguments are ProductRepository, WishlistRepo, SettingsRepo, BasketRepo, HomeRepo
     * and ContentAssetRepo, each newly created.
     */
    fun createProfileSource(context: Context) =
        ProductsViewModelFactory(
            createBasketCoordinator(context),
            createOrderService(context),
            createSettingsRepo(context),
            createBasketRepo(context),
            createHomeRepo(context),
            createContentAssetRepo(context),
        )

    /**
     * It takes the same six dependencies in the same order as createProfileSource, plus
     * DeeplinkRepo.
     */
    fun createProductDetailsSource(context: Context) =
        ProductViewModelFactory2(
            createBasketCoordinator(context),
            createOrderService(context),
            createSettingsRepo(context),
            createBasketRepo(context),
            createHomeRepo(context),
            createContentAssetRepo(context),
            createDeeplinkRepo(context),
        )

    /**
     * Needs no context and no dependencies.
     */
    fun createReviewRepo() = SimpleViewModelFactory()

    /**
     * Forwards the help detail args after a new HelpRepository.
     */
    fun createSearchResultsSource(context: Context, args: HelpDetailArgs) =
        ArgsViewModelFactory(createTokenRepo(context), args)

    /**
     * The arguments are content asset repo, PremierRepository, AccountRepository and BasketRepo.
     * Both middle repos read the same AppPreferences singleton.
     */
    fun createCheckoutSource(context: Context) =
        PremierLandingViewModelFactory(
            createContentAssetRepo(context),
            PremierRepository(getAppSettingsStore(context), getBoopiFacade(context), context),
            AccountRepository(context, AppPreferences.getInstance(context)),
            createBasketRepo(context),
        )

    /**
     * Builds a PedometerViewModelFactory from a new PedometerRepo and a content asset repo.
     */
    fun createStepCounterSource(context: Context) =
        PedometerViewModelFactory(PedometerRepo(context, AppPreferences.getInstance(context)), createContentAssetRepo(context))

    /**
     * It returns a StartupViewModelFactory with fresh startup, settings and deeplink repositories.
     */
    fun createStartupHandler(context: Context) =
        StartupViewModelFactory(createStartupRepo(context), createSettingsRepo(context), createDeeplinkRepo(context))

    /**
     * Private, and used only by createStartupHandler.
     */
    private fun createStartupRepo(context: Context) = StartupRepo(context)

    fun createTokenRepo(context: Context) =
        HelpRepository(getBoopiFacade(context))

    /**
     * Returns the Analytics singleton, so every ProductRepository and BasketRepo shares it.
     */
    private fun getAnalytics(context: Context) = Analytics.getInstance(context)

    /**
     * All facade lookups in this object go through here, except those in createCmsRepo and
     * createImageRepo.
     */
    private fun getBoopiFacade(context: Context): BoopiFacade = BoopiFacadeProvider.getFacade(context)

    /**
     * Used by createStartupHandler and createProductDetailsSource, and each call makes a new
     * DeeplinkRepo.
     */
    private fun createDeeplinkRepo(context: Context): DeeplinkRepo = DeeplinkRepo(context)
    // endregion Dependencies
}
