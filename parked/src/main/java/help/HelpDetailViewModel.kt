package help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import co.a_2
import co.v_2
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

class HelpDetailViewModel(val repo: HelpRepository, private val args: HelpDetailArgs) : BaseViewModel() {
    private val mutableResult = MutableLiveData<AssetState>()
    val result: LiveData<AssetState> = mutableResult

    fun loadAssets() {
        // A null id list is treated as empty.
        val ids = args.assetIds().orEmpty()
        mutableResult.n(AssetState.Loading)
        disposables().b(
            a_2.e(ids.map {
                repo.fetchAsset(it).l(::onAssetLoaded)
                    .x(v_2.s(ContentAssetResult()))
                    .r()
            }).w(::onLoadComplete, ::onLoadError)
        )
    }

    private fun onAssetLoaded(result: ContentAssetResult) {
        // Results without an id are not posted, so such an asset never replaces the Loading state
        // or an earlier loaded one.
        if (result.id != null) mutableResult.n(AssetState.Loaded(result))
    }

    private fun onLoadComplete() {

    }

    private fun onLoadError(e: Throwable) {

    }

    sealed class AssetState {
        object Loading : AssetState()
        class Loaded(val contentAsset: ContentAssetResult) : AssetState()
    }
}
