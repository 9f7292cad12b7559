package app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of the account management request: whose account, for which brand, and the action
 * ("close" or "delete", from AccountManagementAction.action).
 */
@Keep
data class AccountManagementBody(
    @SerializedName("customer_id") val customerId: String?,
    @SerializedName("brand") val brand: String,
    @SerializedName("action") val action: String
)
