/*
 * Collects a new customer's details, has StartupViewModel validate and register them, and closes
 * with RESULT_OK once REGISTRATION_SUCCESS arrives. Validation messages come back on one LiveData
 * per field, while startupState drives the loader, the finish and a recreate on a locale change.
 * Server failures arrive as errorEvent, which hides the loader and shows an error dialog.
 */
package com.lanvetro.app.startup.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.core.RepoFactory
import app.databinding.RegisterActivityBinding
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.startup.login.LoginActivity
import dialogs.DialogHelper

/**
 * Creates an account (name, e-mail twice, password, birthday and contact choices) and logs the new
 * customer in; ends with RESULT_OK.
 */
class RegisterActivity : AppCompatActivity() {

    private lateinit var binding: RegisterActivityBinding
    private lateinit var viewModel: StartupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel = ViewModelProvider(this, RepoFactory.createStartupHandler(this)).get(StartupViewModel::class.java)

        val form = binding.emailPasswordLayout
        viewModel.firstNameError.observe(this) { binding.firstNameInput.error = it }
        viewModel.lastNameError.observe(this) { binding.lastNameInput.error = it }
        // The two e-mail fields have separate errors, since doRegister receives both the address
        // and its confirmation.
        viewModel.emailError.observe(this) { form.loginEmailInput.error = it }
        viewModel.confirmEmailError.observe(this) { form.confirmEmailInput.error = it }
        viewModel.passwordError.observe(this) { form.loginPasswordInput.error = it }
        viewModel.startupState.observe(this) { onStateChanged(it) }
        viewModel.errorEvent.observe(this) { event ->
            binding.zeroStateView.hide()
            if (!isFinishing && !isDestroyed) DialogHelper.showError(this, event.throwable, event.retry)
        }

        binding.registerButton.setOnClickListener { register() }
        // Log in answers whoever started this screen.
        binding.loginUnderlineButton.setOnClickListener {
            // With FLAG_ACTIVITY_FORWARD_RESULT, LoginActivity's RESULT_OK reaches this screen's
            // caller, and finish() keeps only one of the two screens on the stack.
            startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            finish()
        }
    }

    private fun register() {
        val form = binding.emailPasswordLayout
        // The contact checkboxes: checkBox1 e-mail, checkBox2 post, checkBox3 SMS, checkBox third parties.
        val prefs = binding.contactPreferencesLayout
        // The arguments are positional and must follow doRegister's order: e-mail, confirmation,
        // first and last name, password, birthday, then the e-mail, post, SMS and third-party
        // choices; swapped checkboxes would still compile and swap the choices. Of the four,
        // StartupRepo.register puts only the e-mail choice into the register body.
        viewModel.doRegister(
            form.loginEmailEditText.text.toString(),
            form.confirmEmailEditText.text.toString(),
            binding.firstNameEdit.text.toString(),
            binding.lastNameEdit.text.toString(),
            form.loginPasswordEditText.text.toString(),
            binding.dobLayout.dobEditText.text.toString(),
            prefs.checkBox1.isChecked,
            prefs.checkBox2.isChecked,
            prefs.checkBox3.isChecked,
            prefs.checkBox.isChecked
        )
    }

    private fun onStateChanged(state: StartupState?) {
        when (state) {
            StartupState.LOADING -> binding.zeroStateView.showLoading()
            // StartupRepo.register logs the new customer in after registering, so RESULT_OK here
            // means the caller has a logged-in customer.
            StartupState.REGISTRATION_SUCCESS -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // The view model outlives the screen: the state is taken, so the new screen is not recreated again.
            StartupState.LOCALE_CHANGED -> {
                viewModel.startupState.value = null
                recreate()
            }
            else -> binding.zeroStateView.hide()
        }
    }

    /**
     * The up arrow leaves like back, without setting a result, so the caller sees RESULT_CANCELED.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
