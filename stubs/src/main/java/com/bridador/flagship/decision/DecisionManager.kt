// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): decides the visitors' campaigns. The stand-in has no
// campaigns: it reports READY at once, so every flag keeps its default value.
package com.bridador.flagship.decision

import com.bridador.flagship.main.Flagship
import flagship.FlagshipConfig

abstract class DecisionManager(val config: FlagshipConfig<*>) {
    var status = Flagship.Status.NOT_INITIALIZED

    fun init(listener: ((Flagship.Status) -> Unit)?) {
        status = Flagship.Status.READY
        listener?.invoke(status)
    }

    fun stop() {
        status = Flagship.Status.NOT_INITIALIZED
    }
}

class ApiManager(config: FlagshipConfig<*>) : DecisionManager(config)

class BucketingManager(config: FlagshipConfig<*>) : DecisionManager(config)
