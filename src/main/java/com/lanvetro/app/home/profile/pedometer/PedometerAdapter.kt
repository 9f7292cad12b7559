/*
 * Binds a fixed list of step challenges to pedometer rows and compares each challenge's target
 * with one step count given at construction. Rows below target show a progress bar and the steps
 * still needed. Rows at or above target hide the progress and show either a promo code that can be
 * copied or a callout text. Holders are recycled, so each branch sets the visibility of both the
 * progress and stats layouts.
 */
package com.lanvetro.app.home.profile.pedometer

import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.getSystemService
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.mobile.service.retro.model.pedometer.Challenge
import com.bumptech.glide.Glide
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.PedometerBinding
import java.text.NumberFormat
import app.checkout2.BrandUtils.runIfAllNonNull

/**
 * stepCount is one value shared by every row and is fixed for this adapter's lifetime, so a new
 * count needs a new adapter.
 */
class PedometerAdapter(private val challenges: List<Challenge>, private val stepCount: Int) :
    RecyclerView.Adapter<PedometerAdapter.ChallengeViewHolder>() {

    override fun getItemCount(): Int {
        return challenges.size
    }

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        holder.bind(challenges[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder {
        val binding = PedometerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChallengeViewHolder(binding)
    }

    inner class ChallengeViewHolder(val binding: PedometerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(challenge: Challenge) {
            with(binding) {

                distanceText.text = challenge.title
                challenge.description?.let {
                    goalText.text = it
                }

                if (challenge.challengeImageUrl == null) {
                    distanceIcon.visibility = View.GONE
                } else {
                    distanceIcon.visibility = View.VISIBLE
                    with(
                        Glide.with(root).load(challenge.challengeImageUrl).also {
                            // The size override is applied only when both width and height are
                            // present; if either is null, Glide sizes the image itself.
                            runIfAllNonNull(challenge.imageWidth, challenge.imageHeight) { width, height ->
                                it.override(width, height)
                            }
                        }
                    ) {
                        into(distanceIcon)
                    }
                }

                // The check is strict, so a count exactly equal to stepsToComplete is treated as
                // completed.
                if (stepCount < challenge.stepsToComplete) {
                    statsLayout.visibility = View.GONE
                    progressLayout.visibility = View.VISIBLE
                    // Integer math truncates toward zero. For example, 2,500 of 10,000 steps gives
                    // 2500*100/10000 = 25, and 2,999 of 10,000 gives 29.
                    val progress = stepCount * 100 / challenge.stepsToComplete
                    progressBar.progress = progress
                    // Formats the remaining steps with the default locale's grouping. For example,
                    // 10000 - 2500 shows as "7,500" in an English locale.
                    durationText.text = NumberFormat.getIntegerInstance()
                        .format(challenge.stepsToComplete - stepCount)
                } else {
                    progressLayout.visibility = View.GONE
                    statsLayout.visibility = View.VISIBLE
                    // Completed rows hide the challenge image even when one was just loaded above.
                    distanceIcon.visibility = View.GONE
                    if (!challenge.contentSlotId.isNullOrEmpty())
                        contentAssetBanner.loadContent(challenge.contentSlotId)

                    // The promo code is shown only when a code exists and there is no callout.
                    // When a callout is present, it takes precedence and the promo views are
                    // hidden.
                    if (challenge.stepsPromo != null && challenge.stepsPromoCallout == null) {
                        pedometerIcon.visibility = View.VISIBLE
                        caloriesText.visibility = View.VISIBLE
                        timeText.visibility = View.VISIBLE
                        stepCountIcon.visibility = View.VISIBLE
                        caloriesText.text = challenge.stepsPromo
                        // The label follows promoRedeemed, which is stored on the challenge
                        // object. Rebinding after a copy therefore still shows the copied text.
                        if (!challenge.promoRedeemed) timeText.text =
                            root.context?.getString(R.string.step_challenge_copy_code)
                        else timeText.text =
                            root.context?.getString(R.string.step_challenge_code_copied)

                        caloriesWrapper.setOnClickListener {
                            val clipBoard: ClipboardManager? = root.context.getSystemService()
                            // The clip label is the numeric value of android.R.attr.label
                            val clip = ClipData.newPlainText(
                                "16842753", challenge.stepsPromo
                            )
                            clipBoard?.setPrimaryClip(clip)
                            // This changes the model object held in the adapter's list, so later
                            // binds of this row read it as redeemed.
                            challenge.promoRedeemed = true
                            timeText.text =
                                root.context?.getString(R.string.step_challenge_code_copied)
                        }
                    } else {
                        pedometerIcon.visibility = View.GONE
                        // Clearing the text and the click listener stops a recycled holder from
                        // copying a code that belonged to another row.
                        caloriesText.text = ""
                        caloriesText.visibility = View.GONE
                        stepCountIcon.visibility = View.GONE
                        timeText.visibility = View.GONE
                        caloriesWrapper.setOnClickListener(null)
                        challenge.stepsPromoCallout?.let {
                            stepCountText.text = it
                        }
                    }
                }
            }
        }
    }
}
