/*
 * Bundles the arguments of onNavigationClicked into one value, with smartzer again defaulting to
 * false.
 */
package app.content

data class ContentNavigation(val navigationUri: String?, val title: String?, val addCustomerDetails: Boolean, val smartzer: Boolean? = false)
