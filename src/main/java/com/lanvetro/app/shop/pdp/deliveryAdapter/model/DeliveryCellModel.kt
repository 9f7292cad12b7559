/*
 * One delivery-list row: its section, its option (null on header rows) and the view type that
 * picks its layout.
 */
package com.lanvetro.app.shop.pdp.deliveryAdapter.model

import com.lanvetro.app.shop.pdp.deliveryAdapter.view.DeliveryAdapter
import java.io.Serializable

data class DeliveryCellModel(
    val deliverySectionModel: DeliverySectionModel,
    val deliveryOptionsModel: DeliveryOptionsModel?,
    val deliveryViewType: DeliveryAdapter.DeliveryViewType
) : Serializable
