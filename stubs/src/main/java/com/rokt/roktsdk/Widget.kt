// Stand-in for the Rokt SDK's embedded Widget view (not served here): an empty container.
package com.rokt.roktsdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class Widget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
