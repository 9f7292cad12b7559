/*
 * Feeds a RecyclerView of one-line text rows that show either category suggestions for a search
 * term or past queries. setSuggestions and setHistory each clear the other source and refresh the
 * whole list, so at most one source is set. getItemCount and onBindViewHolder check the suggestion
 * model first and fall back to history. Taps go out through the two constructor callbacks: a
 * category row reports the term, category name and id, and a history row reports its text.
 */
package search

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.shop.search.SearchSuggestionModel
import com.lanvetro.mobile.service.retro.model.StringEntity
import com.lanvetro.mobile.service.retro.model.results.SearchSuggestionsResult
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.ColorNameFormatter
import app.widgets.GenericViewHolder

internal class SearchSuggestionAdapter(
    val onCategorySelected: ((query: String, categoryName: String, categoryId: String) -> Unit)?,
    private val onQuerySelected: ((query: CharSequence) -> Unit)?
) : RecyclerView.Adapter<GenericViewHolder<*>>() {

    private var suggestionModel: SearchSuggestionModel? = null
    private var history: List<String>? = null

    override fun getItemCount(): Int {
        // A set model whose refinements are null counts as 0 rows, because setSuggestions always
        // clears history.
        return suggestionModel?.refinements?.size ?: history?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericViewHolder<*> {
        // The cast requires row_search_suggestion to have an AppCompatTextView root, and
        // onBindViewHolder casts the holder's view back the same way.
        return GenericViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_search_suggestion, parent, false) as AppCompatTextView)
    }

    override fun onBindViewHolder(holder: GenericViewHolder<*>, position: Int) {
        val itemView = holder.view as AppCompatTextView
        suggestionModel?.let {
            bindSuggestionItem(itemView, it, position)
        } ?: run {
            history?.let {
                bindHistoryItem(itemView, it[position])
            }
        }

    }

    /**
     * Build the category text string appearance
     * @param context used to get resources and specialized fonts
     * @param refinement descriptor object for an individual category
     * @return SpannableString
     */
    fun buildCategoryText(context: Context, searchTerm: String, refinement: SearchSuggestionsResult.Categories): Spannable {
        val fullName: String = String.format(context.getString(R.string.search_term_in_category_zero), searchTerm, refinement.name)
        val fullNameSpannable = SpannableString(fullName)
        // The highlight covers characters 0 until searchTerm.length of the formatted text. For the
        // term boots that is the first five characters, so it marks the term only when the format
        // string puts it first.
        fullNameSpannable.setSpan(ColorNameFormatter.TextFormatter.getHighlightSpan(context), 0, searchTerm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return fullNameSpannable
    }

    /**
     * Bind an individual search suggestion
     * @param view the view that holds the full suggestion
     * @param searchSuggestionModel a parsed hierarchy of search suggestions
     * @param position the index of the suggestion within search results
     */
    fun bindSuggestionItem(view: AppCompatTextView, searchSuggestionModel: SearchSuggestionModel, position: Int) {
        view.text = buildCategoryText(view.context, searchSuggestionModel.searchTerm, searchSuggestionModel.refinements[position])
        // The listener reads the refinement at the captured position. The screen is tracked on
        // every tap, but the callback fires only when both the name and the id are non-null.
        view.setOnClickListener {
            Analytics.trackScreen(ScreenValue.PLP_SEARCH_RESULTS)
            val categoryName = searchSuggestionModel.refinements[position].name
            if (categoryName != null) {
                val categoryId = searchSuggestionModel.refinements[position].id
                if (categoryId != null) {
                    onCategorySelected?.invoke(searchSuggestionModel.searchTerm, categoryName, categoryId)
                }
            }
        }
    }

    fun bindHistoryItem(view: AppCompatTextView, entry: String) {
        view.text = entry
        view.setOnClickListener {
            onQuerySelected?.invoke(entry)
        }
    }

    fun setSuggestions(suggestionModel: SearchSuggestionModel) {
        history = null
        this.suggestionModel = suggestionModel
        this.notifyDataSetChanged()
    }

    fun setHistory(history: List<StringEntity>) {
        suggestionModel = null
        // Only each entity's string is kept, and notifyDataSetChanged redraws all rows because the
        // row count may change completely.
        this.history = history.map{ entity -> entity.string }
        this.notifyDataSetChanged()
    }
}
