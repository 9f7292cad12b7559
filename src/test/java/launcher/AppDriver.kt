package launcher

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.poqstudio.app.platform.lanvetro.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.xmlpull.v1.XmlPullParser
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

/**
 * Drives the app as a user would, for the start command and the tests: starts activities, follows each
 * one that is started, takes actions (`tap:<id>`, `tap:"<text>"`, `type:<id>=<text>`, `enter:<id>`, `scroll:<id>`,
 * `camera:<colour>`, `back`, `wait:<ms>`; `<id>#<n>` is the n-th view with that id; a web form's field is `type:<name>=`) and prints what the
 * screen shows. What the app asks of the system is printed and answered as a user would: permissions
 * allowed, the camera (a stand-in) waiting for `camera:`, anything else cancelled.
 */
class AppDriver {

    val stack = ArrayDeque<ActivityController<out Activity>>()
    val current: Activity get() = stack.last().get()
    private val app = RuntimeEnvironment.getApplication()
    private var camera: Intent? = null
    private val webFields = mutableMapOf<String, String>()

    /**
     * The intent the launcher starts: one of res/xml/shortcuts.xml's shortcuts by its id (`search`), a link
     * the manifest's VIEW filters take (to the activity that takes it), else the launcher intent.
     */
    fun launchIntent(shortcut: String? = null, link: String? = null): Intent = when {
        shortcut != null -> app.resources.getXml(R.xml.shortcuts).let { xml ->
            val attr = { name: String -> xml.getAttributeValue("http://schemas.android.com/apk/res/android", name) }
            var id: String? = null
            var intent: Intent? = null
            while (xml.next() != XmlPullParser.END_DOCUMENT) if (xml.eventType == XmlPullParser.START_TAG) when (xml.name) {
                "shortcut" -> id = attr("shortcutId")
                "intent" -> if (id.equals(shortcut, ignoreCase = true)) intent = Intent(attr("action")).setClassName(attr("targetPackage"), attr("targetClass"))
                "extra" -> if (id.equals(shortcut, ignoreCase = true)) intent?.putExtra(attr("name"), attr("value"))
            }
            (intent ?: error("no shortcut $shortcut in shortcuts.xml")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        link != null -> Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName).let { i ->
            val taker = app.packageManager.resolveActivity(i, 0)?.activityInfo ?: error("no activity of the app takes $link")
            i.setClassName(taker.packageName, taker.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        else -> app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity in the manifest")
    }

    /** Launches the app as the launcher does (on a phone with a camera) with that intent and settles until the splash hands on. */
    fun launch(intent: Intent = launchIntent()) {
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        start(intent)
        // start() may have settled past the splash already
        val end = System.currentTimeMillis() + 30000
        while (stack.lastOrNull()?.get()?.javaClass?.name == intent.component?.className && System.currentTimeMillis() < end) settle(300)
    }

    fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.addLast(Robolectric.buildActivity(type, intent).setup())
        settle()
    }

    /** Puts an app on the phone (installed and enabled), as `-Dapps=` does for the start command. */
    fun install(packageName: String) = shadowOf(app.packageManager).installPackage(PackageInfo().also {
        it.packageName = packageName
        it.applicationInfo = ApplicationInfo().apply { this.packageName = packageName; enabled = true }
    })

    /** As on a phone: the running activity that the manifest makes singleTask (or singleTop, on top) takes a new start of it. */
    private fun running(next: Intent) = app.packageManager.getActivityInfo(next.component!!, 0).launchMode.let { mode ->
        stack.lastOrNull { it.get().javaClass.name == next.component!!.className &&
            (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && it === stack.last()) }
    }

    /** The screens above it close, and it gets the intent in onNewIntent (its own `intent` stays the first one). */
    private fun bringForward(running: ActivityController<out Activity>, next: Intent) {
        while (stack.last() !== running) stack.removeLast().pause().stop().destroy()
        running.newIntent(next).resume()
    }

    /** Runs the main looper and waits for background work until the screen stops changing. */
    fun settle(millis: Long = 4000) {
        val end = System.currentTimeMillis() + millis
        var quiet = 0
        while (System.currentTimeMillis() < end && quiet < 10) {
            val looper = shadowOf(Looper.getMainLooper())
            val busy = !looper.isIdle
            looper.idle()
            val next = shadowOf(app).nextStartedActivity
                ?: stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity }
            // a finished screen below the shown one leaves, as on a phone (a restart would start it again)
            stack.dropLast(1).filter { it.get().isFinishing }.forEach { stack.remove(it); it.pause().stop().destroy() }
            when {
                next != null && next.component?.packageName != app.packageName -> { askSystem(next); quiet = 0 }
                next != null -> { println("-> started ${next.component?.className}"); running(next)?.let { bringForward(it, next) } ?: start(next); quiet = 0 }
                stack.isNotEmpty() && current.isFinishing -> { finishCurrent(); quiet = 0 }
                busy -> quiet = 0
                else -> quiet++
            }
            if (stack.isEmpty()) return
            Thread.sleep(30)
        }
    }

    /**
     * Settles until the condition holds (a view it reads may not show yet), at most [millis]: what the
     * stand-in server answers can come late on a busy machine. Whether it holds.
     */
    fun settleUntil(millis: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (runCatching(done).getOrNull() != true && System.currentTimeMillis() < end) settle(300)
        return done()
    }

    fun perform(action: String) {
        println("\n> $action")
        when {
            // as on a phone, back goes to the top popup or dialog first (a dialog that is not cancelable stays)
            action == "back" -> popup()?.dismiss() ?: dialog()?.let { d ->
                if (!shadowOf(d).isCancelable) println("   the dialog is not cancelable: back leaves it open")
                d.onBackPressed()
            } ?: current.onBackPressed()
            action.startsWith("wait:") -> Thread.sleep(action.substringAfter(':').toLong())
            action.startsWith("type:") -> {
                val (id, text) = action.substringAfter(':').split('=', limit = 2)
                (find(id) as? EditText)?.apply { requestFocus() }?.setText(text)
                    ?: if (webLinks().any { "$id=" in it.second }) webFields.put(id, text) else error("no field $id")
            }
            // the keyboard's action key on a field (search, next, done: what its imeOptions ask, else done)
            action.startsWith("enter:") -> (find(action.substringAfter(':')) as? TextView ?: error("no field")).let { f ->
                f.onEditorAction((f.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it > EditorInfo.IME_ACTION_NONE } ?: EditorInfo.IME_ACTION_DONE)
            }
            action.startsWith("scroll:") -> (find(action.substringAfter(':')) ?: error("nothing to scroll")).let { v ->
                (v as? AbsListView)?.scrollListBy(v.height) ?: v.scrollBy(0, v.height)
            }
            action.startsWith("camera:") -> {
                val shot = camera ?: error("the camera is not open")
                app.contentResolver.openOutputStream(shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { out ->
                    Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.parseColor(action.substringAfter(':'))) }
                        .compress(Bitmap.CompressFormat.PNG, 100, out)
                }
                camera = null
                shadowOf(current).receiveResult(shot, Activity.RESULT_OK, null)
            }
            action.startsWith("tap:") -> tap(action.substringAfter(':'))
            else -> error("unknown action $action")
        }
        settle()
    }

    private fun tap(target: String) {
        // what the tap is for may come with the stand-in server's answer: it waits for it, bounded
        settleUntil { find(target) != null || (popupItems() + webLinks()).any { it.third.equals(target.trim('"'), ignoreCase = true) } }
        val view = find(target) ?: return popupItems().firstOrNull { it.third.equals(target.trim('"'), ignoreCase = true) }
            ?.let { (list, i) -> list.performItemClick(null, i, list.getItemIdAtPosition(i)).let {} }
            ?: webLinks().firstOrNull { it.third.equals(target.trim('"'), ignoreCase = true) }?.let { (web, url) -> follow(web, url) }
            ?: error("nothing to tap: $target")
        // as a touch: the first view that takes it (clickable, or a row of a list), if enabled; a text's link
        val hit = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> } ?: view
        val list = hit.parent as? AdapterView<*>
        val link = ((view as? TextView)?.text as? Spanned)?.let { it.getSpans(0, it.length, ClickableSpan::class.java).firstOrNull() }
        when {
            !hit.isEnabled -> println("   $target is disabled")
            link != null -> link.onClick(view)
            list != null && !hit.isClickable -> list.getPositionForView(hit).let { list.performItemClick(hit, it, list.getItemIdAtPosition(it)) }
            else -> { if (hit.isFocusableInTouchMode) hit.requestFocus(); hit.performClick() }
        }
    }

    /** What no activity of the app handles goes to the system; a user allows a permission, a camera waits for `camera:`. */
    private fun askSystem(intent: Intent) {
        println("-> the app asks the system: $intent")
        val names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
        when {
            intent.action == MediaStore.ACTION_IMAGE_CAPTURE -> { camera = intent; println("   the camera is open: camera:<colour> takes a picture") }
            names != null -> {
                shadowOf(app).grantPermissions(*names)
                shadowOf(current).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size)))
            }
            // only what was asked for a result has one to receive; for the rest this throws
            else -> runCatching { shadowOf(current).receiveResult(intent, Activity.RESULT_CANCELED, null) }
        }
    }

    /** The links of the shown web views' pages, and their forms' buttons with the fields typed in (`type:<name>=`): web view, address, text. */
    private fun webLinks() = roots().flatMap { visible(it) }.filterIsInstance<WebView>().flatMap { web ->
        val page = shadowOf(web).lastLoadedUrl ?: ""
        val html = html(page)
        Regex("<a href=\"([^\"]*)\"[^>]*>([^<]*)</a>").findAll(html).map { Triple(web, URI(page).resolve(it.groupValues[1]).toString(), it.groupValues[2]) } +
            Regex("<form action=\"([^\"]*)\"[^>]*>(.*?)<button[^>]*>([^<]*)").findAll(html).map { f ->
                val query = Regex("<input [^>]*name=\"(\\w+)\"(?: value=\"([^\"]*)\")?").findAll(f.groupValues[2])
                    .joinToString("&") { "${it.groupValues[1]}=${webFields[it.groupValues[1]] ?: it.groupValues[2]}" }
                Triple(web, URI(page).resolve(f.groupValues[1] + "?" + query).toString(), f.groupValues[3])
            }
    }

    private fun html(page: String?) = runCatching { URL(page).readText() }.getOrDefault("")

    /** Goes where a link sends the web view: its client may take the address; else the page (or its redirect) loads. */
    private fun follow(web: WebView, url: String) {
        val client = shadowOf(web).webViewClient
        if (client.shouldOverrideUrlLoading(web, url)) return
        val c = URL(url).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        // a redirect goes to the client too, as a web view hands it over (the app's own scheme: PayPal's return)
        c.getHeaderField("Location")?.let { return follow(web, URI(url).resolve(it).toString()) }
        val text = c.inputStream.use { String(it.readBytes()) }.replace(Regex("<[^>]+>"), "")
        val asked = shadowOf(web).lastEvaluatedJavascriptCallback
        web.loadUrl(url)
        client.onPageFinished(web, url)
        // a script the client runs on the page gets its text, as a JSON string
        shadowOf(web).lastEvaluatedJavascriptCallback?.takeIf { it !== asked }?.onReceiveValue(Gson().toJson(text))
    }

    /** Closes the finishing activity and hands its result to the one below, as the system does. */
    private fun finishCurrent() {
        val done = stack.removeLast().pause().stop()
        val result = shadowOf(done.get())
        stack.lastOrNull()?.let { below ->
            // Only an activity started for a result has one to receive; for the others this throws.
            runCatching { shadowOf(below.get()).receiveResult(done.get().intent, result.resultCode, result.resultIntent) }
            below.resume()
        }
        done.destroy()
    }

    private fun owner(dialog: Dialog): Activity? =
        generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && owner(it) === stack.lastOrNull()?.get() }

    private fun roots(): List<View> = listOfNotNull(popup()?.contentView, dialog()?.window?.decorView, stack.lastOrNull()?.get()?.window?.decorView)

    private fun popup() = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }

    /** The items of a popup's lists that its window (cut at the screen's foot here) leaves out: list, position, text. */
    private fun popupItems() = popup()?.let { visible(it.contentView) }.orEmpty().filterIsInstance<AdapterView<*>>().flatMap { l ->
        (0 until l.count).filter { it - l.firstVisiblePosition !in 0 until l.childCount }.map { Triple(l, it, l.getItemAtPosition(it).toString()) }
    }

    /** The view of an id or a "quoted text"; with `#<n>` after it, the n-th such view on the screen. */
    fun find(target: String): View? {
        val (key, n) = Regex("(\\w+|\".*\")#(\\d+)").matchEntire(target)?.destructured?.let { (k, n) -> k to n.toInt() } ?: (target to 1)
        val quoted = key.startsWith("\"") && key.endsWith("\"")
        val wanted = key.trim('"')
        return roots().flatMap { visible(it) }.filter { v ->
            if (quoted) ((v as? TextView)?.text?.takeIf { it.isNotBlank() } ?: v.contentDescription?.takeIf { unnamed(v) })?.toString()?.equals(wanted, ignoreCase = true) == true
            else (idName(v) ?: className(v)) == wanted
        }.getOrNull(n - 1)
    }

    private fun visible(v: View): List<View> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    /** A view a user taps that shows no id and no text (nor does anything in it): tapped by its content description, else as `<class>#<n>`. */
    private fun unnamed(v: View) = v.isClickable && visible(v).none { idName(it) != null || !(it as? TextView)?.text.isNullOrBlank() }

    private fun className(v: View) = v.javaClass.simpleName.takeIf { unnamed(v) && v.contentDescription.isNullOrBlank() }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    fun show(step: String) {
        if (stack.isEmpty()) { println("== [$step] the app has closed"); return }
        println("== [$step] ${current.javaClass.name}")
        for (root in roots()) print(root, 1)
        popupItems().forEach { println("   item \"${it.third}\"") }
        webLinks().forEach { println("   link \"${it.third}\" ${it.second.substringAfter('?', "")}") }
        ShadowToast.getTextOfLatestToast()?.let { println("   toast: $it") }
    }

    private fun print(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = idName(v)
        val text = (v as? TextView)?.let { t -> t.text?.toString()?.takeIf { it.isNotBlank() } ?: (t as? EditText)?.hint?.let { "hint: $it" } }
            ?: v.contentDescription?.toString()?.takeIf { it.isNotBlank() && unnamed(v) }
        val state = (v as? CompoundButton)?.let { if (it.isChecked) "on" else "off" }
        val n = className(v)?.let { c -> roots().flatMap { visible(it) }.filter { className(it) == c }.indexOf(v) + 1 }
        if (id != null || text != null || n != null) {
            println("   ".repeat(depth) + listOfNotNull(id?.let { "#$it" }, v.javaClass.simpleName + (n?.let { "#$it" } ?: ""), text?.let { "\"$it\"" }, state).joinToString(" "))
        }
        // a web view's address and its page's text, a line for each piece of it between tags
        (v as? WebView)?.let { shadowOf(it).lastLoadedUrl }?.let { page ->
            println("   ".repeat(depth + 1) + "page $page")
            Regex("<head>.*?</head>|<[^>]+>", RegexOption.DOT_MATCHES_ALL).split(html(page)).map { it.trim() }.filter { it.isNotEmpty() }
                .forEach { println("   ".repeat(depth + 1) + "\"$it\"") }
        }
        (v as? ViewGroup)?.let { g -> for (i in 0 until g.childCount) print(g.getChildAt(i), depth + 1) }
    }
}
