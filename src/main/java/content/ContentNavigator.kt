package content

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.core.UriUtils
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.ContentAssetWebViewActivity

/**
 * Opens the navigation target of a content asset: a link in the app's own scheme goes to
 * HomeActivity as a deep link (with the extras, e.g. the category title); any other link opens in
 * the in-app web view, with the customer details and the Smartzer bridge when asked for. A null or
 * blank navigation opens nothing.
 */
object ContentNavigator {

    @JvmStatic
    @JvmOverloads
    fun navigate(
        context: Context,
        navigation: String?,
        extras: Bundle?,
        addCustomerDetails: Boolean,
        smartzer: Boolean? = false
    ) {
        if (navigation.isNullOrBlank()) return
        if (UriUtils.matchesSchemeString(context, navigation)) {
            HomeActivity.openDeeplink(context, Uri.parse(navigation), extras)
        } else {
            ContentAssetWebViewActivity.goToWebViewWithUrl(context, navigation, addCustomerDetails, smartzer)
        }
    }
}
