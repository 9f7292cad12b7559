package com.lanvetro.mobile.service.retro.model.inbox

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.poqstudio.app.platform.lanvetro.R
import java.io.Serializable

/**
 * An inbox message: the push notification it came from (gcmPushInboxItem), its text and image,
 * and an optional rich body of content assets. isRead and isDeleted are sent back when the
 * customer reads or deletes it.
 */
class Message : Serializable {
    var id: String = ""
    var title: String = ""
    var body: String = ""

    @SerializedName("image_url")
    var image: String? = null

    @SerializedName("campaign_creation_date")
    var campaignCreationDate: String? = null

    @SerializedName("is_read")
    var isRead: Boolean = false

    @SerializedName("is_deleted")
    var isDeleted: Boolean = false

    @SerializedName("gcm_push_inbox_item")
    var gcmPushInboxItem: GcmPushInboxItem = GcmPushInboxItem()

    @SerializedName("rich_body")
    var richBody: RichBody? = null

    fun imageUrl(): String? = image?.takeIf { it.isNotBlank() }

    fun hasShareUrl(): Boolean = !gcmPushInboxItem.rawMessage?.data?.shareUrl.isNullOrEmpty()

    fun hasCategory(): Boolean = !gcmPushInboxItem.rawMessage?.data?.category.isNullOrEmpty()

    /**
     * "SHOP NOW" for a message that leads to a category, "SHOP" otherwise.
     */
    fun getPrimaryButtonText(context: Context): String =
        context.getString(if (hasCategory()) R.string.shop_now else R.string.shop)

    class GcmPushInboxItem : Serializable {
        var action: String? = null
        var url: String? = null

        @SerializedName("raw_message")
        var rawMessage: RawMessage? = null
    }

    class RawMessage : Serializable {
        var data: PushData? = null
    }

    /**
     * The data of the push: its category and where it leads.
     */
    class PushData : Serializable {
        var category: String? = null
        var cgid: String? = null
        var categoryTitle: String? = null
        var shareUrl: String? = null
        var gameData: GameData? = null
    }

    class GameData : Serializable {
        var url: String? = null
        var addGameCustomerID: Boolean? = null
    }

    class RichBody : Serializable {
        var messageAssetCollection: Array<String>? = null
        var isPremierPromo: Boolean? = null
    }
}
