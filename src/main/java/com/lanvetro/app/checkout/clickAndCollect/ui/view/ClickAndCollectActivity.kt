/*
 * Collection-point picker, opened from a fragment with startForResult and read back with
 * parseResult, both keyed on REQUEST_CODE. The lookup button sends the trimmed query to
 * getClickCollectLocations, and the answer fills LocationAdapter, which holds the single selected
 * location. A row tap enables the continue button, and each new list disables it again, which
 * keeps the button in step with the adapter's selection. The button returns the selection as an
 * extra.
 */
package com.lanvetro.app.checkout.clickAndCollect.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.BoopiFacadeProvider
import app.databinding.ClickAndCollectBinding
import app.databinding.ClickCollectCellBinding
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import dialogs.DialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Finds collection points near a postcode or town the customer types, lets one be picked and hands
 * it back to the delivery step.
 */
class ClickAndCollectActivity : AppCompatActivity() {

    companion object {
        /**
         * parseResult checks this code, so results meant for other screens give null.
         */
        const val REQUEST_CODE = 3001
        private const val EXTRA_LOCATION = "com.lanvetro.app.checkout.clickAndCollect.LOCATION"

        @JvmStatic
        fun startForResult(fragment: Fragment) {
            // The result arrives in the fragment's onActivityResult.
            fragment.startActivityForResult(Intent(fragment.requireContext(), ClickAndCollectActivity::class.java), REQUEST_CODE)
        }

        /** The location picked, when this is this screen's result and one was picked; else null. */
        @JvmStatic
        fun parseResult(requestCode: Int, resultCode: Int, data: Intent?): ClickCollectLocation? =
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // A null intent, a missing extra or an extra of another type gives null.
                data?.getSerializableExtra(EXTRA_LOCATION) as? ClickCollectLocation
            } else {
                // Covers other request codes and RESULT_CANCELED, which leaving by the toolbar or
                // back produces because no result is set then.
                null
            }
    }

    private lateinit var binding: ClickAndCollectBinding
    private val disposables = CompositeDisposable()
    private val adapter = LocationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClickAndCollectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.clickCollectToolbar.setNavigationOnClickListener { finish() }
        binding.clickCollectList.layoutManager = LinearLayoutManager(this)
        binding.clickCollectList.adapter = adapter
        binding.clickCollectLoading.visibility = View.GONE
        binding.clickCollectSelectContinueButton.isEnabled = false
        binding.clickCollectLookupButton.setOnClickListener { lookUp(binding.lookupEditText.text?.toString()?.trim().orEmpty()) }
        binding.clickCollectSelectContinueButton.setOnClickListener {
            // With nothing selected a tap does nothing.
            adapter.selected?.let { location ->
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_LOCATION, location))
                finish()
            }
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun lookUp(query: String) {
        // An empty query neither calls the server nor shows the loading indicator.
        if (query.isEmpty()) return
        binding.clickCollectLoading.visibility = View.VISIBLE
        disposables.add(
            BoopiFacadeProvider.getFacade(this).getClickCollectLocations(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ locations ->
                    binding.clickCollectLoading.visibility = View.GONE
                    adapter.setLocations(locations)
                    // setLocations has cleared the selection, so the button is disabled to match.
                    binding.clickCollectSelectContinueButton.isEnabled = false
                }, { error ->
                    binding.clickCollectLoading.visibility = View.GONE
                    // On error the previous list and selection stay.
                    DialogHelper.showError(this, error)
                })
        )
    }

    private inner class LocationAdapter : RecyclerView.Adapter<LocationAdapter.Holder>() {
        private var locations: List<ClickCollectLocation> = emptyList()
        /**
         * Changed only by a row tap and by setLocations, which resets it to null.
         */
        var selected: ClickCollectLocation? = null
            private set

        inner class Holder(val cell: ClickCollectCellBinding) : RecyclerView.ViewHolder(cell.rootView)

        fun setLocations(newLocations: List<ClickCollectLocation>) {
            locations = newLocations
            selected = null
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ClickCollectCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = locations.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val location = locations[position]
            holder.cell.title.text = location.description ?: location.supplier
            // Missing address parts are skipped: street "1 Main St", no city and postcode "AB1
            // 2CD" give "1 Main St, AB1 2CD".
            holder.cell.address.text = listOfNotNull(location.address?.street, location.address?.city, location.address?.postCode)
                .joinToString(", ")
            holder.cell.distance.visibility = View.GONE
            holder.cell.directionsButton.visibility = View.GONE
            holder.cell.moreInfoButton.visibility = View.GONE
            // Compared with equals, so the radio follows the selected location rather than a
            // position.
            holder.cell.radio.isChecked = location == selected
            holder.cell.rootView.setOnClickListener {
                selected = location
                binding.clickCollectSelectContinueButton.isEnabled = true
                // A full rebind unchecks the row that was selected before.
                notifyDataSetChanged()
            }
        }
    }
}
