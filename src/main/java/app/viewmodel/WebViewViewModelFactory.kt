package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.views.WebViewViewModel

/** Creates the WebViewViewModel with the repositories it is given. */
class WebViewViewModelFactory(private val basketRepo: BasketRepo) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WebViewViewModel(basketRepo) as T
}
