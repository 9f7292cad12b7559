// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): the entry point. Starts the session from the app's
// config and hands out visitors; no campaign is fetched and no host is called.
package com.bridador.flagship.main

import android.app.Application
import com.bridador.flagship.visitor.Visitor
import flagship.FlagshipConfig
import flagship.FlagshipSession

class Flagship {
    enum class DecisionMode { DECISION_API, BUCKETING }

    enum class Status { NOT_INITIALIZED, STARTING, PANIC, READY }

    companion object {
        @JvmStatic
        val configManager = FlagshipSession()

        /** The visitor built last as a single instance. */
        @JvmStatic
        var singleVisitorInstance: Visitor? = null

        @JvmStatic
        fun start(application: Application, envId: String, apiKey: String, config: FlagshipConfig<*>?) {
            configManager.start(envId, apiKey, config, null)
        }

        @JvmStatic
        fun newVisitor(visitorId: String): Visitor.VisitorBuilder =
            Visitor.VisitorBuilder(Visitor.Instance.SINGLE_INSTANCE, configManager, visitorId)
    }
}
