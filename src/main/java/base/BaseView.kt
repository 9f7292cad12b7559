package base

/**
 * What every screen view shows while its presenter works: a loading state, and the zero state
 * hidden once content is there.
 */
interface BaseView {
    fun showLoading()
    fun hideZeroState()
}
