// Stand-in for the expansion panel library (com.github.florent37:expansionpanel, not served
// here): a group of expansion layouts of which, by default, only one stays open.
package com.github.florent37.expansionpanel.viewgroup

import com.github.florent37.expansionpanel.ExpansionLayout

class ExpansionLayoutCollection {

    private val layouts = mutableListOf<ExpansionLayout>()
    private var openOnlyOne = true

    private val listener = ExpansionLayout.Listener { opened, expanded ->
        if (expanded && openOnlyOne) {
            layouts.filter { it !== opened && it.isExpanded() }.forEach { it.collapse(true) }
        }
    }

    fun add(layout: ExpansionLayout): ExpansionLayoutCollection {
        if (layouts.none { it === layout }) {
            layouts.add(layout)
            layout.addListener(listener)
        }
        return this
    }

    fun remove(layout: ExpansionLayout): ExpansionLayoutCollection {
        layouts.remove(layout)
        layout.removeListener(listener)
        return this
    }

    fun openOnlyOne(openOnlyOne: Boolean): ExpansionLayoutCollection {
        this.openOnlyOne = openOnlyOne
        return this
    }
}
