package app.zalmelin.adapter

/**
 * Told by an accordion's rows when one of them expands (true) or collapses (false), so the feed
 * can scroll the accordion into view.
 */
interface AccordionScrollListener {
    fun notifyScrolling(isScrolling: Boolean)
}
