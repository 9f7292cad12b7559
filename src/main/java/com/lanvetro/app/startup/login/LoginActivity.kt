/*
 * Signs a customer in through StartupViewModel and reports RESULT_OK to the caller, with the
 * forgotten-password step swapped into the same window. The activity only passes entered text to
 * the view model and reacts through its LiveData: field errors, startupState and errorEvent.
 * Whether forgotPasswordBinding is set tells which layout is on screen, and zeroState(), the
 * e-mail error observer and onBackPressed all follow it. Reset requests are subscribed here and
 * held in disposables until onDestroy.
 */
package com.lanvetro.app.startup.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.core.RepoFactory
import app.databinding.ActivityLoginBinding
import app.databinding.ForgotPasswordBinding
import com.lanvetro.app.startup.StartupState
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.app.startup.register.RegisterActivity
import com.lanvetro.app.views.ZeroStateView
import dialogs.DialogHelper
import event.ErrorEvent
import io.reactivex.disposables.CompositeDisposable

/**
 * Logs a customer in with e-mail and password and ends with RESULT_OK. Also reached from here:
 * registering instead, and the forgotten-password step, which sends a reset e-mail.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var viewModel: StartupViewModel
    private var forgotPasswordBinding: ForgotPasswordBinding? = null
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.loginToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view model is kept per activity across recreate(), and each LiveData hands its last
        // value to a new observer at once, which is why a taken state is set back to null.
        viewModel = ViewModelProvider(this, RepoFactory.createStartupHandler(this)).get(StartupViewModel::class.java)

        val form = binding.viewLoginElements.emailInput
        // Logging in asks for the e-mail once.
        form.confirmEmailLayout.visibility = View.GONE
        // One message goes to both e-mail fields; the forgotten-password one is skipped while that
        // step is not open.
        viewModel.emailError.observe(this) { error ->
            form.loginEmailInput.error = error
            forgotPasswordBinding?.emailLayout?.error = error
        }
        viewModel.passwordError.observe(this) { form.loginPasswordInput.error = it }
        viewModel.startupState.observe(this) { onStateChanged(it) }
        viewModel.errorEvent.observe(this) { onError(it) }

        with(binding.viewLoginElements) {
            loginButton.setOnClickListener {
                viewModel.doLogin(form.loginEmailEditText.text.toString(), form.loginPasswordEditText.text.toString())
            }
            // Register answers whoever started this screen.
            registerButton.setOnClickListener {
                // FLAG_ACTIVITY_FORWARD_RESULT sends RegisterActivity's result to this screen's
                // caller, and finish() takes login off the stack, so back from register returns
                // there.
                startActivity(Intent(this@LoginActivity, RegisterActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                finish()
            }
            forgottenButton.setOnClickListener { showForgotPassword(form.loginEmailEditText.text.toString()) }
        }
    }

    /**
     * The loader belongs to whichever layout is shown: the forgotten-password one while its
     * binding is set, else the login one.
     */
    private fun zeroState(): ZeroStateView = forgotPasswordBinding?.zeroStateView ?: binding.loginZeroStateView

    private fun onStateChanged(state: StartupState?) {
        when (state) {
            StartupState.LOADING -> zeroState().showLoading()
            StartupState.LOGIN_SUCCESS -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // The customer has to choose a new password: the reset e-mail has gone out.
            StartupState.FORCE_PASSWORD_UPDATE -> {
                zeroState().hide()
                // showForgotPassword must run first, because it creates the binding without which
                // showResetSent returns at once; the confirmation then shows the e-mail typed on
                // the login form.
                showForgotPassword(binding.viewLoginElements.emailInput.loginEmailEditText.text.toString())
                showResetSent()
            }
            StartupState.FORCE_PASSWORD_UPDATE_FAILED -> {
                zeroState().hide()
                DialogHelper.showError(this, null)
            }
            // The view model outlives the screen: the state is taken, so the new screen is not recreated again.
            StartupState.LOCALE_CHANGED -> {
                viewModel.startupState.value = null
                recreate()
            }
            else -> zeroState().hide()
        }
    }

    private fun onError(event: ErrorEvent) {
        zeroState().hide()
        // The dialog is only shown while the activity is alive, since an answer can arrive after
        // it has begun to close.
        if (!isFinishing && !isDestroyed) DialogHelper.showError(this, event.throwable, event.retry)
    }

    private fun showForgotPassword(email: String) {
        // A second call reuses the binding, so the e-mail text is overwritten and the click
        // listener replaced rather than added.
        val forgot = forgotPasswordBinding ?: ForgotPasswordBinding.inflate(layoutInflater).also { forgotPasswordBinding = it }
        setContentView(forgot.root)
        setSupportActionBar(forgot.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        forgot.emailEdit.setText(email)
        forgot.forgottenButton.setOnClickListener {
            // A null from requestPasswordReset sends nothing; a failure goes through errorEvent,
            // so onError hides the loader and shows the dialog with no retry.
            viewModel.requestPasswordReset(forgot.emailEdit.text.toString())?.let { reset ->
                disposables.add(reset.subscribe({ showResetSent() }, { viewModel.errorEvent.setValue(ErrorEvent(it, null)) }))
            }
        }
    }

    /** The reset e-mail went to the address entered: the form gives way to the confirmation. */
    private fun showResetSent() {
        val forgot = forgotPasswordBinding ?: return
        forgot.zeroStateView.hide()
        forgot.step1Container.visibility = View.GONE
        forgot.confirmationText.text = forgot.emailEdit.text
        forgot.confirmationText.visibility = View.VISIBLE
    }

    /** Back from the forgotten-password step returns to the login form. */
    override fun onBackPressed() {
        // Clearing the binding also sends later loaders and e-mail errors back to the login
        // layout, whose fields keep what was typed.
        if (forgotPasswordBinding != null) {
            forgotPasswordBinding = null
            setContentView(binding.root)
            setSupportActionBar(binding.loginToolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        // Disposing pending reset requests keeps their callbacks from touching this activity's
        // views after it is gone.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            // The caller gets requestCode back with RESULT_OK after a login or a registration
            // forwarded from here; leaving by back or up gives the default RESULT_CANCELED.
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), requestCode)
        }
    }
}
