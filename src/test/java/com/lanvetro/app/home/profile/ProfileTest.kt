package com.lanvetro.app.home.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.CheckBox
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.zalmelin.viewholders.PremierBannerViewHolder
import com.google.android.material.switchmaterial.SwitchMaterial
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import org.robolectric.Shadows.shadowOf
import com.lanvetro.app.home.profile.addressbook.views.AddressInputField
import com.lanvetro.app.home.profile.addressbook.views.AddressInputForm
import com.poqstudio.app.platform.lanvetro.R
import app.checkout.BasketManager
import app.core.AppPreferences
import cache.ContentCache
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.login.LoginActivity
import launcher.AppDriver
import launcher.StandInServer
import android.Manifest
import android.content.res.Configuration
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import java.lang.ref.WeakReference
import org.robolectric.util.ReflectionHelpers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.ShopServer

/** The profile tab, from the app's start, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private var server: ShopServer? = null
    /**
     * JUnit builds a new instance of the class for each test, so each test gets a fresh driver.
     */
    private val app = AppDriver()

    /**
     * Runs after every test, including failed ones, so the port and static AppCompat state are
     * released even when assertions throw.
     */
    @After
    fun stopServer() {
        // The safe call covers a test that never started a server and the one that stopped it
        // itself.
        server?.stop()
        // this test's screens stay registered with AppCompat: a later night mode must not restart them
        ReflectionHelpers.getStaticField<MutableCollection<WeakReference<AppCompatDelegate>>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()
        // The default night mode is static. The dark-mode test sets it to MODE_NIGHT_YES, and
        // without this reset every later test would start in night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * The hook runs after the login tap and before the profile tab opens. The Premier banner test
     * uses it to wait for the cached profile content that the tab is built from.
     */
    private fun startLoggedIn(beforeTheProfile: () -> Unit = {}) {
        // The server must be up before the launch, because the app's first screens request data
        // from it.
        server = StandInServer.start()
        app.launch()
        // the first start of the run can take longer than one settle
        if (app.find("welcome_login_button") == null) app.perform("wait:3000")
        app.perform("tap:welcome_login_button")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Summer2026!")
        app.perform("tap:login_button")
        // Runs between signing in and opening the profile tab. The default hook does nothing.
        beforeTheProfile()
        app.perform("tap:nav_item_profile")
    }

    @Test
    fun theCustomersMenuShowsHerRowsAndSignsHerOut() {
        startLoggedIn()
        app.show("profile")
        assertNotNull(app.find("\"My orders\""))
        assertNotNull(app.find("\"Address book\""))
        // A missing "Sign in" row shows that the menu is in its signed-in form.
        assertNull(app.find("\"Sign in\""))
        // no empty row or countdown: she has no store credit, and the profile banner no countdown
        assertEquals(emptyList<String>(), blanks())
        app.perform("tap:\"Sign out\"")
        app.perform("tap:\"Yes\"")
        app.show("signed out")
        // Sign-out must clear the stored login flag, not only change the menu.
        assertFalse(AppPreferences.getInstance(app.current).isLoggedIn)
        assertNotNull(app.find("\"Sign in\""))
        assertNull(app.find("\"Sign out\""))
    }

    @Test
    fun aGuestSeesSignInAndRegisterAndSignInOpensLogin() {
        server = StandInServer.start()
        app.launch()
        // Waits out a slow first start, as startLoggedIn does.
        if (app.find("welcome_guest_button") == null) app.perform("wait:3000")
        app.perform("tap:welcome_guest_button")
        app.perform("tap:nav_item_profile")
        assertNull(app.find("\"My orders\""))
        assertNotNull(app.find("\"Register\""))
        app.perform("tap:\"Sign in\"")
        // app.current is the activity on top, so tapping "Sign in" must have put the login screen
        // there.
        assertTrue(app.current is LoginActivity)
    }

    @Test
    fun theAddressBookListsTheCustomersAddresses() {
        startLoggedIn()
        app.perform("tap:\"Address book\"")
        // The cast fails the test if no address row exists.
        val address = app.find("address_preview_label") as TextView
        assertTrue(address.text.contains("12 Carlton Road"))
        assertNotNull(app.find("add_new_address_button"))
    }

    /** The visible views (of the screen and its dialog) that pass the test, top to bottom. */
    private fun views(test: (View) -> Boolean): List<View> {
        // A view that is not VISIBLE (GONE or INVISIBLE) cuts off its whole subtree. A visible
        // view is kept when it passes the test, and then its children are walked in child order.
        // The result is pre-order, top to bottom: a visible layout holding a GONE panel and a
        // label yields only the label's matches.
        fun walk(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
            else listOf(v).filter(test) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
        // Only the latest dialog is read, and only while it is still showing, so a dismissed
        // dialog's views never match.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        // Dialog views come before the screen's views. listOfNotNull drops the dialog entry when
        // there is none.
        return listOfNotNull(dialog?.window?.decorView, app.current.window.decorView).flatMap { walk(it) }
    }

    /**
     * A substring match on any visible TextView, so buttons and edit fields count too, and "1111"
     * also matches a longer masked card number.
     */
    private fun shows(text: String) = views { (it as? TextView)?.text?.contains(text) == true }.isNotEmpty()

    /** The ids of the visible texts that show nothing (an empty label, row or value), fields aside. */
    private fun blanks() = views { it is TextView && it !is EditText && it.id != View.NO_ID && it.text.isNullOrBlank() }
        .map { it.resources.getResourceEntryName(it.id) }

    /** Taps the view with this id inside the address row that shows the text. */
    private fun tapInRow(rowText: String, id: Int) {
        // Limiting matches to the address preview label stops the same text in another view from
        // picking the row. first() fails the test when no row shows the text.
        val label = views { (it as? TextView)?.text?.contains(rowText) == true && it.id == R.id.address_preview_label }.first()
        var row = label.parent as View
        // Climbs to the nearest ancestor that contains the target id, which is the row itself, so
        // the button found belongs to this row and not a neighbour. If no ancestor has the id, the
        // climb runs past the view root and the cast fails.
        while (row.findViewById<View>(id) == null) row = row.parent as View
        row.findViewById<View>(id).performClick()
        // performClick bypasses the driver, so the resulting work has to be settled here.
        app.settle()
    }

    @Test
    fun theMenuShowsTheUnreadInboxCount() {
        startLoggedIn()
        val inbox = app.find("inbox_label") as TextView
        // The unread badge is read as the second child of the label's parent, so this depends on
        // the menu row's layout.
        val count = (inbox.parent as ViewGroup).getChildAt(1) as TextView
        // The count arrives after an inbox request, so the test waits for it instead of reading it
        // at once.
        app.settleUntil { count.text.toString() == "1" }
        assertEquals("1", count.text.toString())
        assertEquals(View.VISIBLE, count.visibility)
    }

    @Test
    fun detailsSaveTheNewFirstName() {
        startLoggedIn()
        app.perform("tap:\"My details\"")
        app.perform("type:details_first_name_edit=Annie")
        app.perform("tap:action_button")
        app.perform("wait:1000")
        assertTrue(app.settleUntil { shows("Your details have been saved") })
        // button1 is the platform's id for a dialog's positive button.
        app.perform("tap:button1")
        // The new name must reach the stored preferences as well as the screen.
        assertEquals("Annie", AppPreferences.getInstance(app.current).customerFirstName)
        assertTrue(shows("Annie"))
    }

    @Test
    fun aChangedPasswordIsTheOneThatSignsIn() {
        startLoggedIn()
        app.perform("tap:\"Change password\"")
        app.perform("type:current_password_input_edit_text=Summer2026!")
        app.perform("type:new_password_input_edit_text=Winter2027!")
        app.perform("type:new_password_verify_edit_text=Winter2027!")
        app.perform("wait:700")
        app.perform("tap:action_button")
        assertTrue(app.settleUntil { shows("Your password has been updated") })
        app.perform("tap:button1")
        // Signs out and back in through the UI, so the server has to accept the changed password.
        app.perform("tap:\"Sign out\"")
        app.perform("tap:\"Yes\"")
        app.perform("tap:\"Sign in\"")
        app.perform("type:login_email_edit_text=anna.berg@example.com")
        app.perform("type:login_password_edit_text=Winter2027!")
        app.perform("tap:login_button")
        app.show("signed in with the new password")
        assertTrue(app.settleUntil { AppPreferences.getInstance(app.current).isLoggedIn })
    }

    @Test
    // Anna's book of UK addresses, in her UK store
    @Config(qualifiers = "en-rGB")
    fun aNewAddressGetsTheCountrysFieldsAndJoinsTheBook() {
        startLoggedIn()
        app.perform("tap:\"Address book\"")
        app.perform("tap:add_new_address_button")
        val form = app.find("add_new_address_input") as AddressInputForm
        // The country's fields are added to the container after the form opens. The test waits
        // until all five exist, to match the list checked next.
        app.settleUntil { form.binding.addressesManualInputContainer.childCount == 5 }
        val fields = (0 until form.binding.addressesManualInputContainer.childCount)
            .map { form.binding.addressesManualInputContainer.getChildAt(it) as AddressInputField }
        assertEquals(listOf("address1", "address2", "city", "postal_code", "phone"), fields.map { it.countryField.propertyKey })
        val values = mapOf("address1" to "5 Oak Lane", "city" to "Leeds", "postal_code" to "LS1 4AP", "phone" to "07700900456")
        // Fields without a value in the map, such as address2, are left empty by the ?.let.
        for (field in fields) values[field.countryField.propertyKey]?.let { field.findViewById<EditText>(R.id.field_input_edit).setText(it) }
        // Lets the fields' listeners take in the new text before the save button is tapped.
        app.settle()
        app.perform("tap:add_address_save_button")
        app.perform("wait:1500")
        // The book holds two addresses before the save, so three means the new one was added.
        app.settleUntil { (app.find("recycler") as RecyclerView).adapter!!.itemCount == 3 }
        val book = app.find("recycler") as RecyclerView
        assertEquals(3, book.adapter!!.itemCount)
        // RecyclerView only lays out rows near the viewport, and shows() only sees laid-out views,
        // so the third row (position 2) is scrolled into place first.
        book.scrollToPosition(2)
        app.settle()
        app.show("address book after adding")
        assertTrue(shows("5 Oak Lane"))
    }

    @Test
    // Anna's book of UK addresses, in her UK store
    @Config(qualifiers = "en-rGB")
    fun addressesAreEditedMadePreferredAndDeleted() {
        startLoggedIn()
        app.perform("tap:\"Address book\"")
        app.perform("wait:1000")
        // Opens the edit form of the row found by its text, through that row's own edit button.
        tapInRow("Spinningfields", R.id.address_edit_button)
        val form = app.find("add_new_address_input") as AddressInputForm
        val city = (0 until form.binding.addressesManualInputContainer.childCount)
            .map { form.binding.addressesManualInputContainer.getChildAt(it) as AddressInputField }
            .first { it.countryField.propertyKey == "city" }
        // Only the city field is changed. The other fields keep the values the form was filled
        // with.
        city.findViewById<EditText>(R.id.field_input_edit).setText("Salford")
        app.settle()
        app.perform("tap:add_address_save_button")
        app.perform("wait:1500")
        app.show("after editing")
        assertTrue(app.settleUntil { shows("Salford") })
        // The row's check box makes that address the preferred one.
        tapInRow("Spinningfields", R.id.default_address_check_box)
        app.perform("wait:1500")
        app.show("after making Work preferred")
        tapInRow("Carlton Road", R.id.address_delete_button)
        // Confirms the delete dialog with its positive button.
        app.perform("tap:button1")
        app.perform("wait:1500")
        app.show("after deleting Home")
        // Removal waits on the server, so the test waits for the row to disappear.
        app.settleUntil { !shows("12 Carlton Road") }
        assertFalse(shows("12 Carlton Road"))
        assertTrue(shows("Spinningfields"))
    }

    @Test
    fun anOrderOpensWithItsItemsAndTracking() {
        startLoggedIn()
        app.perform("tap:\"My orders\"")
        // The order list loads asynchronously. Its totals appear once it has loaded.
        assertTrue(app.settleUntil { shows("\u00a339.99") })
        assertTrue(shows("\u00a390.00"))
        // Opens the first order's view button that the driver finds.
        app.perform("tap:view_button")
        app.show("order details")
        assertTrue(shows("LV00012345"))
        assertTrue(app.settleUntil { shows("Linen Wrap Dress") })
        // it was paid by card, whose type and last digits show
        assertTrue(shows("Card Visa (1111)"))
        // its lines are priced in the order's currency, and no empty text shows
        assertTrue(shows("Sage \u00b7 10 \u00b7 x1 \u00b7 \u00a336.00"))
        // An empty list means every visible labelled text in the order details has content.
        assertEquals(emptyList<String>(), blanks())
        // its buttons say what they do, and help opens the help sheet, whose topics open their sections
        assertNotNull(app.find("\"Track parcel\""))
        assertNotNull(app.find("\"Copy order number\""))
        app.perform("tap:\"Help\"")
        app.perform("tap:\"Orders & delivery\"")
        assertTrue(shows("Free standard delivery"))
    }

    @Test
    fun anOrderRefreshedTwiceOpensItsTrackingOnce() {
        startLoggedIn()
        app.perform("tap:\"My orders\"")
        app.perform("tap:view_button")
        assertTrue(app.settleUntil { shows("Linen Wrap Dress") })
        // pulled down to refresh, twice
        val refresh = app.find("orders_refresh") as SwipeRefreshLayout
        repeat(2) {
            // The private listener is called directly instead of simulating a swipe, twice, to
            // check that repeated refreshes do not register tracking twice.
            ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
            app.settle()
        }
        // The !! fails the test when the button is missing.
        app.find("\"Track parcel\"")!!.performClick()
        // Runs the click's posted work so every activity start it causes is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity pops one recorded intent per call and returns null when none are
        // left, which ends the sequence. Only VIEW intents are counted, so two handlers left
        // behind by the refreshes would give 2.
        val opened = generateSequence { shadowOf(app.current).nextStartedActivity }.count { it.action == Intent.ACTION_VIEW }
        assertEquals(1, opened)
    }

    @Test
    fun aSavedCardIsListedAndDeleted() {
        startLoggedIn()
        app.perform("tap:\"Payment methods\"")
        assertTrue(app.settleUntil { shows("1111") })
        // Opens the delete dialog for the one saved card.
        app.perform("tap:pm_delete_button")
        app.show("delete card dialog")
        app.perform("tap:button1")
        app.show("after deleting the card")
        // Once the only card is gone, the empty-wallet message replaces the list.
        assertTrue(app.settleUntil { shows("You have no saved cards") })
    }

    @Test
    fun helpListsItsSectionsAndOpensOne() {
        startLoggedIn()
        app.perform("tap:\"Help\"")
        app.show("help")
        app.perform("tap:\"Refunds and returns\"")
        app.show("help section")
        assertTrue(app.settleUntil { shows("Returns") })
    }

    @Test
    fun aHelpSectionThatCannotLoadShowsTheError() {
        startLoggedIn()
        app.perform("tap:\"Help\"")
        // the shop's server is out of reach when the section opens
        server?.stop()
        // Nulled so the @After method does not stop the same server a second time.
        server = null
        app.perform("tap:\"Refunds and returns\"")
        // The section's request fails with the server down, so the error view with its retry
        // control is expected.
        assertTrue(app.settleUntil { shows("Retry") })
    }

    @Test
    fun theInboxListsMessagesAndOpensOne() {
        startLoggedIn()
        app.perform("tap:inbox_label")
        assertTrue(app.settleUntil { shows("Welcome to Lanvetro") })
        // the newest message's title heads its row, over its body and its date as the app shows dates
        assertEquals("Winter sale starts now", (app.find("title") as TextView).text.toString())
        assertEquals("December 10, 2026", (app.find("timestamp") as TextView).text.toString())
        app.perform("tap:\"Winter sale starts now\"")
        // The message opens in place, and its body is then visible.
        assertTrue(shows("Up to 50% off dresses and knitwear."))
    }

    @Test
    fun contactPreferencesSaveTheSmsOptIn() {
        startLoggedIn()
        app.perform("tap:\"Contact preferences\"")
        app.perform("wait:1000")
        // The preferences load from the server. Email starts opted in and SMS opted out for this
        // customer.
        assertTrue(app.settleUntil { (app.find("offers_notify_email") as CheckBox).isChecked })
        assertFalse((app.find("offers_notify_sms") as CheckBox).isChecked)
        app.perform("tap:offers_notify_sms")
        app.perform("tap:\"Save preferences\"")
        app.perform("wait:1000")
        assertTrue(app.settleUntil { shows("Your preferences have been saved") })
        app.perform("tap:button1")
        // Reopening the screen reloads the preferences, so a checked SMS box shows the saved
        // value, not leftover screen state.
        app.perform("tap:\"Contact preferences\"")
        app.perform("wait:1000")
        assertTrue(app.settleUntil { (app.find("offers_notify_sms") as CheckBox).isChecked })
    }

    @Test
    fun checkoutPicksAnAddressFromTheBook() {
        startLoggedIn()
        // Starts the section holder directly with the address-selection payload and a selected id.
        // The test then checks only the result the holder sends back.
        app.start(ProfileSectionHolderActivity.createIntentWithPayload(app.current, "address_book_select", "Home"))
        app.perform("wait:1000")
        val holder = app.current
        assertTrue(holder is ProfileSectionHolderActivity)
        val work = views { (it as? TextView)?.text?.contains("Spinningfields") == true }.first()
        // Climbs from the matched text to its nearest clickable ancestor, the row's click target.
        // generateSequence ends at the root, and first() fails when no ancestor is clickable.
        generateSequence(work) { it.parent as? View }.first { it.isClickable }.performClick()
        app.perform("wait:500")
        assertTrue(holder.isFinishing)
        // Picking a row finishes the holder with the picked address's id in the result.
        assertEquals("Work", shadowOf(holder).resultIntent.getStringExtra("AddressBookFragment_address_selected_id"))
    }

    @Test
    fun aClosedAccountCanNoLongerSignIn() {
        startLoggedIn()
        app.perform("tap:\"My details\"")
        app.perform("wait:1000")
        val closeLink = app.find("close_account") as TextView
        (closeLink.text as Spanned).getSpans(0, closeLink.text.length, ClickableSpan::class.java).first().onClick(closeLink)
        app.settle()
        app.show("close account")
        app.perform("type:confirm_password_edit_text=Summer2026!")
        app.perform("tap:cta_button")
        app.perform("wait:1500")
        // Closing the account ends the session: either every screen is gone or the current one is
        // finishing.
        assertTrue(app.settleUntil { app.stack.isEmpty() || app.current.isFinishing })
        val login = URL("http://127.0.0.1:18080/s/v1/customers/auth").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        login.setRequestProperty("Content-Type", "application/json")
        login.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("anna.berg@example.com:Summer2026!".toByteArray()))
        // use closes the body stream. Reading responseCode then sends the request and waits for
        // the reply.
        login.outputStream.use { it.write("{\"type\":\"credentials\"}".toByteArray()) }
        // A 401 shows that the server itself now refuses the closed account.
        assertEquals(401, login.responseCode)
    }

    @Test
    fun appSettingsSaveTheSmsAndMarketingOptIns() {
        startLoggedIn()
        app.perform("tap:\"App settings\"")
        // the SMS and marketing switches share their own row group, SMS first
        val (sms, marketing) = views { v ->
            val group = v.parent as? ViewGroup
            // Keeps switches whose parent holds exactly two children, both switches. The
            // destructuring needs at least two matches, and walk order puts SMS first.
            v is SwitchMaterial && group != null && group.childCount == 2 && (0..1).all { group.getChildAt(it) is SwitchMaterial }
        }.map { it as SwitchMaterial }
        assertEquals(listOf("SMS", "Marketing"), listOf(sms, marketing).map { it.text.toString() })
        sms.performClick()
        marketing.performClick()
        app.settle()
        // Marketing's state after the tap is recorded, not assumed, because its starting state is
        // not set by the test.
        val marketingOn = marketing.isChecked
        app.perform("tap:\"Save\"")
        app.perform("wait:1000")
        // This screen confirms a save with a toast, not with a dialog.
        app.settleUntil { ShadowToast.getTextOfLatestToast() == "Your details have been saved" }
        assertEquals("Your details have been saved", ShadowToast.getTextOfLatestToast())
        app.perform("back")
        // opened again, the screen starts from her SMS opt-in, so saving again keeps it
        app.perform("tap:\"App settings\"")
        // Saved without any change, so the screen must have loaded the stored SMS opt-in.
        // Otherwise this save would turn it off.
        app.perform("tap:\"Save\"")
        app.perform("wait:1000")
        app.perform("back")
        app.perform("tap:\"Contact preferences\"")
        app.perform("wait:1000")
        assertTrue(app.settleUntil { (app.find("offers_notify_sms") as CheckBox).isChecked })
        // The marketing switch and the email offers box share one setting, so they must agree.
        assertEquals(marketingOn, (app.find("offers_notify_email") as CheckBox).isChecked)
    }

    @Test
    fun appSettingsKeepTheStoreLanguageAndVideoAutoplayPicked() {
        startLoggedIn()
        app.perform("tap:\"App settings\"")
        assertTrue(shows("App settings"))
        // The title must be the screen's own name, not the app name.
        assertFalse(shows("Lanvetro"))
        fun pick(row: String, choice: String) {
            app.perform("tap:$row")
            // Tapping the row opens a popup list. The latest popup window's content is that list.
            val list = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as android.widget.ListView
            // first() fails the test when the choice is not offered.
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == choice }
            // A null view is enough for the item-click listener that this picker uses.
            list.performItemClick(null, position, position.toLong())
            app.settle()
        }
        pick("settings_store_edit_text", "United Arab Emirates")
        // a customer's account is her store's: she is signed out
        assertFalse(AppPreferences.getInstance(app.current).isLoggedIn)
        pick("settings_video_autoplay_edit_text", "Never")
        // the UAE store speaks Arabic and English: the language picked holds on the next screens and starts
        pick("\"English\"", "العربية")
        // A fresh launch checks that the picks survive a restart, not only a screen change.
        app.launch()
        app.perform("tap:welcome_guest_button")
        app.perform("tap:nav_item_profile")
        app.perform("tap:\"App settings\"")
        app.show("app settings again")
        assertEquals("United Arab Emirates", (app.find("settings_store_edit_text") as TextView).text.toString())
        // The currency follows the store picked.
        assertEquals("AED", (app.find("currency_edit_text") as TextView).text.toString())
        assertEquals("Never", (app.find("settings_video_autoplay_edit_text") as TextView).text.toString())
        assertNotNull(app.find("\"العربية\""))
        // The first locale of the screen's configuration shows the language is applied, not just
        // stored.
        assertEquals("ar", app.current.resources.configuration.locales[0].language)
    }

    @Test
    fun checkoutPicksASavedCardFromTheWallet() {
        startLoggedIn()
        val picked = mutableListOf<String?>()
        val subscription = BasketManager.getInstance().checkoutPaymentInstrument
            .subscribe { picked.add(it.paymentInstrument?.payment_instrument_id) }
        // A null payload opens the wallet in its picking mode, as checkout does.
        app.start(ProfileSectionHolderActivity.createIntentWithPayload(app.current, "wallet", null))
        app.perform("wait:1000")
        val holder = app.current
        val card = views { (it as? TextView)?.text?.contains("Anna Berg") == true }.first()
        generateSequence(card) { it.parent as? View }.first { it.isClickable }.performClick()
        app.settle()
        // Disposed before the asserts, so no later emission can change the list.
        subscription.dispose()
        assertTrue(holder.isFinishing)
        // Exactly one entry: the subscription received the tapped card only, with no earlier value
        // and no duplicate.
        assertEquals(listOf("pi-anna-visa"), picked)
    }

    @Test
    fun appFeedbackKeepsTheRatingGiven() {
        startLoggedIn()
        app.perform("tap:\"Help\"")
        app.perform("tap:\"App feedback\"")
        val stars = views { it is RatingBar }.first() as RatingBar
        // The listener is called directly as a user change. A rating of 2.6 is stored as 3, with
        // the label that goes with it.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 2.6f, true)
        app.settle()
        assertEquals(3, AppPreferences.getInstance(app.current).getCurrentAppRating())
        assertTrue(shows("Average"))
        // the link to the store listing has its text
        assertEquals(emptyList<String>(), blanks())
    }

    @Test
    fun aNewCardIsSavedToTheWallet() {
        startLoggedIn()
        app.perform("tap:\"Payment methods\"")
        app.perform("tap:pm_add_new_button")
        // The last four digits of this number are what the wallet then lists next to the existing
        // card.
        app.perform("type:credit_card_edit_text=5555555555554444")
        app.perform("type:expiry_date_edit_text=04/29")
        app.perform("type:name_on_card_edit_text=Anna Berg")
        app.perform("wait:700")
        app.show("new card")
        app.perform("tap:new_card_add_button")
        app.perform("wait:1500")
        app.show("wallet after adding")
        assertTrue(app.settleUntil { shows("4444") })
        assertTrue(shows("1111"))
    }

    @Test
    fun theStepChallengeIsJoinedFromTheProfileAndRanksTheWalkers() {
        // Google Fit is on the phone (its stand-in has no steps recorded)
        app.install("com.google.android.apps.fitness")
        startLoggedIn()
        // the step challenge banner leads to the challenge's page, as the row does
        val assets = app.find("profile_assets") as RecyclerView
        (0 until assets.childCount).map { assets.getChildViewHolder(assets.getChildAt(it)) }.single { it.javaClass.simpleName == "BannerViewHolder" }.itemView.performClick()
        app.settle()
        assertNotNull(app.find("\"Join the challenge\""))
        app.perform("back")
        app.perform("tap:\"Join the step challenge\"")
        app.perform("tap:\"Join the challenge\"")
        app.show("join dialog")
        // The dialog's OK button leads to the permission request.
        app.find("ok")!!.performClick()
        // the system asks for the activity permission, and she allows it
        assertEquals(888, shadowOf(app.current).lastRequestedPermission.requestCode)
        // Takes the queued started activity off the queue and discards it.
        shadowOf(app.current).nextStartedActivity
        shadowOf(app.current.application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // The permission is granted and then its result delivered to the activity by hand, as the
        // system would after the user allows it.
        app.current.onRequestPermissionsResult(888, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        app.settle()
        app.show("pedometer")
        // Joining stores the challenge's id in the preferences.
        assertEquals("step-challenge-spring", AppPreferences.getInstance(app.current).stepChallengeUid)
        // Keeps the first word of the share text, e.g. "12" from "12 days to go", to compare with
        // the leaderboard.
        val daysToGo = (app.find("step_share") as TextView).text.split(" ").first()
        app.perform("tap:action_leaderboard")
        app.show("leaderboard")
        assertTrue(shows("Current rank") && shows("Total steps") && shows("Days remaining"))
        assertTrue(shows("2 of 2 walkers"))
        // the days left of the challenge, as its page counts them
        assertTrue(shows(daysToGo))
        assertTrue(shows("Tom H."))
        assertTrue(shows("Anna B."))
        // each walker's rank stands in the rank column, before the name
        val tom = views { (it as? TextView)?.text?.toString() == "Tom H." }.single()
        // The rank sits in the first child of the name's row and must be all digits.
        assertTrue(((tom.parent as ViewGroup).getChildAt(0) as TextView).text.matches(Regex("\\d+")))
    }

    @Test
    fun appSettingsKeepPushNotificationsAndApplyDarkMode() {
        startLoggedIn()
        app.perform("tap:\"App settings\"")
        app.perform("tap:\"Push notifications\"")
        app.perform("back")
        app.perform("tap:\"App settings\"")
        // on at install, the tap turned push notifications off, and the screen keeps it so
        assertFalse((views { (it as? SwitchMaterial)?.text?.toString() == "Push notifications" }.single() as SwitchMaterial).isChecked)
        assertFalse(AppPreferences.getInstance(app.current).isPushNotifications())
        // dark mode restarts the screen: it is in force and kept for the app's next start. The
        // screens the driver keeps below (splash, welcome, login; finished on a phone) and those of
        // earlier test classes stay registered with AppCompat: only the shown one is restarted.
        val shown = (app.current as AppCompatActivity).delegate
        ReflectionHelpers.getStaticField<MutableCollection<WeakReference<AppCompatDelegate>>>(AppCompatDelegate::class.java, "sActivityDelegates")
            .removeAll { it.get() !== shown }
        app.perform("tap:\"Dark mode\"")
        // The mode is applied app-wide, stored for the next start, and in force in the current
        // screen's configuration.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppPreferences.getInstance(app.current).darkMode)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, app.current.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun thePremierBannerOpensThePremierPage() {
        // the banner comes with the tiles that the home screen keeps, built with Anna's Premier status
        startLoggedIn { assertTrue(app.settleUntil { ContentCache.getProfileContent() != null }) }
        val assets = app.find("profile_assets") as RecyclerView
        // Banners bind after the tiles arrive, so the test waits for a bound Premier banner
        // holder.
        assertTrue(app.settleUntil { (0 until assets.childCount).any { assets.getChildViewHolder(assets.getChildAt(it)) is PremierBannerViewHolder } })
        (0 until assets.childCount).map { assets.getChildViewHolder(assets.getChildAt(it)) }.first { it is PremierBannerViewHolder }.itemView.performClick()
        // The Premier page's heading text shows the banner opened it.
        assertTrue(app.settleUntil { shows("Unlimited next day delivery") })
    }
}
