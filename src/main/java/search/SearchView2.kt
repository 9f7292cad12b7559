/*
 * Declares what a search screen must render on top of BaseView: suggestion sets, query history,
 * errors, messages, a query, a single suggestion and visual search results with their source, plus
 * a call to hide progress.
 */
package search

import com.lanvetro.app.shop.search.SearchPresenterLogic
import com.lanvetro.app.shop.search.SearchSuggestionModel
import com.lanvetro.mobile.service.retro.model.StringEntity
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import base.BaseView

interface SearchView2 : BaseView {
    fun showSuggestions(suggestions: SearchSuggestionModel)
    fun showHistory(history: List<StringEntity>)
    fun showError(t: Throwable)
    fun showMessage(message: String)
    fun showQuery(query: String)
    fun showVisualSearchResults(visualSearchResults: ArrayList<VisualSearchPLPModel>, source: SearchPresenterLogic.SourceOfVisualSearch)
    fun showSuggestion(suggestion: String)
    fun hideProgress()
}
