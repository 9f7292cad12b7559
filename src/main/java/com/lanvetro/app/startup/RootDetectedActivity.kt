package com.lanvetro.app.startup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.RootDetectedBinding
import com.poqstudio.app.platform.lanvetro.R

/** Shown when the device is rooted: the app does not run there, and its button closes the app. */
class RootDetectedActivity : AppCompatActivity() {

    private lateinit var binding: RootDetectedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_root_detcted)
        binding.setRootDetectedActivity(this)
    }

    fun onButtonClicked() {
        finishAffinity()
    }
}
