package googlepay

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The merchant a Google Pay sheet names, as the app config gives it. */
data class MerchantInfo(
    @SerializedName("merchantName") val merchantName: String? = null,
    @SerializedName("merchantId") val merchantId: String? = null
) : Serializable
