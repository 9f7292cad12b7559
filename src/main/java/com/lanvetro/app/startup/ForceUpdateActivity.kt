package com.lanvetro.app.startup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.ForceUpdateBinding
import com.poqstudio.app.platform.lanvetro.R

/** Shown when the store config asks for a newer build: the only way on is the store's update. */
class ForceUpdateActivity : AppCompatActivity() {

    private lateinit var binding: ForceUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_force_update)
        binding.setActivity(this)
    }

    /** Opens the app's page in the store app, or in the browser where no store app is installed. */
    fun onUpdateButtonClicked() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
