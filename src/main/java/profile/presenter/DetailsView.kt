/*
 * A screen that reports its readiness and renders profile detail models.
 */
package profile.presenter

import com.lanvetro.app.home.profile.details.DetailsRenderModel
import app.ui.fragment.ViewReadiness

interface DetailsView : ViewReadiness {
  fun render(model: DetailsRenderModel)
}
