/*
 * Shows a bottom sheet asking the user to log in, with its icon and message picked by the feature
 * that needs an account. show builds the sheet from the login-prompt layout and fills in the icon
 * and text for the given PromptType. Some types get brand-specific wording. It then wires the
 * login and close buttons and displays the sheet. Login opens LoginActivity and dismisses the
 * sheet, while close only dismisses it.
 */
package com.lanvetro.app.views.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.app.views.dialog.LoginPromptDialog.PromptType.*
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import widgets.FiskBottomSheetDialog

class LoginPromptDialog {

	/**
	 * Names the feature that asked for login, and this decides the icon and message shown.
	 */
	enum class PromptType {
		WISHLIST,
		BAG,
		PROFILE,
		NOTIFY,
		PEDOMETER,
		PREMIER,
		SHOPPABLE
	}

	fun show(promptType: PromptType, activity: Activity) {

		val dialog = FiskBottomSheetDialog(activity, R.layout.dialog_login_prompt, R.style.AppTheme)

		when (promptType) {
			WISHLIST -> {
				dialog.view.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_wishlist)

				// This brand's wishlist prompt says "crushes"; every other brand gets the wishlist
				// wording.
				if (BrandUtils.isNastyGal()) {
					dialog.view.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.Pleaselog_in_to_create_and_use_your_crushes)
				} else {
					dialog.view.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.Pleaselog_in_to_create_and_use_your_wishlist)
				}
			}
			// These three types share the bag icon and the bag message.
			BAG, PREMIER, SHOPPABLE -> {
				dialog.view.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_bag)
				dialog.view.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.Pleaselog_in_to_create_and_use_your_bag)
			}
			PROFILE -> {
				dialog.view.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_profile)
				dialog.view.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.Pleaselog_in_to_view_your_Profile)
			}
			NOTIFY -> {

				dialog.view.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_notify_me)

				// LanvetroMan users get the "drops" wording; every other brand gets the
				// "collections" wording.
				if (BrandUtils.isLanvetroMan()) {
					dialog.view.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.notify_notloggedin_prompt_drops)
				} else {
					dialog.view.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.notify_notloggedin_prompt_collections)
				}
			}
			PEDOMETER -> {
				dialog.view.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_exclamation)
				dialog.view.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.step_challenge_login_to_join)
			}
		}

		dialog.view.findViewById<View>(R.id.dialog_login_prompt_login_button).setOnClickListener {
			onLoginClicked(activity, dialog, it)
		}

		dialog.view.findViewById<View>(R.id.dialog_login_prompt_close_button).setOnClickListener { view ->
			onCloseClicked(dialog, view)
		}

		dialog.show()
	}

	/**
	 * The handlers take everything they use as parameters and touch no state of a
	 * LoginPromptDialog.
	 */
	companion object {
		private fun onLoginClicked(activity: Activity, dialog: FiskBottomSheetDialog, view: View) {
			// The sheet is dismissed straight after the login screen starts, without waiting for
			// any login result.
			LoginActivity.start(activity, 22)
			dialog.dismiss()
		}

		private fun onCloseClicked(dialog: FiskBottomSheetDialog, view: View) {
			dialog.dismiss()
		}
	}
}
