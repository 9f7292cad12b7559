/*
 * Fetches remote config on construction, activates it once the fetch completes, and exposes the
 * tab_bar_labels_hidden flag.
 */
package app.checkout2

import remoteconfig.RemoteConfigProvider

class TabBarConfig {

  private val remoteConfig = RemoteConfigProvider.getInstance()

  init {
    remoteConfig.fetchConfig().addOnCompleteListener { task ->
      if (task.isComplete) {
        remoteConfig.activate()
      }
    }
  }

  fun isTabBarLabelsHidden(): Boolean {
    return remoteConfig.getBoolean("tab_bar_labels_hidden")
  }
}
