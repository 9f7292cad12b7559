/*
 * Drives a tap-by-tap code reveal. setCodeRevealAsset fetches the animations for an asset's prompt
 * and its interactions, pairs them, and publishes a Loaded state; onRevealTapped then advances the
 * tap count. A finished reveal is remembered by storing the hash of the asset's Gson JSON in
 * preferences, so an asset that was already revealed starts at its last interaction.
 * onRevealTapped casts the state to Loaded, so it must only be called after a Loaded state is
 * published.
 */
package com.lanvetro.app.home.homefragment.codereveal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppPreferences
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.zalmelin.models.ContentAssetRCF
import com.lanvetro.app.zalmelin.models.RcfAnimation
import logging.CrashLogger
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CodeRevealViewModel(
    private val contentAssetRepo: ContentAssetRepo,
    private val prefs: AppPreferences
) : ViewModel() {

    private val mutableState = MutableStateFlow<ViewState>(ViewState.Idle)
    val state: StateFlow<ViewState> = mutableState

    sealed class ViewState {
        object Idle : ViewState()
        data class Loaded(val codeRevealCodeAsset: ContentAssetRCF, val promptAnimation: String?, val showPrompt: Boolean, val animations: List<String>, val tapCount: Int, val previouslyRevealed: Boolean) :
            ViewState() {
            /**
             * Taps index the interactions; with 3 interactions, tapCount runs 0..2, hasMoreTaps is
             * true for 0 and 1, and isLastTap is true for 2.
             */
            val hasMoreTaps get() = tapCount < codeRevealCodeAsset.interactions.size - 1
            val isFirstTap get() = tapCount == 0
            val isLastTap get() = tapCount == codeRevealCodeAsset.interactions.size - 1
        }

        object Error : ViewState()
    }

    fun onRevealTapped() {
        val current = mutableState.value as ViewState.Loaded
        // With exactly one animation the count never advances. On each advance, showPrompt is
        // taken from the interaction being moved to.
        if (current.animations.size != 1 && current.hasMoreTaps) {
            mutableState.value =
                current.copy(tapCount = current.tapCount + 1, showPrompt = current.codeRevealCodeAsset.interactions[current.tapCount + 1].showPrompt)
        }
        // The state is read again after a possible advance, so a tap from 1 to 2 of 3 records the
        // slot. The asset in current is the same one, so the hash matches.
        if ((mutableState.value as ViewState.Loaded).isLastTap) {
            val json: String = Gson().toJson(current.codeRevealCodeAsset, ContentAssetRCF::class.java)
            // The hash string is the same key applyAnimations checks to decide whether the asset
            // was revealed before.
            prefs.addRcfSlotId(json.hashCode().toString())
        }
    }

    /**
     * Fetches the prompt and interaction animations of the asset and publishes the resulting state
     */
    fun setCodeRevealAsset(revealCodeAsset: ContentAssetRCF) {
        viewModelScope.launch {
            // The prompt id is placed first, so the applyAnimations split depends on the fetch
            // returning animations in request order; a null prompt is dropped by filterNotNull.
            val animationIds: MutableList<String?> = mutableListOf(revealCodeAsset.promptAnimation)
            animationIds.addAll(revealCodeAsset.interactions.map { it.animation })
            contentAssetRepo
                .fetchZalmeLin(animationIds.filterNotNull().toTypedArray())
                .subscribe({ animations -> applyAnimations(revealCodeAsset, animations as List<RcfAnimation>) }, ::recordError)
        }
    }

    /**
     * The first fetched animation is the prompt one when the asset has a prompt;
     * the rest must match the interactions one to one
     */
    private fun applyAnimations(rcf: ContentAssetRCF, animations: List<RcfAnimation>) {
        val promptAnimation: String?
        val interactionAnimations = if (rcf.promptAnimation.isNullOrEmpty()) {
            promptAnimation = null
            animations
        } else {
            promptAnimation = animations.first().animation
            // Drops the prompt animation and leaves only the interaction ones.
            animations.toMutableList().apply { removeFirst() }
        }
        // For example, 3 interactions with only 2 fetched animations publishes Error instead of a
        // partial state.
        if (rcf.interactions.size != interactionAnimations.size) {
            mutableState.value = ViewState.Error
        } else {
            val json: String = Gson().toJson(rcf, ContentAssetRCF::class.java)
            val codeHash: Int = json.hashCode()
            val storedSlots = prefs.getRcfSlots()
            // With 4 interactions and a stored hash, the reveal starts at tap 3, where isLastTap
            // is already true.
            val startingTap =
                if (storedSlots?.contains(codeHash.toString()) == true) rcf.interactions.size - 1 else 0
            mutableState.value = ViewState.Loaded(
                codeRevealCodeAsset = rcf,
                promptAnimation = promptAnimation,
                animations = interactionAnimations.map { it.animation },
                showPrompt = rcf.interactions[startingTap].showPrompt,
                tapCount = startingTap,
                previouslyRevealed = prefs.getRcfSlots()?.contains(codeHash.toString()) == true
            )
        }
    }

    private fun recordError(e: Throwable) {
        CrashLogger.log(e)
    }
}
