/*
 * Gathers view helpers: scrolling a view into sight, converting dp to pixels, rendering HTML with
 * clickable links, hiding the soft keyboard, styling tabs and sharing text. setHtmlText and
 * setHtmlTextWithCallback parse HTML with fromHtml or fromHtmlWithHandler. They then swap each
 * URLSpan for OpenUrlSpan or CallbackLinkSpan, so taps go to BrowserUtils.openUrl or to a
 * LinkClickListener. Sharing failures are logged and shown through DialogHelper.
 */
package app.checkout2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.lanvetro.app.Analytics
import com.google.android.material.tabs.TabLayout
import com.poqstudio.app.platform.lanvetro.R
import dialogs.DialogHelper
import logging.CrashLogger
import kotlin.math.max

class ViewUtils {
    companion object {
        /**
         * Scrolls so the view's top sits 16dp below the scroll's top edge, clamped at 0. view.top
         * is relative to the view's parent. Example at 480dpi: 16dp is 48px, so top 200 scrolls to
         * 152 and top 30 scrolls to 0.
         */
        fun scrollToView(view: View, scroll: NestedScrollView) {
            val top = view.top.toFloat()
            scroll.smoothScrollTo(0, max(0, (top - dpToPxDensity(16f, view.context)).toInt()))
        }

        /**
         * Posting waits until the view has been laid out, so view.top holds its measured position.
         */
        fun scrollToViewDeferred(scroll: NestedScrollView, view: View) {
            view.post {
                scrollToView(view, scroll)
            }
        }

        /**
         * Scales by the screen's physical horizontal dpi over 160, e.g. xdpi 320 turns 10dp into
         * 20px.
         */
        fun dpToPxXdpi(context: Context, dp: Int) = Math.round(dp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).toInt()
        /**
         * Scales by the density bucket over 160 without rounding, e.g. densityDpi 420 turns 16dp
         * into 42f.
         */
        fun dpToPxDensity(dp: Float, context: Context) = dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

        /**
         * Null input renders as empty text. From API 24 legacy mode is passed; earlier versions
         * use the one-argument parser.
         */
        fun fromHtml(htmlString: String?): Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlString ?: "", Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(htmlString ?: "")
            }
        }

        /**
         * Below API 24, imageGetter and tagHandler are not passed, so images and custom tags get
         * default handling.
         */
        fun fromHtmlWithHandler(htmlString: String?,
                                imageGetter: Html.ImageGetter?,
                                tagHandler: Html.TagHandler?): Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlString ?: "", Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler)
            } else {
                Html.fromHtml(htmlString ?: "")
            }
        }

        /**
         * Reads the resolved value as a raw float. That is meaningful only for resources stored as
         * a float, not as a dp or sp dimension.
         */
        fun getDimenFloat(context: Context, resId: Int): Float {

            val typedValue = TypedValue()
            context.resources.getValue(resId, typedValue, true)
            return typedValue.float
        }

        /**
         * Hides the keyboard for the view's window. Flag 0 hides it whether it was shown
         * implicitly or explicitly.
         */
        fun hideKeyboard(context: Context, view: View) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Does nothing for a null activity or when no view has focus. The bare return exits the
         * whole function from inside let.
         */
        fun hideActivityKeyboard(activity: Activity?) {
            activity?.let {
                val view = activity.currentFocus ?: return
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        fun hideKeyboardFromView(context: Context, view: View) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * A null string leaves the current text untouched. The movement method is set so that taps
         * reach the clickable spans.
         */
        fun setHtmlText(textView: TextView, string: String?) {

            if (string != null) {
                val spanned = fromHtml(string)
                val spannableStringBuilder = SpannableStringBuilder(spanned)
                val urlSpans = spannableStringBuilder.getSpans(0, spanned.length, URLSpan::class.java)

                for (urlSpan in urlSpans) {
                    // Start, end and flags are read before the swap because after removeSpan the
                    // URLSpan no longer has a position. The replacement keeps that range and those
                    // flags.
                    val spanStart = spannableStringBuilder.getSpanStart(urlSpan)
                    val spanEnd = spannableStringBuilder.getSpanEnd(urlSpan)
                    val spanFlags = spannableStringBuilder.getSpanFlags(urlSpan)

                    val clickableSpan: ClickableSpan = OpenUrlSpan(textView, urlSpan)

                    spannableStringBuilder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags)
                    spannableStringBuilder.removeSpan(urlSpan)
                }

                textView.text = spannableStringBuilder
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        /**
         * Same span swap as setHtmlText, but links report to callback with the given flag. Parsing
         * uses the supplied image getter and tag handler.
         */
        fun setHtmlTextWithCallback(textView: TextView, string: String?,
                                    callback: LinkClickListener?,
                                    imageGetter: Html.ImageGetter?,
                                    tagHandler: Html.TagHandler,
                                    flag: Boolean?) {
            if (string != null) {
                val spanned = fromHtmlWithHandler(string, imageGetter, tagHandler)
                val spannableStringBuilder = SpannableStringBuilder(spanned)
                val urlSpans = spannableStringBuilder.getSpans(0, spanned.length, URLSpan::class.java)

                for (urlSpan in urlSpans) {
                    val spanStart = spannableStringBuilder.getSpanStart(urlSpan)
                    val spanEnd = spannableStringBuilder.getSpanEnd(urlSpan)
                    val spanFlags = spannableStringBuilder.getSpanFlags(urlSpan)

                    val clickableSpan: ClickableSpan = CallbackLinkSpan(textView, callback, urlSpan, flag)

                    spannableStringBuilder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags)
                    spannableStringBuilder.removeSpan(urlSpan)
                }

                textView.text = spannableStringBuilder
                textView.movementMethod = CallbackMovementMethod.getInstance()
            }
        }

        /**
         * Relies on the TabLayout's first child being the tab strip and on each tab view being a
         * LinearLayout whose second child is the TextView. Any other view structure fails with an
         * exception. Returns early when the TabLayout has no children.
         */
        fun setTabTypeface(tabLayout: TabLayout, tab: TabLayout.Tab, bold: Boolean) {
            val single: ViewGroup = tabLayout.getChildAt(0) as ViewGroup? ?: return
            val tabSingle = single.getChildAt(tab.position) as LinearLayout
            val textView = tabSingle.getChildAt(1) as TextView
            val typeface = ResourcesCompat.getFont(tabLayout.context, R.font.category_tab_section_font)
            textView.setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
        }

        fun shareText(context: Context, text: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // Checks for a handler first, so the chooser appears only when some app accepts
            // text/plain. Otherwise a short toast explains why nothing opens.
            if (intent.resolveActivity(context.packageManager) != null) {
                try {
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.Share_using)))
                } catch (e: Exception) {
                    CrashLogger.d(e) // Log the exception
                    Analytics.getInstance(context.applicationContext).logMessage("Intent Error: ViewUtils shareText ")
                    Analytics.getInstance(context.applicationContext).logException(e)
                    DialogHelper.showError(context, e, null)
                }
            } else {
                Toast.makeText(context, R.string.Cant_find_an_app_to_share_this, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * The default -1 equals LinearSmoothScroller.SNAP_TO_START and aligns the item's start
         * edge; 1 snaps to the end and 0 scrolls only as far as needed. Without a layout manager
         * nothing happens.
         */
        fun smoothScrollToPosition(view: RecyclerView, position: Int, snapPreference: Int = -1) {
            val centeredSmoothScroller = CenteredSmoothScroller(snapPreference, view.context)
            centeredSmoothScroller.setTargetPosition(position)
            view.layoutManager?.startSmoothScroll(centeredSmoothScroller)
        }

        /**
         * Applies one snap preference to both axes, so the same call works for vertical and
         * horizontal lists.
         */
        private class CenteredSmoothScroller(private val snapPreference: Int, context: Context) : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return snapPreference
            }

            override fun getHorizontalSnapPreference(): Int {
                return snapPreference
            }
        }

        class OpenUrlSpan(
            private val textView: TextView,
            private val span: URLSpan
        ) : ClickableSpan() {
            /**
             * Goes through openUrl with its default view intent, which ignores a null or blank
             * URL.
             */
            override fun onClick(view: View) {
                val context = textView.context ?: return
                BrowserUtils.openUrl(context, span.url)
            }

            override fun updateDrawState(ds: TextPaint) {
                // linkColor is set before super because ClickableSpan copies linkColor into the
                // text color and underlines the link.
                ds.linkColor = ContextCompat.getColor(textView.context, R.color.textLinks)
                super.updateDrawState(ds)
            }
        }

        class CallbackLinkSpan(
            private val textView: TextView,
            private val callPresenter: LinkClickListener?,
            private val span: URLSpan,
            private val flag: Boolean?
        ) : ClickableSpan() {
            override fun onClick(view: View) {
                // Forwards the original URL and the flag fixed when the span was built. A null
                // listener makes the tap do nothing.
                callPresenter?.onLinkClick(span.url, flag)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.linkColor = ContextCompat.getColor(textView.context, R.color.textLinks)
                super.updateDrawState(ds)
            }
        }
    }

    /**
     * Receives each tapped link's URL together with the flag given to setHtmlTextWithCallback.
     */
    interface LinkClickListener {
        fun onLinkClick(link: String, flag: Boolean?)
    }
}
