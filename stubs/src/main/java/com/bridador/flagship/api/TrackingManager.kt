// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): sends the visitors' hits; the stand-in keeps the
// last hits in memory and calls no host.
package com.bridador.flagship.api

import com.bridador.flagship.hits.Hit

class TrackingManager {
    val sentHits = ArrayList<Hit<*>>()

    fun sendHit(hit: Hit<*>) {
        sentHits.add(hit)
    }
}
