/*
 * Sets up the application process at startup. It decrypts a JSON config from the assets into a
 * shared config object, then starts third-party SDKs, crash reporting and locale handling.
 * onCreate runs all of this in a fixed order. The companion's lateinit fields are set there and
 * read elsewhere through the class, so appConfig must be loaded before initExponea,
 * AnalyticsTracker.init, privacyPolicy or termsOfUse run. Cache cleanup runs on its own IO scope
 * while the rest of startup carries on.
 */
package com.lanvetro.app

import android.app.ActivityManager
import android.content.pm.PackageManager
import android.provider.Settings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import com.bumptech.glide.Glide
import com.solraren.android.Solraren
import com.exponea.sdk.Exponea
import com.exponea.sdk.models.ExponeaConfiguration
import com.facebook.FacebookSdk
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.google.gson.Gson
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.rokt.roktsdk.Rokt
import com.yariksoffice.lingver.Lingver
import dd.AddressRepository
import io.branch.referral.Branch
import java.io.InputStream
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import app.checkout2.TabBarConfig
import app.checkout2.BrandUtils.runIfAllNonNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import tracking.AnalyticsTracker
import p4.BaseApplication
import logging.CrashLogger
import app.core.AppPreferences
import app.core.BrandConfig
import app.config.AppConfigLocal
import com.lanvetro.app.views.contentslot.ContentAssetCache
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

class LanvetroApp : BaseApplication() {

    /**
     * The scope lives as long as the process. Its plain Job means a failed child cancels the whole
     * scope, and IO keeps the disk work off the main thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * The Glide disk cache clear and the pager position reset run inside async and are awaited, so
     * the payment option preference is cleared only after both finish. The sequence runs on every
     * process start and does not hold up onCreate.
     */
    private fun clearCache() {
        scope.launch {
            scope.async {
                Glide.get(applicationContext).clearDiskCache()
                AppPreferences.getInstance(applicationContext).setViewPagerPosition(0)
            }.await()
            AppPreferences.getInstance(applicationContext).clearPaymentOptionPreference()
        }
    }


    /** Branch runs only when the manifest carries the app's Branch key. */
    val isBranchEnabled: Boolean
        get() = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData?.containsKey("io.branch.sdk.BranchKey") == true

    /** A/B tests are left out on automated runs: a monkey, or a Firebase Test Lab device. */
    fun shouldSkipAbTesting(): Boolean =
        ActivityManager.isUserAMonkey() || "true" == Settings.System.getString(contentResolver, "firebase.test.lab")

    /** The privacy policy asset as last fetched (the content asset cache keeps it); null before. */
    fun privacyPolicy(): ContentAssetResult? =
        ContentAssetCache.getInstance().getAsset(this, appConfig.getContentAssetIdPrivacy())

    /** The terms of use asset as last fetched (the content asset cache keeps it); null before. */
    fun termsOfUse(): ContentAssetResult? =
        ContentAssetCache.getInstance().getAsset(this, appConfig.getContentAssetIdTerms())

    companion object {

        // Set in onCreate after cache cleanup and Rokt init; reading it before then throws
        // UninitializedPropertyAccessException.
        lateinit var instance: LanvetroApp

        // Assigned only by loadAppConfig; any read before that throws
        // UninitializedPropertyAccessException.
        lateinit var appConfig: AppConfigLocal

        // The first field onCreate assigns, before the superclass onCreate runs.
        lateinit var remoteConfig: TabBarConfig
    }

    /**
     * Reads the whole app-config.dat asset, decrypts it and parses the JSON into AppConfigLocal.
     * Nothing here catches a missing asset, a failed decryption or bad JSON, so any of them throws
     * out of onCreate.
     */
    private fun loadAppConfig() {
        val inputStream: InputStream?

        val encryptedConfigContents: ByteArray?
        inputStream = assets.open("app-config.dat")


        encryptedConfigContents = inputStream.use { it.readBytes() }
        val configFileContentJson: String?
        configFileContentJson = decrypt(encryptedConfigContents)
        appConfig = Gson().fromJson(configFileContentJson, AppConfigLocal::class.java)
    }


    /**
     * Uses AES in CBC mode with PKCS5 padding. Key and IV are each the first 16 UTF-8 bytes of a
     * fixed string. doFinal throws if the padding does not check out, for example on a truncated
     * file.
     */
    private fun decrypt(ciphertext: ByteArray): String {

        val key = "AES_KEY_16_BYTES".toByteArray(Charsets.UTF_8).copyOfRange(0, 16)
        val iv = "AES_KEY_16_BYTES".toByteArray(Charsets.UTF_8).copyOfRange(0, 16)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKeySpec = SecretKeySpec(key, "AES")
        val ivParameterSpec = IvParameterSpec(iv)
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)

        return String(cipher.doFinal(ciphertext))
    }


    private fun initExponea() {
        runIfAllNonNull(appConfig.exponeaProjectToken,
            appConfig.exponeaAuthToken,
            appConfig.exponeaBaseUrl) { projectToken, authToken, baseUrl ->
            val exponeaConfiguration = ExponeaConfiguration()
            // The auth token is sent with a "Token " prefix.
            exponeaConfiguration.apply {
                authorization = "Token $authToken"
                this.projectToken = projectToken
                baseURL = baseUrl

            }
            // An init failure is logged to analytics and swallowed, so the app starts without
            // Exponea.
            try {

                Exponea.init(this, exponeaConfiguration)
            }catch (e: Exception){
                val analytics = Analytics.getInstance(this)
                val message = "Exponea failed to Initialise"
                analytics.logMessage(message)
                analytics.logException(e)
            }

        }
    }

    private fun initKlarna() {
        // Only errors from the Klarna SDK get logged.
        KlarnaMobileSDKCommon.setLoggingLevel(KlarnaLoggingLevel.Error)
    }

    private fun initRokt() {
        // Rokt starts only for brands that enable it.
        if (BrandConfig.isRoktEnabled()) {
            Rokt.init(BrandConfig.getRoktTagId(), "9.3.5", this)
        }
    }

    /**
     * Creating a throwaway WebView can reset the app's locale, so the Lingver locale is applied
     * again right after. This must run after Lingver.init.
     */
    private fun resetWebViewLocale() {
        WebView(this).destroy()
        val lingver: Lingver = Lingver.getInstance()
        lingver.setLocale(this, lingver.locale)
    }

    override fun onCreate() {
        LanvetroApp.remoteConfig = TabBarConfig()
        AppCompatDelegate.setDefaultNightMode(AppPreferences.getInstance(applicationContext).darkMode)
        super.onCreate()

        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()

        Branch.getAutoInstance(applicationContext).initSession()

        initKlarna()


        clearCache()


        initRokt()

        instance = this

        // Must come before initExponea and AnalyticsTracker.init, which read appConfig.
        loadAppConfig()

        // Hands CrashLogger the tree that records ERROR-priority logs in Crashlytics.
        CrashLogger.plant(CrashReportingTree())
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)


        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)

        // The security provider is updated only when Play services are usable; any failure is
        // logged and startup goes on.
        if (resultCode == ConnectionResult.SUCCESS) {
            try {
                ProviderInstaller.installIfNeeded(this)
            } catch (exception: Exception) {

                CrashLogger.log(exception)
                exception.printStackTrace()


            }

        }


        // Turns off remote debugging of WebView content. Devices without the WebView feature skip
        // the call, and any exception is logged rather than rethrown.
        try {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
                WebView.setWebContentsDebuggingEnabled(false)
            }

        } catch (ex: Exception) {
            CrashLogger.log(ex)
            val analytics = Analytics.getInstance(applicationContext)
            val message = "Error: LanvetroApp onCreate, user doesn't have web view feature enabled"
            analytics.logMessage(message)
            analytics.logException(ex)

        }


        Solraren.start(this)


        AddressRepository.getInstance().init(this)

        // Lingver starts from the device's default locale; resetWebViewLocale below reads this
        // instance.
        Lingver.init(this, Locale.getDefault())
        // The emptied-cart flag resets on each process start.
        AppPreferences.getInstance(applicationContext)
            .setEmptiedCartThisSession(false)

        // Needs appConfig loaded above for the Forter id.
        AnalyticsTracker.init(this, LanvetroApp.appConfig.forterId)

        initExponea()
        resetWebViewLocale()
    }


}
