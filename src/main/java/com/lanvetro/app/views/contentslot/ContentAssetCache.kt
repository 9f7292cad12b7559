package com.lanvetro.app.views.contentslot

import android.content.Context
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import app.core.AppPreferences
import app.checkout2.NumberFormatter
import java.util.Date

class ContentAssetCache {

	companion object {
		private var instance: ContentAssetCache? = null
		/**
		 * This is evaluated on each access, so every default expiry counts from the moment
		 * it is read.
		 */
		val defaultExpiry get() = NumberFormatter.daysFromNow(15)

		/** Expiry of the menu asset's disk copy; null until a menu load has finished. */
		var menuSlotDateToExpiryFromDisk: Date? = null

		/**
		 * The instance is created lazily on first call and reused afterwards.
		 */
		fun getInstance(): ContentAssetCache {
			if (instance == null) {
				instance = ContentAssetCache()
			}

			return instance!!
		}
	}

	fun storeAsset(context: Context, asset: ContentAssetResult, expiryDate: Date = defaultExpiry) {
		AppPreferences.getInstance(context).addAsset(asset, expiryDate)
	}

	fun clearAll(context: Context) {
		AppPreferences.getInstance(context).clearAssets()
	}

	fun getAsset(context: Context, assetId: String): ContentAssetResult? {
		return AppPreferences.getInstance(context).getAssetById(assetId)
	}
}
