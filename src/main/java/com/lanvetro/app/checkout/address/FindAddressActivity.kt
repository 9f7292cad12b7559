/*
 * Looks addresses up as the customer types and returns the one picked. Text of three or more
 * trimmed characters goes to findMagicAddresses with the country extra and the customer id, and
 * the answers fill the suggestion list. A picked suggestion is either searched into or fetched in
 * full, turned into an OrderAddress and written back into the field. chosenAddress and chosenText
 * tie the choice to the field's text, so editing the text drops the choice and disables submit.
 * Each new search clears the earlier requests, so only the latest answer reaches the list.
 */
package com.lanvetro.app.checkout.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.BoopiFacadeProvider
import app.core.AppPreferences
import app.databinding.FindAddressBinding
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddress
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion
import dialogs.DialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Finds an address from what the customer types (in the country the form had chosen), lets one be
 * picked and hands it back as an OrderAddress under ADDRESS.
 */
class FindAddressActivity : AppCompatActivity() {

    companion object {
        const val COUNTRY_CODE = "com.lanvetro.app.checkout.address.FindAddressActivity.COUNTRY_CODE"
        const val ADDRESS = "com.lanvetro.app.checkout.address.FindAddressActivity.ADDRESS"
    }

    private lateinit var binding: FindAddressBinding
    private val disposables = CompositeDisposable()
    private val suggestions = SuggestionAdapter()
    /**
     * Set only by a full-address lookup; null means no choice and keeps submit disabled.
     */
    private var chosenAddress: OrderAddress? = null
    /**
     * The exact label written into the field for the choice, compared with the field to tell
     * whether the customer has edited it since.
     */
    private var chosenText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FindAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progressContainer!!.visibility = View.GONE
        binding.submitButton!!.isEnabled = false
        binding.backButton!!.setOnClickListener { finish() }
        // Emptying the field runs afterTextChanged, which drops any choice.
        binding.clearIcon!!.setOnClickListener { binding.searchField!!.setText("") }
        binding.recycler!!.layoutManager = LinearLayoutManager(this)
        binding.recycler!!.adapter = suggestions
        binding.searchField!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()?.trim().orEmpty()
                // Compares the untrimmed text. When a pick writes its label, chosenText and
                // chosenAddress are already set, so the choice survives and, being non-null,
                // blocks a new search.
                if (chosenAddress != null && s?.toString() != chosenText) {
                    chosenAddress = null
                    binding.submitButton!!.isEnabled = false
                }
                // Fewer than three characters, such as "ab", search nothing and leave the old
                // suggestions listed; "abc" searches.
                if (text.length >= 3 && chosenAddress == null) search(text)
            }
        })
        binding.submitButton!!.setOnClickListener {
            // With no choice a tap does nothing.
            chosenAddress?.let { address ->
                setResult(Activity.RESULT_OK, Intent().putExtra(ADDRESS, address))
                finish()
            }
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun search(text: String) {
        // A missing extra sends an empty country.
        val country = intent.getStringExtra(COUNTRY_CODE).orEmpty()
        // Clear disposes every request still running, so a slower earlier answer cannot overwrite
        // newer suggestions; the container stays usable for the add below.
        disposables.clear()
        disposables.add(
            BoopiFacadeProvider.getFacade(this)
                .findMagicAddresses(text, country, AppPreferences.getInstance(this).customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found -> suggestions.setItems(found) }, { error -> DialogHelper.showError(this, error) })
        )
    }

    /** An address is looked up in full and becomes the choice; a group of addresses is searched into. */
    private fun onSuggestionPicked(suggestion: MagicAddressSuggestion) {
        // A suggestion that is not an address searches its text, replacing the list and leaving
        // the field as it is.
        if (!suggestion.isAddress) {
            search(suggestion.text)
            return
        }
        binding.progressContainer!!.visibility = View.VISIBLE
        disposables.add(
            BoopiFacadeProvider.getFacade(this).getMagicAddress(suggestion.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ address ->
                    binding.progressContainer!!.visibility = View.GONE
                    chosenAddress = toOrderAddress(address)
                    // The label joins the non-empty text and description: "10 High St" and
                    // "London" give "10 High St, London", and an empty description gives "10 High
                    // St".
                    binding.searchField!!.setText(listOf(suggestion.text, suggestion.description).filter { it.isNotEmpty() }.joinToString(", ").also { chosenText = it })
                    suggestions.setItems(emptyList())
                    binding.submitButton!!.isEnabled = true
                }, { error ->
                    binding.progressContainer!!.visibility = View.GONE
                    DialogHelper.showError(this, error)
                })
        )
    }

    private fun toOrderAddress(address: MagicAddress) = OrderAddress().apply {
        company_name = address.company
        address1 = address.line1
        // Joins the non-null, non-blank second and third lines: line2 "Flat 2" with a blank line3
        // gives "Flat 2", and when nothing is left the result is null, not an empty string.
        address2 = listOfNotNull(address.line2, address.line3).filter { it.isNotBlank() }.joinToString(", ").ifEmpty { null }
        city = address.city
        state_code = address.province
        postal_code = address.postCode
        // Falls back to the country the screen was started with.
        country_code = address.countryCode ?: intent.getStringExtra(COUNTRY_CODE)
    }

    private inner class SuggestionAdapter : RecyclerView.Adapter<SuggestionAdapter.Holder>() {
        private var items: List<MagicAddressSuggestion> = emptyList()

        inner class Holder(val text: AppCompatTextView) : RecyclerView.ViewHolder(text)

        fun setItems(newItems: List<MagicAddressSuggestion>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            AppCompatTextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Rows are built in code with 16 dp of padding; at density 2.0 that is 32 pixels.
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
        )

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.text.text = listOf(item.text, item.description).filter { it.isNotEmpty() }.joinToString(", ")
            // Rebound on every bind so that a recycled row picks its current item.
            holder.text.setOnClickListener { onSuggestionPicked(item) }
        }
    }
}
