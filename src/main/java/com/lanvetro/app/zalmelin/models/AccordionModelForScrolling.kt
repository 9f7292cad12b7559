package com.lanvetro.app.zalmelin.models

/**
 * Tells the feed that the accordion at adapter position [position] expanded (isScrolling true)
 * or collapsed, so the list can scroll to it.
 */
data class AccordionModelForScrolling(val isScrolling: Boolean, val position: Int)
