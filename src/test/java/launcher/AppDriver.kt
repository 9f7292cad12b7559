package launcher

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Drives the app as a user would, for the start command and the tests: starts activities, follows each
 * one that is started, takes actions (`tap:<id>`, `tap:"<text>"`, `type:<id>=<text>`, `back`,
 * `wait:<ms>`) and prints what the screen shows.
 */
class AppDriver {

    val stack = ArrayDeque<ActivityController<out Activity>>()
    val current: Activity get() = stack.last().get()

    /** Launches the app as the launcher intent does. */
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        start(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity in the manifest"))
    }

    fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.addLast(Robolectric.buildActivity(type, intent).setup())
        settle()
    }

    /** Runs the main looper and waits for background work until the screen stops changing. */
    fun settle(millis: Long = 4000) {
        val end = System.currentTimeMillis() + millis
        var quiet = 0
        while (System.currentTimeMillis() < end && quiet < 10) {
            val looper = shadowOf(Looper.getMainLooper())
            val busy = !looper.isIdle
            looper.idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity }
            when {
                next != null -> { println("-> started ${next.component?.className}"); start(next); quiet = 0 }
                stack.isNotEmpty() && current.isFinishing -> { finishCurrent(); quiet = 0 }
                busy -> quiet = 0
                else -> quiet++
            }
            if (stack.isEmpty()) return
            Thread.sleep(30)
        }
    }

    fun perform(action: String) {
        println("\n> $action")
        when {
            action == "back" -> current.onBackPressed()
            action.startsWith("wait:") -> Thread.sleep(action.substringAfter(':').toLong())
            action.startsWith("type:") -> {
                val (id, text) = action.substringAfter(':').split('=', limit = 2)
                (find(id) as? EditText ?: error("no field $id")).setText(text)
            }
            action.startsWith("tap:") -> {
                val target = action.substringAfter(':')
                val view = find(target) ?: error("nothing to tap: $target")
                generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick()
                    ?: view.performClick()
            }
            else -> error("unknown action $action")
        }
        settle()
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

    private fun roots(): List<View> {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && owner(it) === stack.lastOrNull()?.get() }
        return listOfNotNull(dialog?.window?.decorView, stack.lastOrNull()?.get()?.window?.decorView)
    }

    fun find(target: String): View? {
        val quoted = target.startsWith("\"") && target.endsWith("\"")
        val wanted = target.trim('"')
        return roots().flatMap { visible(it) }.firstOrNull { v ->
            if (quoted) (v as? TextView)?.text?.toString()?.equals(wanted, ignoreCase = true) == true
            else idName(v) == wanted
        }
    }

    private fun visible(v: View): List<View> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    fun show(step: String) {
        if (stack.isEmpty()) { println("== [$step] the app has closed"); return }
        println("== [$step] ${current.javaClass.name}")
        for (root in roots()) print(root, 1)
        ShadowToast.getTextOfLatestToast()?.let { println("   toast: $it") }
    }

    private fun print(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = idName(v)
        val text = (v as? TextView)?.let { t -> t.text?.toString()?.takeIf { it.isNotBlank() } ?: (t as? EditText)?.hint?.let { "hint: $it" } }
        if (id != null || text != null) {
            println("   ".repeat(depth) + listOfNotNull(id?.let { "#$it" }, v.javaClass.simpleName, text?.let { "\"$it\"" }).joinToString(" "))
        }
        (v as? ViewGroup)?.let { g -> for (i in 0 until g.childCount) print(g.getChildAt(i), depth + 1) }
    }
}
