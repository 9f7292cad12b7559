/*
 * Gson-mapped response that holds only an action code string.
 */
package com.lanvetro.mobile.service.retro.model.mars.clearpay

import com.google.gson.annotations.SerializedName

data class ClearpayAuthResult(@SerializedName("action") val action: String)
