package com.lanvetro.app.startup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.OutageBinding
import com.poqstudio.app.platform.lanvetro.R

/** Shown instead of the app when startup cannot go on (the store is not served, or the server failed). */
class OutageActivity : AppCompatActivity() {

    private lateinit var binding: OutageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_outage)
        // thirdText is the title view of the layout, firstText the text below it.
        binding.thirdText.setText(R.string.Oops)
        binding.firstText.setText(R.string.error_general_no_oops)
    }
}
