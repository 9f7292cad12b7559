package com.lanvetro.app.shop.search

import com.lanvetro.mobile.service.retro.model.results.SearchSuggestionsResult
import java.io.Serializable

/**
 * @property refinements list of suggested search categories for the user input
 */
class SearchSuggestionModel(val searchTerm: String, val refinements: List<SearchSuggestionsResult.Categories>) : Serializable
