/*
 * Module-internal record of one HTTP exchange with its method, URL, status and timings.
 */
package com.solraren.android.error

internal data class NetworkEvent(
    val timestampMs: Long,
    val httpMethod: String,
    val url: String,
    val statusCode: Int,
    val requestTime: Long,
    val responseTime: Long
)
