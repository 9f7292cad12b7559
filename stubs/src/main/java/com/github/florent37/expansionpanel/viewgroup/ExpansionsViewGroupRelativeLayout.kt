// Stand-in for the expansion panel library (com.github.florent37:expansionpanel, not served
// here): a RelativeLayout whose child expansion layouts open one at a time.
package com.github.florent37.expansionpanel.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.github.florent37.expansionpanel.ExpansionLayout

class ExpansionsViewGroupRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val collection = ExpansionLayoutCollection()

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child as? ExpansionLayout)?.let { collection.add(it) }
    }
}
