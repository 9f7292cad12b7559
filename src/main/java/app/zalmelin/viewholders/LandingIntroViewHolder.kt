/*
 * Shows the landing intro: a heading that is an image or, when no image URL applies, title text,
 * plus an optional description and label, each aligned by its own justification. Every part sets
 * its visibility in both branches because the holder is reused.
 */
package app.zalmelin.viewholders

import android.view.View
import app.content.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro
import app.databinding.AssetLandingIntroBinding
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.GlideImageView

class LandingIntroViewHolder(private val binding: AssetLandingIntroBinding) : ContentAssetViewHolder(binding.root) {
    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        val repo = SettingsRepo(binding.root.context)
        val landingIntro = data as ContentAssetLandingIntro
        binding.setLandingIntro(landingIntro)

        // When SettingsRepo's cartCount equals 2, darkModeImage is used, otherwise image. If the
        // chosen URL is null, the title text is shown instead.
        val imageUrl: String? = if (repo.cartCount == 2) landingIntro.darkModeImage else landingIntro.image

        // The whole item is hidden only when all four values are null; empty strings still count
        // as present.
        if (landingIntro.title == null && imageUrl == null && landingIntro.description == null && landingIntro.label == null) {
            binding.root.visibility = View.GONE
        } else {
            binding.root.visibility = View.VISIBLE
        }

        // Title text appears only when there is no image, so the image takes the title's place.
        if (landingIntro.title != null && imageUrl == null) {
            binding.actionText.text = landingIntro.title
            binding.actionText.visibility = View.VISIBLE
            binding.actionText.setGravity(landingIntro.titleJustification)
        } else {
            binding.actionText.visibility = View.GONE
        }

        if (imageUrl != null) {
            GlideImageView.loadImage(binding.topTitleImage, imageUrl)
            binding.topTitleImage.visibility = View.VISIBLE
        } else {
            binding.topTitleImage.visibility = View.GONE
        }

        if (landingIntro.description != null) {
            binding.titleText.text = landingIntro.description
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.setGravity(landingIntro.descriptionJustification)
        } else {
            binding.titleText.visibility = View.GONE
        }

        if (landingIntro.label != null) {
            binding.subtitleText.text = landingIntro.label
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.setGravity(landingIntro.labelJustification)
        } else {
            binding.subtitleText.visibility = View.GONE
        }
    }

    override fun recycle() {
    }
}
