/*
 * Loads a content asset by id, parses its JSON into a playlist, fetches the products linked to its
 * videos and then publishes the asset through LiveData. Once the asset is set, selectInitialVideo
 * and onVideoSelected move currentVideoIndex, and previousVideoIndex keeps the index from before
 * each move. The current index drives the video id, the thumbnail width and the relatedProducts
 * list. The autoplay checks compare the playlist's autoplay string with PlaylistAutoPlay names
 * without regard to case.
 */
package app.videoplaylist

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.ContentAssetVDP
import com.lanvetro.app.zalmelin.models.PlaylistAutoPlay
import com.lanvetro.mobile.service.retro.model.product.VideoProduct
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.product.ProductItem2
import app.product.ProductRepository
import timber.log.Timber
import java.util.Locale

class PlaylistViewModel(
    private val contentAssetRepo: ContentAssetRepo,
    private val productRepo: ProductRepository
) : BaseViewModel() {

    /**
     * Stays true until the first shouldAutoPlay call, which consumes it whatever the result.
     */
    private var isFirstAutoPlay = true

    /**
     * Filled by loadRelatedProducts; mapToProducts only finds products that arrived in that fetch.
     */
    private val loadedProducts = mutableListOf<ProductItem2>()

    var thumbnailRatio = 0f

    var contentAssetVdp = MutableLiveData<ContentAssetVDP?>()

    var currentVideoIndex = MutableLiveData<Int?>()

    var previousVideoIndex = MutableLiveData<Int?>()

    var relatedProducts = MutableLiveData<List<ProductItem2>>()

    var error = MutableLiveData<Throwable?>()

    var isLoading = MutableLiveData<Boolean>()

    fun getVideoId() = currentVideoIndex.value?.let { index ->
        contentAssetVdp.value?.playlist?.videos?.get(index)?.videoId
    }

    fun getVideoRelatedProducts(): ArrayList<VideoProduct> {
        return currentVideoIndex.value?.let {
            contentAssetVdp.value?.playlist?.videos?.get(it)?.videoRelatedProducts
        } ?: arrayListOf()
    }

    /**
     * Keeps the input order and adds one entry per matching input item, so a SKU listed twice
     * yields its product twice; unmatched SKUs and null input add nothing.
     */
    fun mapToProducts(products: ArrayList<VideoProduct>?): ArrayList<ProductItem2> {
        val result = arrayListOf<ProductItem2>()

        products?.let {
            for (product in products) {
                loadedProducts.find {
                    it.productId == product.sku
                }?.let {
                    result.add(it)
                }
            }
        }

        return result
    }

    /**
     * Example: parentWidth 1000 and imageRelativeWidth 0.3 give 300. With no current index or no
     * asset it falls back to a quarter, 1000 / 4 = 250.
     */
    fun getThumbnailWidth(parentWidth: Int) = currentVideoIndex.value?.let { index ->
        contentAssetVdp.value?.playlist?.videos?.get(index)?.let { video ->
            (parentWidth * video.imageRelativeWidth).toInt()
        }
    } ?: parentWidth / 4

    /**
     * First call: true only for FIRST_ONLY or ALL. On later calls a null argument gives true only
     * for PLAYLIST_ONLY or ALL, and a non-null argument is returned as it is. A missing autoplay
     * value fails both setting checks.
     */
    fun shouldAutoPlay(didCompletePlayback: Boolean?): Boolean {
        val params = contentAssetVdp.value?.playlist?.autoplay?.lowercase(Locale.ROOT)
        if (isFirstAutoPlay) {
            isFirstAutoPlay = false
            return params == PlaylistAutoPlay.FIRST_ONLY.name.lowercase(Locale.ROOT) ||
                params == PlaylistAutoPlay.ALL.name.lowercase(Locale.ROOT)
        }

        if (didCompletePlayback == null) {
            return params == PlaylistAutoPlay.PLAYLIST_ONLY.name.lowercase(Locale.ROOT) ||
                params == PlaylistAutoPlay.ALL.name.lowercase(Locale.ROOT)
        }

        return didCompletePlayback
    }

    fun isAutoPlayEnabled(): Boolean {
        // Any value other than NONE or FIRST_ONLY counts as enabled, including a missing one.
        return contentAssetVdp.value?.playlist?.autoplay?.lowercase(Locale.ROOT).let {
            return!(it == PlaylistAutoPlay.NONE.name.lowercase(Locale.ROOT) ||
                it == PlaylistAutoPlay.FIRST_ONLY.name.lowercase(Locale.ROOT))
        }
    }

    fun selectInitialVideo() {
        val videos = contentAssetVdp.value?.playlist?.videos

        // Passing an existing index again posts nothing, because setCurrentVideo skips an index
        // equal to the current one. Without an index, the first video is chosen.
        if (currentVideoIndex.value != null) {
            if (!videos.isNullOrEmpty()) {
                setCurrentVideo(currentVideoIndex.value!!)
            }
        } else {
            if (!videos.isNullOrEmpty()) {
                setCurrentVideo(0)
            }
        }
    }

    fun loadAsset(assetId: String) {
        // Runs only while no asset is held, so calls after a successful load do nothing.
        if (contentAssetVdp.value == null) {
            isLoading.postValue(true)
            compositeDisposable.add(
                contentAssetRepo.fetchContentAsset(assetId)
                .subscribe(
                    { response ->
                        Timber.v(response.c_JSONData.toString())
                        // A missing JSON payload and a request failure both post a null error,
                        // while a parse failure posts the exception itself.
                        response.c_JSONData?.let {
                            try {
                                val asset = Gson().fromJson(it, ContentAssetVDP::class.java)
                                loadRelatedProducts(asset)
                            } catch (e: JsonParseException) {
                                error.postValue(e)
                            }
                        } ?: kotlin.run {
                            error.postValue(null)
                        }
                    },
                    {
                        Timber.e(it)
                        error.postValue(null)
                    })
            )
        }
    }

    // The asset is published only after the products of its videos are loaded (or failed to load).
    fun loadRelatedProducts(asset: ContentAssetVDP) {
        // SKUs from all videos go into one request; null SKUs are dropped and duplicates across
        // videos are kept.
        val productIds = arrayListOf<String>()

        asset.playlist?.videos?.map { video ->
            video.videoRelatedProducts?.let {
                if (it.isNotEmpty()) {
                    productIds.addAll(it.mapNotNull { product -> product.sku })
                }
            }
        }

        if (productIds.isNotEmpty()) {
            // On failure loadedProducts stays unchanged, so later relatedProducts lists come out
            // partial or empty.
            compositeDisposable.add(productRepo.getProductsByIds(productIds).subscribe(
                { response ->
                    response.data?.let {
                        loadedProducts.addAll(it)
                    }

                    contentAssetVdp.postValue(asset)
                },
                {
                    Timber.e(it)
                    contentAssetVdp.postValue(asset)
                }
            ))
        } else {
            contentAssetVdp.postValue(asset)
        }
    }

    fun setCurrentVideo(index: Int) {
        contentAssetVdp.value?.playlist?.videos?.let { videos ->
            if (index >= 0 && index < videos.size) {
                if (currentVideoIndex.value == null || index != currentVideoIndex.value) {
                    // postValue delivers later, so currentVideoIndex.value still holds the old
                    // index here. That old index is what becomes the previous one.
                    previousVideoIndex.postValue(currentVideoIndex.value)
                    currentVideoIndex.postValue(index)

                    videos[index].let {
                        relatedProducts.postValue(mapToProducts(it.videoRelatedProducts))
                    }
                }
            }
        }
    }

    fun onVideoSelected(index: Int?) {
        index?.let {
            setCurrentVideo(it)
        }
    }

}
