// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): a hit (a tracked event) a visitor sends.
package com.bridador.flagship.hits

abstract class Hit<T>(val type: String) {
    val data = HashMap<String, Any>()
}
