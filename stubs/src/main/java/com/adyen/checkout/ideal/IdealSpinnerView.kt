// Stand-in for Adyen Checkout iDEAL (com.adyen.checkout:ideal, not served here): the issuer picker. A
// plain Spinner lists the issuers of the attached component and hands the choice to it.
package com.adyen.checkout.ideal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.lifecycle.LifecycleOwner

class IdealSpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val spinner = Spinner(context)

    init {
        addView(spinner, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun attach(component: IdealComponent, lifecycleOwner: LifecycleOwner) {
        val issuers = component.paymentMethod.issuers.orEmpty()
        spinner.adapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_dropdown_item,
            issuers.map { it.name ?: it.id.orEmpty() }
        )
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                component.selectIssuer(issuers[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                component.selectIssuer(null)
            }
        }
    }
}
