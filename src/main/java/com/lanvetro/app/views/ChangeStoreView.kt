/*
 * Shows the selected store and lets the user change it through a popup. On construction it
 * inflates its binding and gets the activity-scoped StartupViewModel. It then observes
 * selectedStore, so every emission rebinds the flag and name, asks the view model to load the
 * current selection, and opens the picker when the root layout is tapped.
 */
package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.core.RepoFactory
import app.databinding.StoreLocalePopupBinding
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.utils.PopupHelper

class ChangeStoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: StoreLocalePopupBinding
    val viewModel: StartupViewModel

    private fun onStoreChanged(store: com.lanvetro.app.home.profile.appsettings.Store) {
        bindStore(store)
    }

    init {
        val inflater = LayoutInflater.from(context)
        val handler = RepoFactory.createStartupHandler(context)
        binding = app.databinding.StoreLocalePopupBinding.inflate(inflater, this, true)
        // The context is cast to FragmentActivity and LifecycleOwner, so this view must be
        // inflated with an activity context. Other views in the same activity get the same view
        // model instance.
        viewModel = ViewModelProvider(context as FragmentActivity, handler).get(StartupViewModel::class.java)
        viewModel.selectedStore.observe(context as LifecycleOwner) {
            onStoreChanged(it)
        }
        viewModel.loadSelectedStore()
        binding.rootLayout.setOnClickListener {
            showStorePicker(context, it)
        }
    }

    private fun showStorePicker(context: Context, view: View) {
        val stores = viewModel.getStores()
        // The popup gets store names and the currently selected name. The chosen index is mapped
        // back through a fresh getStores() call, which relies on both lists having the same order.
        PopupHelper.showPopup(context, stores.map { it.name }, this, viewModel.selectedStore.value?.name) { index ->
            viewModel.selectStore(viewModel.getStores()[index])
        }
    }

    fun bindStore(store: com.lanvetro.app.home.profile.appsettings.Store) {
        with(binding) {
            setFlag(viewModel.getStoreIcon(store))
            setLocaleName(viewModel.getStoreName(store))
            executePendingBindings()
        }
    }
}
