package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class TermsPrivacyBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView copyright;

  @NonNull
  public final TextView legalText;

  @NonNull
  public final LanvetroButton privacyButton;

  @NonNull
  public final LanvetroButton termsButton;

  /**
   * Fields are set in argument order with no null checks; bind is the path that verifies each view
   * exists first.
   */
  public TermsPrivacyBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView copyright,
      @NonNull TextView legalText, @NonNull LanvetroButton privacyButton,
      @NonNull LanvetroButton termsButton) {
    this.rootView = rootView;
    this.copyright = copyright;
    this.legalText = legalText;
    this.privacyButton = privacyButton;
    this.termsButton = termsButton;
  }

  @NonNull
  public static TermsPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps bind working on this layout's root while a
    // non-null parent still shapes its layout params. attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.global_profile_terms_privacy_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.copyright;
      AppCompatTextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.legal_text;
      TextView legalText = ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      LanvetroButton privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.terms_button;
      LanvetroButton termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      // legalText is typed as a plain TextView, so any TextView subclass in the layout satisfies
      // it. The root must be a RelativeLayout.
      return new TermsPrivacyBinding((RelativeLayout) rootView, copyright, legalText, privacyButton,
          termsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
