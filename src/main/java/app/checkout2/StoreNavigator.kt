/*
 * Opens this app's store listing: Google Play when Play Services are available, otherwise
 * AppGallery on Huawei devices. The app-scheme URI is tried first, and the web page is opened
 * through BrowserUtils if no activity handles it. When neither store applies, it logs an analytics
 * message and shows a dialog.
 */
package app.checkout2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import dialogs.DialogHelper
import com.lanvetro.app.Analytics
import com.poqstudio.app.platform.lanvetro.R

class StoreNavigator {
    companion object {
        fun goToPlayStore(context: Context, TAG: String) {
            val appPackageName = context.packageName
            var url: String
            var url2: String
            // true when neither Google Play nor AppGallery is available
            val goToMarket: Boolean
            val goToMarket2: Boolean

            if (BrandUtils.isPlayServicesAvailable(context)) {
                url = "market://details?id=$appPackageName"
                goToMarket = false
            } else if (BrandUtils.isHuawei) {
                url = "appmarket://details?id=$appPackageName"
                goToMarket = false
            } else {
                url = ""
                goToMarket = true
            }

            // Tests the same conditions in the same order as the chain above, pairing each store
            // URI in url with its web URL in url2.
            if (BrandUtils.isPlayServicesAvailable(context)) {
                url2 = "https://play.google.com/store/apps/details?id=$appPackageName"
                goToMarket2 = false
            } else if (BrandUtils.isHuawei) {
                url2 =
                        "https://appgallery.cloud.huawei.com/marketshare/app/YOUR_APPGALLERY_APP_ID"
                goToMarket2 = false
            } else {
                url2 = ""
                goToMarket2 = true
            }
            if (!goToMarket && !goToMarket2){
            try{
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                // Reached when no installed app handles the market or appmarket scheme.
                BrowserUtils.openUrl(context, url2)
            }}
            else {
                // TAG is the caller's label and appears in the logged message.
                Analytics.getInstance(context.applicationContext).logMessage(
                    "Intent Error: $TAG goToPlayStore user don’t have play store installed  & !Huawei"
                )
                DialogHelper.showMessage(
                    context, null, context.getString(R.string.You_have_no_app_to_open_this)
                )
            }
        }
    }
}
