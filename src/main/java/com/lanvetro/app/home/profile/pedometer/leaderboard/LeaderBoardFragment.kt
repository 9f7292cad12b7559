/*
 * Shows a pedometer challenge leaderboard and the current customer's rank. It inflates a
 * data-bound layout, gets a PedometerViewModel from a factory built by RepoFactory, and connects
 * the toolbar to navigation. observeViewModel subscribes to four LiveData streams. The customer
 * rank and the challenge period both lead to showCurrentCustomer, which sets the days-left label
 * and the bound customer. The leaderboard fills a RecyclerView and a subtitle, and an error state
 * shows an error view whose button navigates back.
 */
package com.lanvetro.app.home.profile.pedometer.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.databinding.LeaderboardBinding
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.pedometer.PedometerViewModel
import com.lanvetro.app.home.profile.pedometer.State
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoard
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer
import com.poqstudio.app.platform.lanvetro.R
import leaderboard.LeaderBoardAdapter
import leaderboard.LeaderBoardFragmentArgs
import app.checkout2.NumberFormatter
import app.checkout2.Resource
import app.checkout2.BrandUtils.runIfAllNonNull
import app.core.RepoFactory
import app.core.BrandConfig

class LeaderBoardFragment : Fragment() {

    /**
     * Arguments are read from the fragment's arguments bundle on first access, which happens only
     * when the ViewModel has no pedometer id yet.
     */
    private val navArgsLazy: LeaderBoardFragmentArgs by navArgs()

    /**
     * Assigned only inside the context check in onViewCreated, and observeViewModel runs only
     * after that assignment.
     */
    private lateinit var viewModel: PedometerViewModel
    private lateinit var binding: LeaderboardBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached here because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_leader_board, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        context?.let {
            // The provider is scoped to this fragment, so a recreated view can get back the same
            // ViewModel and the state it already loaded.
            viewModel = RepoFactory.createStepCounterSource(it).let { factory ->
                ViewModelProvider(this, factory).get(PedometerViewModel::class.java)
            }

            observeViewModel()

            // Destinations in this set get no Up arrow on the toolbar; the fallback listener
            // returning false means a failed navigate-up is not handled any further.
            val topLevelDestinations = BrandConfig.getNavItemIds()
            val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()

            binding.toolbarBinding.toolbar.let { toolbar ->
                val navController = findNavController()
                NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration)
            }
            (activity as? HomeActivity)?.setupToolbar(binding.toolbarBinding.toolbar)

            (activity as? androidx.appcompat.app.AppCompatActivity)?.supportActionBar?.title = getString(R.string.leader_board_title)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Only a missing or blank id loads the challenge of the navigation arguments (its
            // period gives the days left), so a ViewModel kept across recreation keeps the one it holds.
            if (pedometerAssetId.isNullOrBlank())
                navArgsLazy.pedometerAssetId?.let { loadPedometer(it) }
            // the challenge may come after the customer's rank: the days left follow it
            challengePeriod.observe(viewLifecycleOwner, { binding.customer?.let { showCurrentCustomer(it) } })

            // Both this stream and challengePeriod call showCurrentCustomer, so whichever arrives
            // second redraws the label with complete data.
            loadCustomerRank().observe(viewLifecycleOwner, { showCurrentCustomer(it) })
            leaderBoard.observe(viewLifecycleOwner, { populateLeaderBoard(it) })
            state.observe(viewLifecycleOwner, { state: Resource<State> ->
                if (state.data == State.SHOW_ERROR) showError()
            })
        }
    }

    private fun populateLeaderBoard(leaderBoard: LeaderBoard) {

        // Only filled in when both the customer list and the current rank are present
        runIfAllNonNull(leaderBoard.customerList, leaderBoard.currentCustomerRank) { customerList, currentCustomerRank ->
            binding.leaderboardList.apply {

                // A new adapter is built on every leaderboard emission, holding the customer list
                // and the current rank.
                adapter =
                    LeaderBoardAdapter(
                        customerList,
                        currentCustomerRank
                    )
                layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
                addItemDecoration(
                    androidx.recyclerview.widget.DividerItemDecoration(
                        context,
                        androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
                    )
                )
            }
            // The first value is the number of customers in the list, so a list of 3 entries gives
            // "3"; the list is known to be non-null inside this block.
            binding.subtitle.text = requireContext().getString(
                R.string.leader_board_count,
                leaderBoard.customerList?.size.toString(),
                leaderBoard.roundedSize(requireContext())
            )
        }
    }

    private fun showCurrentCustomer(customer: LeaderBoardCustomer) {

        // The label shows the days from now until the challenge end; a null or empty end, or a
        // period not loaded yet, shows "0".
        if (viewModel.challengePeriod.value?.end.isNullOrEmpty().not()) {
            viewModel.challengePeriod.value?.end?.let { end ->
                binding.setLabel(NumberFormatter.daysUntil(end, null).toString())
            }
        } else {
            binding.setLabel("0")
        }
        binding.setCustomer(customer)
    }

    private fun showError() {
        // The zero-state view is hidden and then shown again in its error form; its OK button pops
        // this screen.
        binding.zeroStateView.hide()
        binding.zeroStateView.showError(
            context?.getString(R.string.Somethingwent_wrong_Please_try_again_later),
            context?.getString(R.string.generic_dialog_btn_ok)
        ) {
            findNavController().navigateUp()
        }
    }
}
