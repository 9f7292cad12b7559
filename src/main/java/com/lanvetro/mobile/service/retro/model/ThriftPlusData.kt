package com.lanvetro.mobile.service.retro.model

/**
 * The thrift bag product of the app config, identified by its sku.
 */
data class ThriftPlusData(
    val sku: String? = null
)
