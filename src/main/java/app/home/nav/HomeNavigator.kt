package app.home.nav

import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.HomeNavBundle
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Carries navigation requests from anywhere in the app to the screens that listen (the bottom
 * navigation, checkout); a request reaches those subscribed when it is sent.
 */
class HomeNavigator private constructor() {

    private val requests = PublishSubject.create<HomeNavBundle>()

    val navRequests: Observable<HomeNavBundle> get() = requests

    fun navigate(homeNav: HomeNav) {
        requests.onNext(HomeNavBundle(homeNav, null))
    }

    companion object {
        private val instance = HomeNavigator()

        @JvmStatic
        fun getInstance(): HomeNavigator = instance
    }
}
