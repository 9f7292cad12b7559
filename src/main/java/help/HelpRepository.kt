/*
 * Passes a help id straight to BoopiFacade.getContentAsset and returns that Single unchanged.
 */
package help

import io.reactivex.Single
import com.lanvetro.mobile.service.retro.BoopiFacade
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

class HelpRepository(private val api: BoopiFacade) {

    fun fetchAsset(helpId: String): Single<ContentAssetResult> {
        return api.getContentAsset(helpId)
    }
}
