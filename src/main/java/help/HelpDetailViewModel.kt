/*
 * Loads the help assets whose ids come from HelpDetailArgs and exposes progress as AssetState
 * LiveData. loadAssets posts Loading, then fetches the ids one after another through
 * HelpRepository. Each result with an id is posted as Loaded. If the whole chain finishes while
 * the state is still Loading, Error is posted instead.
 */
package help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Single
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

class HelpDetailViewModel(val repo: HelpRepository, private val args: HelpDetailArgs) : BaseViewModel() {
    private val mutableResult = MutableLiveData<AssetState>()
    val result: LiveData<AssetState> = mutableResult

    fun loadAssets() {
        // With no ids, the concat completes at once, and onLoadComplete turns Loading into Error.
        val ids = args.assetIds().orEmpty()
        mutableResult.setValue(AssetState.Loading)
        compositeDisposable.add(
            Completable.concat(ids.map {
                // A failing fetch becomes an empty result instead of ending the chain, so later
                // ids are still fetched, and in id order.
                repo.fetchAsset(it).doOnSuccess(::onAssetLoaded)
                    .onErrorResumeNext(Single.just(ContentAssetResult()))
                    .ignoreElement()
            }).subscribe(::onLoadComplete, ::onLoadError)
        )
    }

    private fun onAssetLoaded(result: ContentAssetResult) {
        if (result.id != null) mutableResult.setValue(AssetState.Loaded(result))
    }

    private fun onLoadComplete() {
        // Each failed fetch ends as a result without an id, so when none was posted every fetch
        // failed.
        if (mutableResult.value == AssetState.Loading) mutableResult.setValue(AssetState.Error)
    }

    private fun onLoadError(e: Throwable) {

    }

    sealed class AssetState {
        object Loading : AssetState()
        class Loaded(val contentAsset: ContentAssetResult) : AssetState()
        object Error : AssetState()
    }
}
