package com.lanvetro.mobile.service.retro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A customer's product list (the wishlist is the one of type "wish_list").
 */
class CustomerProductList : Serializable {
    var id: String = ""
    var name: String? = null
    var description: String? = null
    var type: String? = null

    @SerializedName("public")
    var _public: Boolean = false

    var customer_product_list_items: MutableList<CustomerProductListItem> = ArrayList()
}
