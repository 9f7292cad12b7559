/*
 * Loads the shop menu tree and turns menu taps into navigation events for the screen to observe.
 * Loading starts from the submenu id in the navigation arguments, from the in-memory menu content,
 * or from a menu asset id fetched by the repository, whose JSON asset Gson parses into a list of
 * Menu. Each parsed list has its content slots loaded, built and passed through the slot strategy,
 * then goes into MenuCache before it is published. Submenu lookups read that MenuCache, and the
 * companion fields are shared by every instance.
 */
package com.lanvetro.app.shop.plp.menu

import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import base.BaseViewModel
import cache.MenuCache
import io.reactivex.Completable
import io.reactivex.Single
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetStories
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.app.utils.ContentSlotStrategy
import com.lanvetro.app.views.contentslot.ContentAssetCache
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.checkout2.BrandUtils
import app.checkout2.Resource
import app.content.ContentAssetListener
import app.content.ContentNavigation
import kotlinx.coroutines.launch
import menu.BasketSource
import app.menu.MenuContentRepository
import menu.MenuNavArguments
import app.core.PdpDirections
import io.reactivex.internal.operators.single.SingleJust
import cache.ContentCache
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class MenuViewModel(
    private val repo: MenuContentRepository,
    private val contentAssetRepo: ContentAssetRepo,
    private val args: MenuNavArguments
) : BaseViewModel(), ContentAssetListener {

    /**
     * Shared by all instances: getMenuSlot sets both fields together, and only while menuAssetId
     * is still null, so they keep the first id fetched and the time it was fetched.
     */
    companion object {
        var menuAssetId: String? = null

        var lastFetchTime: Calendar? = null
    }

    enum class ObservableState {
        REFRESHING, ERROR, SHOW_TABS, HIDE_TABS, HIDE_LOADING
    }

    private val menus = MutableLiveData<List<Menu>>()
    private val selectedSubmenu = MutableLiveData<Menu>()
    private val state: MutableLiveData<ObservableState> = MutableLiveData()
    private val menuSlots = MutableLiveData<Pair<ContentSlot, ContentSlot>>()
    private val storyAssets = MutableLiveData<List<ContentAsset>>()
    private val navigationEvents = MutableLiveData<Resource<NavDirections>>()
    private val productListEvents = MutableLiveData<Resource<ContentNavigation>>()
    var selectedTab: Int = 0
    var savedListState: Parcelable? = null
        private set

    /**
     * Runs during construction. Anything reached from here must not rely on properties declared
     * below this block, such as pricingPolicyEvents, because those are assigned only after it.
     */
    init {
        loadMenuFromArgs()
    }

    private val pricingPolicyEvents = MutableLiveData<Resource<ContentAssetResult>>()

    /**
     * Sources are tried in order. A submenu id in the arguments wins. Next comes menu content
     * already held in ContentCache, which is unpacked with saveInCache true. Last comes a remote
     * load that uses the disk expiry date.
     */
    fun loadMenuFromArgs() {
        viewModelScope.launch {
            when {
                args.submenuId != null -> loadSubMenu(args.submenuId!!)
                ContentCache.getMenuContent() != null -> {
                    state.setValue(ObservableState.REFRESHING)
                    ContentCache.getMenuContent()?.let {
                        unpackMenu(it, true)
                    }
                }
                else -> getMenuSlot(ContentAssetCache.menuSlotDateToExpiryFromDisk)
            }
        }
    }

    /**
     * The repository returns -1 when no position is stored, and that maps to the first tab. So -1
     * gives 0 and 2 gives 2. tabSelected writes the value.
     */
    fun getCurrentTabPosition(): Int =
        if (repo.getBagCount() == -1) 0 else repo.getBagCount()

    fun getMenuSlotsLiveData(): MutableLiveData<Pair<ContentSlot, ContentSlot>> = menuSlots

    fun getMenus(): MutableLiveData<List<Menu>> = menus

    /**
     * With no cached menus, the whole menu is fetched and the id is carried along. onMenuUnpacked
     * then calls back here once MenuCache is filled, so the lookup runs against real data.
     */
    fun loadSubMenu(submenuId: String) {
        viewModelScope.launch {
            if (MenuCache.instance.menus.isNullOrEmpty() && submenuId.isNotEmpty()) {
                state.setValue(ObservableState.HIDE_LOADING)
                getMenuSlot(ContentAssetCache.menuSlotDateToExpiryFromDisk, submenuId)
            } else {
                findSubmenu(submenuId, MenuCache.instance.menus)
            }
        }

    }

    /**
     * The repository's direct lookup is tried first. A hit is unpacked with saveInCache false. A
     * miss fetches asynchronously, writes the asset to disk only when an expiry date was given,
     * and then unpacks with saveInCache true.
     */
    private fun getMenu(menuAssetId: String, dateToExpiryFromDisk: Date?, submenuId: String) {
        viewModelScope.launch {
            val result = repo.fetchMenuContentAsset(menuAssetId)
            result?.let {
                //  unpack and fetch slots
                unpackMenu(it, false, submenuId)
                return@launch
            }

            //  no cached value, so call async
            state.setValue(ObservableState.REFRESHING)
            repo.fetchMenuContentAssetAsync(menuAssetId).subscribe({ contentAsset ->
                //  save to disk before updating UI
                dateToExpiryFromDisk?.let { dateToExpiry ->
                    repo.cacheContentAsset(contentAsset, dateToExpiry)
                }
                //  unpack and fetch slots
                unpackMenu(contentAsset, true, submenuId)
            }, {
                // HIDE_LOADING is posted before ERROR so the spinner is gone when the error state
                // reaches observers.
                Timber.e(it)
                state.postValue(ObservableState.HIDE_LOADING)
                state.postValue(ObservableState.ERROR)
            })

        }
    }

    /**
     * Depth-first search through nested sub_menu lists, and each nested level is its own launch. A
     * matching entry with no children is skipped and the search goes on. return@launch ends only
     * the current level's loop, so a parent level still scans its remaining siblings.
     */
    private fun findSubmenu(submenuId: String, menus: List<Menu>) {
        viewModelScope.launch {
            for (menu in menus) {
                if (menu.id == submenuId) {
                    if (menu.sub_menu.isNotEmpty()) {
                        state.postValue(ObservableState.HIDE_LOADING)
                        // removeLeadingHeading calls first(), which is safe here only because
                        // sub_menu was just checked to be non-empty.
                        selectedSubmenu.setValue(removeLeadingHeading(menu))
                        return@launch
                    }
                } else {
                    if (menu.sub_menu?.isNotEmpty() == true)
                        findSubmenu(submenuId, menu.sub_menu)
                }
            }
        }
    }

    fun getMenuSlot(
        dateToExpiryFromDisk: Date?,
        submenuId: String = ""
    ) {
        viewModelScope.launch {
            val v = repo.getMenuAssetIdOrRefresh()
            // Refreshing is shown for every result except a SingleJust.
            if (v !is SingleJust<*>) {
                state.setValue(ObservableState.REFRESHING)
            }
            // Later ids still drive getMenu, but they do not replace the id stored in the
            // companion object.
            v.subscribe({ menuAssetId ->
                if (MenuViewModel.menuAssetId == null) {
                    MenuViewModel.menuAssetId = menuAssetId
                    lastFetchTime = Calendar.getInstance()
                }
                getMenu(menuAssetId, dateToExpiryFromDisk, submenuId)
            },
                {
                    Timber.e(it)
                    state.postValue(ObservableState.HIDE_LOADING)
                    state.postValue(ObservableState.ERROR)
                })
        }
    }

    fun getProductListEvents(): MutableLiveData<Resource<ContentNavigation>> = productListEvents

    fun getNavigationEvents(): MutableLiveData<Resource<NavDirections>> = navigationEvents

    fun getStateLiveData(): MutableLiveData<ObservableState> = state

    fun getPricingPolicyEvents(): MutableLiveData<Resource<ContentAssetResult>> =
        pricingPolicyEvents

    /**
     * A cached policy is posted only when its JSON is non-empty. On a cache miss the policy is
     * fetched, and it is cached and posted only when its JSON is non-empty. An empty result is
     * therefore refetched on the next call, and fetch errors are only logged, with no state
     * change.
     */
    fun loadPricingPolicy() {
        viewModelScope.launch {
            val pricingPolicy = ContentCache.getPricingPolicy()

            if (pricingPolicy != null) {
                ContentCache.getPricingPolicy()?.let {
                    if (!it.c_JSONData.isNullOrEmpty()) {
                        pricingPolicyEvents.postValue(Resource(it))
                    }
                }
            } else {
                contentAssetRepo.fetchPricingInfo()
                    .subscribe({
                        it.c_JSONData?.let { json ->
                            if (json.isNotEmpty()) {
                                ContentCache.setPricingPolicy(it)
                                pricingPolicyEvents.postValue(Resource(it))
                            }
                        }
                    }, {
                        Timber.e(it)
                    })
            }
        }
    }

    fun getStoryAssets(): MutableLiveData<List<ContentAsset>> = storyAssets

    fun getSelectedSubmenu(): MutableLiveData<Menu> = selectedSubmenu

    /**
     * Slots are looked up by menu id in MenuCache first. On a miss, the above and below slots are
     * fetched in parallel for a gender code: 0 for women, 1 for men, -1 otherwise. Women is
     * checked first, so a menu matching both gets 0.
     */
    fun loadAboveAndBelowSlotsForMenu(menu: Menu, menuIndex: Int) {
        MenuCache.instance.getMenuSlots(menu.id)?.let {
            menuSlots.setValue(it)
        } ?: run {
            val gender = when {
                menu.isWomens() -> 0 //women
                menu.isMens() -> 1 //men
                else -> -1 //unknown
            }

            viewModelScope.launch {
                // The zip always yields two items, so the lastIndex checks take both. With a list
                // of two, lastIndex is 1, so list[0] and list[1] are used.
                Single.zip(
                    repo.getContentSlot(
                        gender,
                        ContentSlotStrategy.Companion.MenuSlotPosition.MENU_SLOT_ABOVE,
                        menuIndex
                    ),
                    repo.getContentSlot(
                        gender,
                        ContentSlotStrategy.Companion.MenuSlotPosition.MENU_SLOT_BELOW,
                        menuIndex
                    ), { a, b -> listOf(a, b) }).subscribe(
                    { list: List<ContentSlot> ->
                        val pair =
                            Pair(
                                if (list.lastIndex >= 0) list[0] else ContentSlot(),
                                if (1 <= list.lastIndex) list[1] else ContentSlot()
                            )
                        menuSlots.setValue(pair)
                        MenuCache.instance.putMenuSlots(menu.id, pair)
                    },
                    {
                        // On failure an empty pair is published and cached under the menu id, so
                        // later calls for that menu reuse the empties instead of fetching again.
                        val pair =
                            Pair(ContentSlot(), ContentSlot())
                        menuSlots.setValue(pair)
                        MenuCache.instance.putMenuSlots(menu.id, pair)
                    })
            }
        }
    }

    /**
     * Always returns null. Stories arrive through storyAssets instead. Only the first slot id is
     * fetched, and any menu that is not the mens menu gets the womens slider.
     */
    fun loadStorySliderForMenu(menu: Menu): ContentSlot? {
        if (BrandUtils.hasMenuStories()) {
            viewModelScope.launch {
                contentAssetRepo.fetchSlot(
                    if (menu.isMens()) "app-menu-mens-slider" else "app-menu-womens-slider"
                ).subscribe({ slot ->
                    if (!slot.slotIds.isNullOrEmpty()) {
                        contentAssetRepo.fetchContentAsset(slot.slotIds.first())
                            .subscribe({ result ->
                                unpackStories(result)
                            }, { e -> Timber.e(e) })
                    }
                }, {
                    Timber.e(it)
                })
            }
        }
        return null
    }

    /**
     * The JSON string is parsed into a JsonObject and then mapped to ContentAssetStories, which is
     * published as a one-element list. A parse failure hides loading but sets no ERROR.
     */
    private fun unpackStories(result: ContentAssetResult) {
        try {
            val objectJson = Gson().fromJson(result.c_JSONData, JsonObject::class.java)
            val contentAssetStories =
                Gson().fromJson(objectJson, ContentAssetStories::class.java)

            storyAssets.setValue(listOf(contentAssetStories))
        } catch (e: Exception) {
            Timber.e(e)
            state.postValue(ObservableState.HIDE_LOADING)
        }
    }

    /**
     * A menu with children opens a submenu. Its title is the name of a leading heading child if
     * there is one, otherwise the menu's own name. Leaf menus are tried in order: navigation type,
     * then category with a string navigation extra, then category_id. If none applies, nothing is
     * emitted.
     */
    fun menuItemSelected(menu: Menu) {
        viewModelScope.launch {
            if (!menu.sub_menu.isNullOrEmpty()) {
                val name = if (menu.sub_menu.first().type == "heading")
                    menu.sub_menu.first().name
                else
                    menu.name

                navigationEvents.setValue(
                    Resource(
                        BasketSource.actionToSubmenu().setOrigin(args.origin).setSubmenuId(menu.id)
                            .setTitle(name)
                    )
                )
            } else {
                when {
                    menu.type == "navigation" -> {
                        navigationEvents.setValue(
                            Resource(
                                PdpDirections.navigateToLanding(menu.navigation.substringAfterLast("/"))
                                    .setTitle(menu.name)
                            )
                        )
                    }
                    menu.type == "category" && menu.extra?.has("navigation") == true &&
                            menu.extra.get("navigation")?.asString != null -> {
                        navigationEvents.setValue(
                            Resource(
                                PdpDirections.navigateToLanding(
                                    menu.extra.get("navigation").asString.substringAfterLast("/")
                                ).setTitle(menu.name)
                            )
                        )
                    }
                    !TextUtils.isEmpty(menu.category_id) -> {
                        navigationEvents.setValue(
                            Resource(
                                PdpDirections.navigateToPlp().setTitle(menu.name)
                                    .setCategoryId(menu.category_id)
                                    .setFilters(menu.filters)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Mutates the given menu in place. That menu is the instance held in MenuCache, so the heading
     * stays removed for later lookups. Requires a non-empty sub_menu.
     */
    private fun removeLeadingHeading(menu: Menu): Menu {
        if (menu.sub_menu.first().type == "heading") {
            menu.sub_menu.removeFirst()
        }
        return menu
    }

    fun tabSelected(position: Int) {
        viewModelScope.launch {
            repo.setBagCount(position)
        }
    }

    /**
     * TypeToken keeps the List<Menu> element type for Gson. A parse error posts HIDE_LOADING and
     * ERROR, and the empty list it yields stops the chain. onErrorComplete turns a slot loading or
     * strategy error into completion, so the parsed menus are still stored and published.
     */
    private fun unpackMenu(result: ContentAssetResult, saveInCache: Boolean, submenuId: String = "") {
        viewModelScope.launch {
            val type = object : TypeToken<List<Menu>>() {

            }.type

            val menus: List<Menu> = try {
                Gson().fromJson<List<Menu>>(
                    result.c_JSONData,
                    type
                )
            } catch (e: Exception) {
                Timber.e(e)
                state.postValue(ObservableState.HIDE_LOADING)
                state.postValue(ObservableState.ERROR)
                emptyList()
            }

            if (!menus.isNullOrEmpty()) {
                // Only ContentSlot results are kept, and slots with no slotIds are dropped before
                // items are built.
                Single.zip(repo.loadContentSlots(saveInCache)) { it.filterIsInstance<ContentSlot>() }
                    .map { contentSlots -> contentSlots.filterNot { it.slotIds.isEmpty() } }
                    .flatMap { contentSlots -> unpackMenuFor(menus, contentSlots) }
                    .flatMapCompletable { repo.getContentSlotStrategy() }
                    .onErrorComplete()
                    .subscribe { onMenuUnpacked(menus, submenuId) }
            }
        }
    }

    /**
     * Completable.concat runs the builds one after another, index 1 before index 0, and then emits
     * the same menus list.
     */
    private fun unpackMenuFor(
        menus: List<Menu>,
        contentSlots: List<ContentSlot>
    ): Single<List<Menu>> {
        val completables = listOf(
            repo.buildContentSlotItems(1, contentSlots, menus),
            repo.buildContentSlotItems(0, contentSlots, menus)
        ).flatten()
        return Completable.concat(completables).toSingleDefault(menus)
    }

    /**
     * Menus go into MenuCache before loadSubMenu is called, so that call takes the cached
     * findSubmenu path instead of fetching again. When a submenuId is given, the full list is not
     * posted to menus.
     */
    private fun onMenuUnpacked(menus: List<Menu>, submenuId: String) {
        MenuCache.instance.menus = menus

        state.postValue(ObservableState.HIDE_LOADING)

        if (submenuId.isNotEmpty()) {
            loadSubMenu(submenuId)
        } else {
            this.menus.postValue(menus)
        }
    }

    /**
     * Each click is wrapped as a ContentNavigation and set on productListEvents for the screen to
     * act on.
     */
    override fun onNavigationClicked(
        navigationUri: String?,
        title: String?,
        addCustomerDetails: Boolean,
        passedFilter: Boolean?
    ) {
        viewModelScope.launch {
            productListEvents.setValue(
                Resource(
                    ContentNavigation(
                        navigationUri,
                        title,
                        addCustomerDetails
                    )
                )
            )
        }
    }

}
