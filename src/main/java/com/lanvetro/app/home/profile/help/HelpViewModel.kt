/*
 * Loads help content for an id and exposes it through state as Loading, Loaded or Error.
 * getHelpContent sets Loading and subscribes to the repository fetch. Success goes to
 * onContentLoaded, which parses the JSON, and failure goes to onContentError. Each Error carries a
 * retry that calls getHelpContent again with the same id. contentLoaded is set only after a
 * successful parse, which lets onLoadTimedOut detect a fetch that ended with no result.
 */
package com.lanvetro.app.home.profile.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.HelpAssetsList
import com.google.gson.GsonBuilder
import help.HelpRepository

class HelpViewModel(private val repo: HelpRepository) : BaseViewModel() {
    private val mutableState: MutableLiveData<HelpContentState> = MutableLiveData()
    var contentLoaded = false

    val state: LiveData<HelpContentState> = mutableState

    private fun onContentLoaded(helpId: String, result: ContentAssetResult) {
        try {
            // Turns escaped "&amp;" back into "&" before parsing. Null data or any parse failure
            // lands in the catch as an Error.
            val assets: HelpAssetsList = GsonBuilder().create().fromJson(result.c_JSONData?.replace("&amp;", "&"), HelpAssetsList::class.java)
            contentLoaded = true
            mutableState.setValue(HelpContentState.Loaded(assets))
        } catch (e: Exception) {
            mutableState.setValue(HelpContentState.Error(e) { getHelpContent(helpId) })
        }
    }

    private fun onContentError(helpId: String, e: Throwable) {
        mutableState.setValue(HelpContentState.Error(e) { getHelpContent(helpId) })
    }

    private fun onLoadTimedOut(helpId: String) {
        // This runs from doFinally, after success, error or disposal. The two checks stop it from
        // replacing a Loaded or an existing Error. contentLoaded is never reset, so after one good
        // load this never fires again.
        if (!contentLoaded && mutableState.value !is HelpContentState.Error) {
            mutableState.setValue(HelpContentState.Error(Throwable()) { getHelpContent(helpId) })
        }
    }

    fun getHelpContent(helpId: String) {
        // An empty id falls back to "mobile-help-assets". The retry lambdas capture that resolved
        // id, so getHelpContent("") retries with "mobile-help-assets".
        val id = helpId.ifEmpty { "mobile-help-assets" }
        mutableState.setValue(HelpContentState.Loading)
        compositeDisposable.add(
            repo
                .fetchAsset(id)
                .doFinally { onLoadTimedOut(id) }
                .subscribe({ onContentLoaded(id, it) }, { onContentError(id, it) })
        )
    }

    sealed class HelpContentState {
        class Error(val throwable: Throwable, val onRetry: () -> Unit) : HelpContentState()
        class Loaded(val assets: HelpAssetsList) : HelpContentState()
        object Loading : HelpContentState()
    }
}
