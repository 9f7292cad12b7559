package com.lanvetro.app.zalmelin

import android.webkit.URLUtil
import com.lanvetro.app.zalmelin.models.SyteConfig
import com.lanvetro.mobile.service.retro.model.ContactOption
import com.lanvetro.mobile.service.retro.model.PricingStyling
import com.lanvetro.mobile.service.retro.model.SustainabilityData
import com.lanvetro.mobile.service.retro.model.ThriftPlusData
import com.lanvetro.mobile.service.retro.model.payments.MIDOverride
import com.lanvetro.mobile.service.retro.model.payments.PaymentOption
import com.google.gson.annotations.SerializedName
import googlepay.MerchantInfo
import java.io.Serializable

/**
 * Every constructor property has a default, so Kotlin generates a no-arg constructor; Gson uses
 * it, so keys missing from the JSON keep these defaults. Note that the basket expiration default
 * of 10080 minutes is 7 days (10080 / 60 / 24). The snake_case names of the private fields act as
 * the JSON keys, since they carry no SerializedName. Any nested type must also be Serializable for
 * an instance to be serialized.
 */
data class AppConfig(
    /**
     * Base URL of the Amplience content service
     */
    private val amplience_base_url: String = "",

    /**
     * Raw ID string for the assets that contains the help and contact us content
     */
    private val help_assets: String = "",

    /**
     * Prefix used when presenting product sizes
     */
    private val size_prefix: String = "",

    /**
     * WorldPay merchant id
     */
    private val world_pay_merchant_id: String = "",

    /**
     * Asset id for the welcome screen content
     */
    private val welcome_screen_asset_id: String = "",

    /**
     * Product ids that are not considered 'clothing'
     */
    private val non_clothing_item_ids: ArrayList<String> = ArrayList(),

    /**
     * Id of the stock warehouse
     */
    private val stock_warehouse_id: String = "",

    /**
     * Basket expiration time, in minutes
     */
    @SerializedName("basket_exp_minutes") val basketExpirationInMinutes: Int = 10080,

    /**
     * Base URL of the image library
     */
    private val dw_image_lib_base_url: String = "",

    /**
     * The maximum amount available of a particular item ID to add to basket
     */
    @SerializedName("single_item_max") val maxQuantityForSingleItem: Int = Integer.MAX_VALUE,

    /**
     * The maximum amount of items in basket at one time
     */
    @SerializedName("bag_items_max") val maxQuantityOfItemsInBag: Int = Integer.MAX_VALUE,

    /**
     * Configuration for Syte visual search
     */
    @SerializedName("syte") val syteConfig: SyteConfig? = null,

    /**
     * Forced Android version code
     */
    @SerializedName("android_forced_version") val forcedVersionCode: Long = 0,

    /**
     * Whether Adyen is used for payments
     */
    @SerializedName("use_adyen") val useAdyen: Boolean = false,

    /**
     * How many product items should be fetched per page
     */
    @SerializedName("plp_request_count") val plpRequestCount: Int = 18,

    /**
     * Whether jigsaw is enabled
     */
    @SerializedName("jigsaw_enabled") val isJigsawEnabled: Boolean = false,

    /**
     * Whether pick-up/drop-off is enabled
     */
    @SerializedName("pudo_enabled") val isPudoEnabled: Boolean = false,

    /**
     * Maximum number of jigsaw cards
     */
    @SerializedName("jigsaw_max_card_count") val jigsawMaxCardCount: Int = -1,

    /**
     * Notification permission prompt session count
     */
    @SerializedName("notification_permission_prompt_session_counts")
    val notificationPermissionSessionCount: Array<Int> = arrayOf(),

    /**
     * Location permission prompt session count
     */
    @SerializedName("location_permission_prompt_session_counts")
    private val locationPermissionPromptSessionCounts: Array<Int> = arrayOf(),

    /**
     * Payment methods
     */
    @SerializedName("payment_methods") private val paymentOptionList: ArrayList<PaymentOption> = ArrayList(),

    /**
     * Google Pay option added to the payment methods when enabled
     */
    @SerializedName("googlepay_override") val googlepayOverride: PaymentOption? = null,

    /**
     * Whether Forter is enabled
     */
    @SerializedName("forter_enabled") val isForterEnabled: Boolean = false,

    /**
     * Whether leg length is enabled
     */
    @SerializedName("leg_length_enabled") val isLegLengthEnabled: Boolean = false,

    /**
     * This will define if Inbox is enabled or not
     */
    @SerializedName("inbox_enabled") val isInboxEnabled: Boolean = false,

    /**
     * Google Pay merchant info
     */
    @SerializedName("google_pay_merchant_info") val googlePayMerchantInfo: MerchantInfo? = null,

    /**
     * Price styling configuration
     */
    @SerializedName("pricing_styling") val priceStyling: PricingStyling? = null,

    /**
     * Override for the public domain URL
     */
    @SerializedName("domain_url_override") val publicUrlOverride: String? = null,

    /**
     * Merchant id overrides
     */
    @SerializedName("mid_overrides") val midOverrides: ArrayList<MIDOverride> = ArrayList(),

    /**
     * Maximum bag total, -1 by default
     */
    @SerializedName("bag_total_max") val basketMaxOverride: Int = -1,

    /**
     * Whether multiple mobile asset download should be disabled or not
     */
    @SerializedName("multi_mobile_asset_download_disabled") private val multiAssetDownloadDisabled: Boolean = false,

    /**
     * Whether scarcity is enabled
     */
    @SerializedName("scarcity_enabled") val isScarcityEnabled: Boolean = false,

    /**
     * Whether account deletion is enabled
     */
    @SerializedName("account_deletion_enabled") val isAccountDeletionEnabled: Boolean = false,

    /**
     * The contact us options
     */
    @SerializedName("contact_options") private val contactOptionsList: ArrayList<ContactOption> = ArrayList(),

    /**
     * The premier id
     */
    @SerializedName("premier_id") val premierId: String? = null,

    /**
     * The discount percentage threshold
     */
    @SerializedName("discount_percentage_threshold") val discountPercentageThreshold: Int = 0,

    /**
     * Arcade content url
     */
    @SerializedName("arcade") val bhmArcade: String? = null,

    @SerializedName("price_establishment_enabled") private val priceEstablishmentEnabled: Boolean = false,

    /**
     * Whether W3W is enabled
     */
    @SerializedName("w3w_enabled") val isW3wEnabled: Boolean = false,

    /**
     * The configuration for sustainability improvements
     */
    @SerializedName("sustainability") val sustainabilityData: SustainabilityData? = null,

    /**
     * Thrift+ configuration
     */
    @SerializedName("thriftPlus") val thriftPlus: ThriftPlusData? = null
) : Serializable {

    // These getters expose camelCase names over the private snake_case fields, which must keep
    // their names to match the JSON keys.
    val amplienceBaseUrl get() = amplience_base_url
    val helpAssets get() = help_assets
    val sizePrefix get() = size_prefix
    val worldPayMerchantId get() = world_pay_merchant_id
    val welcomeScreenAssetId get() = welcome_screen_asset_id
    val nonClothingItemIds get() = non_clothing_item_ids
    val stockWarehouseId get() = stock_warehouse_id
    val dwImageLibBaseUrl get() = dw_image_lib_base_url
    val isMultiAssetDownloadDisabled get() = multiAssetDownloadDisabled
    val isPriceEstablishmentEnabled get() = priceEstablishmentEnabled

    /**
     * Whether both a sustainability title and description are configured.
     * @returns true if both are non-empty, false otherwise
     */
    fun hasSustainableContent(): Boolean {
        this.sustainabilityData?.let {
            // Both fields must be non-null and non-empty. A whitespace-only title or description
            // still counts as content.
            return !(it.sustainableTitle.isNullOrEmpty() || it.sustainableDescription.isNullOrEmpty())
        }

        // No sustainability configuration means no sustainable content.
        return false
    }

    /**
     * Whether the price override configuration contains 'percentage_off'.
     * @returns true if it does, false otherwise
     */
    fun hasPercentageOffPricing(): Boolean {
        this.priceStyling?.let {
            // The non-empty check runs first and short-circuits, which keeps the !! from throwing
            // on a null priceOverride. contains matches any substring, so a value that only
            // includes "percentage_off" among other text also returns true.
            return !(it.priceOverride.isNullOrEmpty()) && it.priceOverride!!.contains("percentage_off")
        }

        // A null priceStyling gives false.
        return false
    }

    /**
     * @return the contact options that are enabled and have a valid link
     */
    fun getEnabledContactOptions(): ArrayList<ContactOption> {
        // A new list is returned, so callers cannot alter contactOptionsList through it.
        return ArrayList(contactOptionsList.filter {
            // The null check guards against null elements Gson can place in the list despite its
            // non-null type. A null enabled counts as disabled. isValidUrl also rejects links that
            // lack a recognised scheme prefix.
            it != null && it.enabled == true && it.link?.isNotEmpty() == true && URLUtil.isValidUrl(it.link) })
    }

    /**
     * Adds the enabled Google Pay override when no 'googlepay' method is present.
     * @return the list of payment options
     */
    fun getPaymentOptions(): List<PaymentOption> {
        // The add below goes into a copy, not the backing list, so it does not persist across
        // calls or change what equals and hashCode see.
        val options = ArrayList(paymentOptionList)
        googlepayOverride.let {
            // A null override or one whose enabled is null or false is never added.
            if (it?.enabled == true &&
                    (options.isEmpty() || !options.any { opts -> opts.method == "googlepay" }) ) {
                options.add(it)
            }
        }

        // A new list is returned, so callers that modify it do not change this config.
        return options
    }

    // Every constructor property is compared here, so a property added to the constructor needs a
    // line in equals and in hashCode to keep the two consistent.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppConfig) return false

        if (amplience_base_url != other.amplience_base_url) return false
        if (help_assets != other.help_assets) return false
        if (size_prefix != other.size_prefix) return false
        if (world_pay_merchant_id != other.world_pay_merchant_id) return false
        if (welcome_screen_asset_id != other.welcome_screen_asset_id) return false
        if (non_clothing_item_ids != other.non_clothing_item_ids) return false
        if (stock_warehouse_id != other.stock_warehouse_id) return false
        if (basketExpirationInMinutes != other.basketExpirationInMinutes) return false
        if (dw_image_lib_base_url != other.dw_image_lib_base_url) return false
        if (maxQuantityForSingleItem != other.maxQuantityForSingleItem) return false
        if (maxQuantityOfItemsInBag != other.maxQuantityOfItemsInBag) return false
        if (syteConfig != other.syteConfig) return false
        if (forcedVersionCode != other.forcedVersionCode) return false
        if (useAdyen != other.useAdyen) return false
        if (plpRequestCount != other.plpRequestCount) return false
        if (isJigsawEnabled != other.isJigsawEnabled) return false
        if (isPudoEnabled != other.isPudoEnabled) return false
        if (jigsawMaxCardCount != other.jigsawMaxCardCount) return false
        if (!notificationPermissionSessionCount.contentEquals(other.notificationPermissionSessionCount)) return false
        if (!locationPermissionPromptSessionCounts.contentEquals(other.locationPermissionPromptSessionCounts)) return false
        if (paymentOptionList != other.paymentOptionList) return false
        if (googlepayOverride != other.googlepayOverride) return false
        if (isForterEnabled != other.isForterEnabled) return false
        if (isLegLengthEnabled != other.isLegLengthEnabled) return false
        if (isInboxEnabled != other.isInboxEnabled) return false
        if (priceStyling != other.priceStyling) return false
        if (publicUrlOverride != other.publicUrlOverride) return false
        if (midOverrides != other.midOverrides) return false
        if (basketMaxOverride != other.basketMaxOverride) return false
        if (multiAssetDownloadDisabled != other.multiAssetDownloadDisabled) return false
        if (isScarcityEnabled != other.isScarcityEnabled) return false
        if (isAccountDeletionEnabled != other.isAccountDeletionEnabled) return false
        if (contactOptionsList != other.contactOptionsList) return false
        if (premierId != other.premierId) return false
        if (discountPercentageThreshold != other.discountPercentageThreshold) return false
        if (bhmArcade != other.bhmArcade) return false
        if (priceEstablishmentEnabled != other.priceEstablishmentEnabled) return false
        if (isW3wEnabled != other.isW3wEnabled) return false
        if (sustainabilityData != other.sustainabilityData) return false
        if (thriftPlus != other.thriftPlus) return false
        if (googlePayMerchantInfo != other.googlePayMerchantInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // This is the usual 31-multiplier fold over every field. Int arithmetic wraps on overflow,
        // which is harmless for a hash.
        var result = amplience_base_url.hashCode()
        result = 31 * result + help_assets.hashCode()
        result = 31 * result + size_prefix.hashCode()
        result = 31 * result + world_pay_merchant_id.hashCode()
        result = 31 * result + welcome_screen_asset_id.hashCode()
        result = 31 * result + non_clothing_item_ids.hashCode()
        result = 31 * result + stock_warehouse_id.hashCode()
        // Int fields are added as-is because an Int's hash is its own value.
        result = 31 * result + basketExpirationInMinutes
        result = 31 * result + dw_image_lib_base_url.hashCode()
        result = 31 * result + maxQuantityForSingleItem
        result = 31 * result + maxQuantityOfItemsInBag
        result = 31 * result + (syteConfig?.hashCode() ?: 0)
        // The Long is hashed rather than added because it does not fit in an Int.
        result = 31 * result + forcedVersionCode.hashCode()
        // Booleans contribute 1 or 0.
        result = 31 * result + (if (useAdyen) 1 else 0)
        result = 31 * result + plpRequestCount
        result = 31 * result + (if (isJigsawEnabled) 1 else 0)
        result = 31 * result + (if (isPudoEnabled) 1 else 0)
        result = 31 * result + jigsawMaxCardCount
        // contentHashCode hashes the array elements rather than the array identity.
        result = 31 * result + notificationPermissionSessionCount.contentHashCode()
        result = 31 * result + locationPermissionPromptSessionCounts.contentHashCode()
        result = 31 * result + paymentOptionList.hashCode()
        result = 31 * result + (googlepayOverride?.hashCode() ?: 0)
        result = 31 * result + (if (isForterEnabled) 1 else 0)
        result = 31 * result + (if (isLegLengthEnabled) 1 else 0)
        result = 31 * result + (if (isInboxEnabled) 1 else 0)
        result = 31 * result + (googlePayMerchantInfo?.hashCode() ?: 0)
        result = 31 * result + (priceStyling?.hashCode() ?: 0)
        result = 31 * result + (publicUrlOverride?.hashCode() ?: 0)
        result = 31 * result + midOverrides.hashCode()
        result = 31 * result + basketMaxOverride
        result = 31 * result + (if (multiAssetDownloadDisabled) 1 else 0)
        result = 31 * result + (if (isScarcityEnabled) 1 else 0)
        result = 31 * result + (if (isAccountDeletionEnabled) 1 else 0)
        result = 31 * result + contactOptionsList.hashCode()
        result = 31 * result + (premierId?.hashCode() ?: 0)
        result = 31 * result + discountPercentageThreshold.hashCode()
        result = 31 * result + (bhmArcade?.hashCode() ?: 0)
        result = 31 * result + (if (priceEstablishmentEnabled) 1 else 0)
        result = 31 * result + (if (isW3wEnabled) 1 else 0)
        result = 31 * result + (sustainabilityData?.hashCode() ?: 0)
        result = 31 * result + (thriftPlus?.hashCode() ?: 0)
        return result
    }

}
