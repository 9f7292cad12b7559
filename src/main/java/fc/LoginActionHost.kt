package fc

/**
 * A screen host that can run an action once the user has logged in (e.g. adding to the wishlist
 * after the login prompt).
 */
interface LoginActionHost {
    fun setAfterLogin(action: () -> Unit)
}
