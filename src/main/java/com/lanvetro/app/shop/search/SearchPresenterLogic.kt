/*
 * Drives the search screen's presenter side: visual search from a camera capture or a gallery
 * image, saving and loading search history, fetching a result count for a typed query, and loading
 * category suggestions. Each outcome is pushed to SearchView2. Each public method starts an Rx
 * chain on the facade or on AddressRepository and registers its Disposable through addDisposable,
 * except requestSuggestions, which hands its Disposable back to the caller. Success and error
 * callbacks live in the companion object and take the presenter as an explicit argument to reach
 * its view.
 */
package com.lanvetro.app.shop.search

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.lanvetro.app.Analytics
import com.lanvetro.mobile.service.retro.model.StringEntity
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import com.lanvetro.mobile.service.retro.model.results.SearchSuggestionsResult
import com.poqstudio.app.platform.lanvetro.R
import dd.AddressRepository
import api.BoopiFacadeProvider
import io.reactivex.disposables.Disposable
import jb.BasePresenter
import app.checkout2.PriceFormatter
import search.ImageSearchHelper
import search.SearchView2
import java.io.File
import java.io.IOException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SearchPresenterLogic(view: SearchView2) : BasePresenter<SearchView2>(view) {

    /**
     * Types of visual search
     */
    enum class SourceOfVisualSearch {
        CAMERA,
        GALLERY,
        OTHER
    }

    /**
     * Image search by image file path taken by camera
     *
     * @param capturePath image file path
     */
    fun searchByCamera(context: Context, capturePath: String) {
        view.showLoading()
        // The orientation-corrected image is a File, and it is the file that gets uploaded instead
        // of the raw capture at capturePath.
        val image = ImageSearchHelper.fixImageOrientation(capturePath)
        // File.deleteOnExit only schedules removal when the JVM terminates normally, so the file
        // stays on disk during and after the upload.
        image.deleteOnExit()
        // The MIME type is derived from the corrected file's path, and the handlers tag results
        // with CAMERA so the view knows their source.
        val disposable = BoopiFacadeProvider.getFacade(context).visualSearchWithImage(image, getMimeType(image.path))
                .subscribe({ result -> handleCameraResults(this, result) }) { throwable -> onCameraError(this, throwable) }
        addDisposable(disposable)
    }

    /**
     * @param galleryUri gallery image file URI
     */
    fun searchByGallery(context: Context, galleryUri: Uri) {
        view.showLoading()
        val image: File
        try {
            // A null from saveUriToFile is turned into an IOException, so one catch block covers
            // both a missing image and a failed copy. Either way a message is shown and the method
            // returns before any request is made.
            image = ImageSearchHelper.saveUriToFile(context, galleryUri) ?: throw IOException("No image at $galleryUri")
        } catch (e: IOException) {
            e.printStackTrace()
            val errorMsg = context.getString(R.string.gallery_capture_error)
            view.showMessage(errorMsg)
            return
        }

        // This is the same request as the camera path, but results and errors are routed to the
        // GALLERY handlers.
        val disposable = BoopiFacadeProvider.getFacade(context).visualSearchWithImage(image, getMimeType(image.path))
                .subscribe({ result -> handleGalleryResults(this, result) }) { throwable -> onGalleryError(this, throwable) }
        addDisposable(disposable)
    }

    fun saveSearchTerm(searchTerm: StringEntity) {
        // The write runs on the io scheduler. Failures are only logged and never reach the view.
        val disposable = AddressRepository.getInstance().addSearchTerm(searchTerm)
                .subscribeOn(Schedulers.io())
                .subscribe({ purgeHistoryAction(this) }, { Timber.e(it) })
        addDisposable(disposable)
    }

    fun loadSearchHistory() {
        // History is read on the io scheduler and delivered on the main thread, because
        // onHistoryLoaded calls the view.
        val disposable = AddressRepository.getInstance().searchHistory
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ searchTerms -> onHistoryLoaded(this, searchTerms) }, { Timber.e(it) })
        addDisposable(disposable)
    }

    fun getMimeType(imageFilePath: String): String {
        val type: String
        // The extension comes from the path's suffix, for example "/cache/photo.jpg" gives "jpg"
        // and then "image/jpeg". When no type is known, an empty string is returned and the upload
        // still goes ahead with it.
        val extension = MimeTypeMap.getFileExtensionFromUrl(imageFilePath)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: return ""
        } else {
            return ""
        }
        return type
    }

    fun purgeHistory() {
        // Clearing happens on the io scheduler. Success is ignored and errors are only logged.
        val disposable = AddressRepository.getInstance().clearSearchHistory()
                .subscribeOn(Schedulers.io())
                .subscribe({}, { Timber.e(it) })
        addDisposable(disposable)
    }

    fun fetchResultCount(context: Context, query: String) {
        view.showLoading()

        // The default currency goes along with the query, so the total is computed for that
        // currency.
        val currency = PriceFormatter.getDefaultCurrency(context)
        val disposable = BoopiFacadeProvider.getFacade(context)
                .getSearchTotal(query, currency)
                .subscribe(
                        { total -> onResultCountReceived(context, query, this, total) },
                        { throwable -> onQueryError(this, throwable) }
                )
        addDisposable(disposable)
    }

    fun requestSuggestions(context: Context, query: String): Disposable? {
        // Short input is dropped without a request, for example "ab" is ignored while "abc" is
        // sent. In that case the caller receives null instead of a Disposable.
        if (query.length < 3) {
            Timber.i("Search query must be 3 or more characters, ignoring: %s", query)
            return null
        }

        // The Disposable is returned rather than passed to addDisposable, so the caller owns its
        // lifetime.
        return BoopiFacadeProvider.getFacade(context)
                .getSearchSuggestions(query)
                .map { toSuggestionModel(query, it) }
                .subscribe(
                        { result -> onSuggestionsLoaded(this, result) },
                        { throwable -> showSearchError(this, throwable) }
                )

    }

    /**
     * Handlers here hold no state of their own. Each one receives the presenter it should update.
     */
    companion object {

        /**
         * Handle error that occurred while loading search suggestions
         */
        private fun showSearchError(instance: SearchPresenterLogic, throwable: Throwable) {
            instance.view.showError(throwable)
        }

        /**
         * A non-empty list is shown tagged CAMERA. An empty list only hides the progress
         * indicator, so the user sees no results and no message.
         */
        private fun handleCameraResults(instance: SearchPresenterLogic, result: ArrayList<VisualSearchPLPModel>?) {
            if (!result!!.isEmpty()) {
                instance.view.showVisualSearchResults(result, SourceOfVisualSearch.CAMERA)
            } else {
                instance.view.hideProgress()
            }
        }

        /**
         * Errors are logged and the progress indicator is hidden. No error message is shown to the
         * user.
         */
        private fun onCameraError(instance: SearchPresenterLogic, throwable: Throwable) {
            Timber.e("Throwable $throwable")
            instance.view.hideProgress()
        }

        /**
         * This mirrors handleCameraResults but tags results with GALLERY.
         */
        private fun handleGalleryResults(instance: SearchPresenterLogic, result: ArrayList<VisualSearchPLPModel>?) {
            if (!result!!.isEmpty()) {
                instance.view.showVisualSearchResults(result, SourceOfVisualSearch.GALLERY)
            } else {
                instance.view.hideProgress()
            }
        }

        private fun onGalleryError(instance: SearchPresenterLogic, throwable: Throwable) {
            Timber.e("Throwable $throwable")
            instance.view.hideProgress()
        }

        private fun purgeHistoryAction(instance: SearchPresenterLogic) {
            instance.purgeHistory()
        }

        private fun onHistoryLoaded(instance: SearchPresenterLogic, searchTerms: List<StringEntity>) {
            instance.view.showHistory(searchTerms)
        }

        /**
         * A positive total records the search in analytics and shows the query as a suggestion.
         * For example, total 12 calls trackSearch(query, 12) and then showSuggestion. A total of 0
         * only calls showQuery, with no tracking.
         */
        private fun onResultCountReceived(context: Context, query: String, instance: SearchPresenterLogic, total: Int?) {
            if (total!! > 0) {
                val appContext = context.applicationContext
                Analytics.getInstance(appContext).trackSearch(query, total)
                instance.view.showSuggestion(query)
            } else {
                instance.view.showQuery(query)
            }
        }

        private fun onQueryError(instance: SearchPresenterLogic, throwable: Throwable) {
            instance.view.showError(throwable)
        }

        /**
         * Missing category_suggestions or categories become an empty list, so the view always
         * receives a non-null refinements list.
         */
        private fun toSuggestionModel(query: String, result: SearchSuggestionsResult): SearchSuggestionModel {
            val categories = result.category_suggestions?.categories
            return SearchSuggestionModel(query, categories ?: emptyList())
        }

        private fun onSuggestionsLoaded(instance: SearchPresenterLogic, result: SearchSuggestionModel) {
            instance.view.showSuggestions(result)
        }
    }

}
