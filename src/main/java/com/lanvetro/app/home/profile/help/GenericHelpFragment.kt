/*
 * Shows a help page as a list of content assets, built from navigation arguments. onCreateView
 * creates the view model through a factory that RepoFactory builds from those arguments.
 * onViewCreated sets up the toolbar and list, observes the view model's state and starts a load.
 * Loading shows the zero-state loader, Loaded hides it and passes the asset to the adapter, and
 * Error shows a retry that loads again.
 */
package com.lanvetro.app.home.profile.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.HelpGenericHolderBinding
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import app.checkout2.AppBarScrollHelper
import app.checkout2.ViewUtils
import help.ContentAssetAdapter2
import help.HelpDetailArgs
import help.HelpDetailViewModel
import app.core.RepoFactory

class GenericHelpFragment : Fragment() {
    /**
     * Reading the arguments throws IllegalStateException when the fragment has none.
     */
    private val navArgs: HelpDetailArgs by
    NavArgsLazy(HelpDetailArgs::class) { arguments ?: throw IllegalStateException("Fragment $this has null arguments") }

    private lateinit var viewModel: HelpDetailViewModel
    private lateinit var binding: HelpGenericHolderBinding
    /**
     * Assigned only in setupViews, so a Loaded state must not reach showContent before setupViews
     * has run.
     */
    lateinit var adapter: ContentAssetAdapter2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HelpGenericHolderBinding.inflate(LayoutInflater.from(context))
        // Runs here so viewModel exists before onViewCreated observes it.
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        // Loading shows the loader, Loaded the content and Error the error with a retry.
        viewModel.result.observe(viewLifecycleOwner) { state ->
            if (state == HelpDetailViewModel.AssetState.Loading) {
                showZeroState()
            } else if (state is HelpDetailViewModel.AssetState.Loaded) {
                hideZeroState()
                showContent(state.contentAsset)
            } else if (state == HelpDetailViewModel.AssetState.Error) {
                binding.zeroState.showError { viewModel.loadAssets() }
            }
        }
        // Called on every view creation, so recreating the view reloads even if the view model is
        // kept by its provider.
        viewModel.loadAssets()
    }

    private fun initViewModel() {
        // The returned object is used as the ViewModelProvider factory. The provider only calls it
        // when this fragment has no HelpDetailViewModel yet.
        val repo = RepoFactory.createSearchResultsSource(requireContext(), navArgs)
        viewModel = ViewModelProvider(this, repo)
            .get(HelpDetailViewModel::class.java)
    }

    private fun showZeroState() {
        binding.zeroState.showLoading()
    }


    private fun hideZeroState() = binding.zeroState.hide()

    private fun showContent(result: ContentAssetResult) {
        adapter.addAsset(result)
    }

    private fun setupViews() {
        (activity as? HomeActivity)?.setupToolbar(binding.appBar.toolbar)

        (activity as? AppCompatActivity)
            ?.supportActionBar
            ?.title = ViewUtils.fromHtml(navArgs.title ?: "").toString()

        with(binding.helpList) {
            layoutManager = LinearLayoutManager(this@GenericHelpFragment.context, LinearLayoutManager.VERTICAL, false)
            // Each call makes a new adapter, which replaces the one kept in the field.
            this@GenericHelpFragment.adapter = ContentAssetAdapter2()
            adapter = this@GenericHelpFragment.adapter
        }

        AppBarScrollHelper.attach(binding.helpList, binding.appBar.appBar)
    }
}
