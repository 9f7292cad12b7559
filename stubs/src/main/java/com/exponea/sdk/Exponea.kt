// Stand-in for the Exponea SDK (com.exponea.sdk:sdk, not served here): the members the app calls.
// Customers and campaigns are kept in memory only; no host is called.
package com.exponea.sdk

import android.content.Context
import android.content.Intent
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.ExponeaConfiguration
import com.exponea.sdk.models.PropertiesList

object Exponea {
    fun init(context: Context, configuration: ExponeaConfiguration) {
    }

    fun identifyCustomer(customerIds: CustomerIds, properties: PropertiesList) {
    }

    /** Forgets the identified customer, as the SDK does at sign-out; nothing is kept here to forget. */
    fun anonymize() {
    }

    /** Answers whether the intent carried a campaign link, as the SDK does; nothing is tracked. */
    fun handleCampaignIntent(intent: Intent?, appContext: Context): Boolean =
        intent?.action == Intent.ACTION_VIEW && intent.data != null
}
