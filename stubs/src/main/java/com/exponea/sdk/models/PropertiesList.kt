// Stand-in for the Exponea SDK's PropertiesList (not served here).
package com.exponea.sdk.models

data class PropertiesList(val properties: HashMap<String, Any>)
