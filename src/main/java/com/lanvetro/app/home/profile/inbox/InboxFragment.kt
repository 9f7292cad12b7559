/*
 * Shows the inbox tab of the bottom navigation, driven by an InboxViewModel. onCreateView inflates
 * the data-bound layout and obtains the view model. onViewCreated then sets up the toolbar and
 * subscribes to the view model, so the observers need the binding and view model to exist first.
 * Each observer forwards to a handler: states render as error, empty or go-home, lists fill the
 * RecyclerView, a selected message opens its own screen, links open in a web view or as a
 * deeplink, and the unread count is posted. The message list and the zero-state view swap
 * visibility depending on which of them was shown last.
 */
package com.lanvetro.app.home.profile.inbox

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.ContentAssetWebViewActivity
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.mobile.service.retro.model.inbox.Message
import com.google.gson.Gson
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import app.checkout2.Resource
import app.checkout2.AppBarScrollHelper
import androidx.core.content.ContextCompat
import app.core.RepoFactory
import app.databinding.AbstractInboxBinding
import inbox.InboxFragmentDirections
import inbox.InboxMessagesAdapter
import app.inbox.InboxViewModel

class InboxFragment : BottomNavFragment() {

    private lateinit var viewModel: InboxViewModel
    private lateinit var binding: AbstractInboxBinding

    override val selectedTabIndex: Int
        get() = 4

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Track Analytics fragment page view
        Analytics.trackScreen(ScreenValue.INBOX)

        binding = DataBindingUtil.inflate<AbstractInboxBinding>(inflater, R.layout.fragment_inbox, container, false).apply {
            // ViewModelProvider is scoped to this fragment and uses the factory from
            // RepoFactory.createBagSource, so a recreated view gets the same view model for as
            // long as the fragment lives.
            viewModel = RepoFactory.createBagSource(requireContext()).let {
                ViewModelProvider(this@InboxFragment, it).get(InboxViewModel::class.java)
            }
            setMessage(this@InboxFragment.viewModel)
            // This lets the layout's bindings observe LiveData from the view model passed in
            // through setMessage.
            lifecycleOwner = this@InboxFragment
            // The zero state starts hidden and appears only when render receives an error or
            // no-messages state.
            zeroState.hide()
            // The divider is hidden for Lanvetro and shown for other brands.
            inboxDivider.visibility = if (BrandUtils.isLanvetro()) View.GONE else View.VISIBLE
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setupToolbar(binding.appBar.toolbar)
        observeViewModel()
        AppBarScrollHelper.attach(binding.messagesScrollView, binding.appBar.appBar)
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Observing with viewLifecycleOwner removes these observers when the view is
            // destroyed, so a recreated view subscribes again without duplicates.
            observableState.observe(viewLifecycleOwner) { state ->
                handleState(state)
            }
            // loadMessages() is called each time the view is created, and its returned LiveData is
            // observed.
            loadMessages().observe(viewLifecycleOwner) { list ->
                handleMessages(list)
            }
            selectedMessage.observe(viewLifecycleOwner) { message ->
                handleMessage(message)
            }
            validUrl.observe(viewLifecycleOwner) { url ->
                handleContentLink(url)
            }
            urlEvent.observe(viewLifecycleOwner) { event ->
                handleUriEvent(event)
            }
            unreadCount.observe(viewLifecycleOwner) { count ->
                handleBadgeCount(count)
            }
        }
    }

    private fun handleState(state: ObservableState) {
        render(state)
    }

    private fun handleMessages(messages: List<Message>) {
        showMessages(messages)
    }

    private fun handleMessage(message: Message?) {
        openMessage(message)
    }

    private fun handleUriEvent(resource: Resource<String?>?) {
        openUri(resource)
    }

    private fun handleContentLink(url: String?) {
        ContentAssetWebViewActivity.goToWebViewWithUrl(context, url)
    }

    private fun handleBadgeCount(count: Int) {
        postInboxCount(count)
    }

    /**
     * Opens the uri carried by the event as a deeplink
     */
    private fun openUri(urlAsEvent: Resource<String?>?) {
        // A null event or an event with null data is ignored. Otherwise the string is parsed as a
        // Uri and handed to HomeActivity as a deeplink with no extra bundle.
        val url = urlAsEvent?.data ?: return
        (activity as HomeActivity).navigateToDeeplink(Uri.parse(url), bundle = null)
    }

    /**
     * Navigates to the selected message
     */
    private fun openMessage(message: Message?) {
        if (message == null) return
        val directions = InboxFragmentDirections.navigateToMessage()
        // The message travels to the message screen as a JSON string in the navigation argument.
        val messageJson = Gson().toJson(message, Message::class.java)
        directions.setMessage(messageJson)
        findNavController().navigate(directions)
        // Clearing the selection stops LiveData from redelivering the same message when the view
        // is observed again, which would otherwise navigate to it twice. The null that comes back
        // is ignored by the check at the top.
        viewModel.selectedMessage.setValue(null)
    }

    /**
     * Displays recyclerview with messages
     */
    private fun showMessages(messages: List<Message>) {
        binding.zeroState.hide()

        with(binding.messagesScrollView) {
            visibility = View.VISIBLE
            binding.messageList.apply {
                layoutManager = LinearLayoutManager(context)
                // The list can be delivered more than once, and this check keeps a single divider.
                // The adapter is replaced each time and gets its own ArrayList copy of the
                // messages.
                if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                adapter = InboxMessagesAdapter(ArrayList(messages), viewModel)
            }
        }

        // Tracking runs on every delivered list, including repeats after the view is recreated.
        viewModel.trackInboxLoaded(messages)
    }

    private fun showError() {
        binding.zeroState.hide()
        // The OK action leaves the inbox by popping the back stack.
        binding.zeroState.showError(
                message = context?.getString(R.string.Somethingwent_wrong_Please_try_again_later),
                actionText = context?.getString(R.string.generic_dialog_btn_ok)
        ) {
            findNavController().popBackStack()
        }
    }

    /**
     * Lanvetro shows a static mail icon at size 40, and other brands show a Lottie animation at 60.
     * No reset button is shown.
     */
    private fun showEmptyState() {
        binding.zeroState.showError(
                message = resources.getString(R.string.inbox_nomessages),
                actionText = null,
                image = if (BrandUtils.isLanvetro()) R.drawable.ic_mail else null,
                imageWidthDp = if (BrandUtils.isLanvetro()) 40 else 60,
                imageHeightDp = if (BrandUtils.isLanvetro()) 40 else 60,
                animation = if (BrandUtils.isLanvetro()) null else R.raw.lottie_empty_inbox,
                backgroundColor = ContextCompat.getColor(requireContext(), R.color.emptyScreenBackground),
                action = null
        )
        // The list is hidden so that only the empty state is visible.
        binding.messagesScrollView.visibility = View.GONE
    }

    private fun render(state: ObservableState) {
        // SHOW_ERROR and SHOW_NO_MESSAGES switch the visible view, and GO_HOME navigates to the
        // home destination. Any other state leaves the screen as it is.
        when (state) {
            ObservableState.SHOW_ERROR -> {
                showError()
            }
            ObservableState.SHOW_NO_MESSAGES -> {
                showEmptyState()
            }
            ObservableState.GO_HOME -> {
                findNavController().navigate(R.id.nav_item_home)
            }
            else -> {
                /* Do nothing */
            }
        }
    }
}
