package app.product

/**
 * A wish-list event of the product page. With no product id it tells the page to redraw its
 * wish-list heart; with loginRequired it asks the page to have the user log in and then add the
 * product.
 */
class ProductMessage(val productId: String? = null, val loginRequired: Boolean = false)
