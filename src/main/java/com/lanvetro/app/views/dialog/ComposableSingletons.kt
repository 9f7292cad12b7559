/*
 * Holds two composable lambdas. One is a close icon tinted with the current SFCC icon colour. The
 * other is an SFCCDialog built from fixed literal strings, with empty click handlers and visible
 * set to false.
 */
package com.lanvetro.app.views.dialog

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.poqstudio.app.platform.lanvetro.R
import com.lanvetro.app.utils.compose.getLocalSFCCColors

class ComposableSingletons {
	companion object SFCCDialogKt {
		//region *** composable lambdas

		val `lambda-1`: @Composable () -> Unit = {
			Icon(
				painter = painterResource(id = R.drawable.ic_close),
				contentDescription = null,
				tint = getLocalSFCCColors().current.iconTint
			)
		}

		val `lambda-2`: @Composable () -> Unit = {
			SFCCDialog(
				title = "Title",
				label = "Label",
				action1 = "Action 1",
				action1Clicked = {

				}, action2 = "Action 2", action2Clicked = {

				}, onCloseClicked = {

				},
				visible = false
			)
		}

		//endregion
	}
}
