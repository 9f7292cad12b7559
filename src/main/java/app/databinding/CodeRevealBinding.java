/*
 * Gives callers direct references to the six child views of the code-reveal layout and to its
 * ConstraintLayout root. inflate builds the layout without attaching it, attaches it only if
 * asked, then passes the root to bind. bind looks up each child by id in a fixed order and wraps
 * all of them with the root, so nothing is looked up again later. If any one of the six is absent,
 * bind throws instead of returning a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class CodeRevealBinding {
    public final LottieAnimationView animation;
    public final FrameLayout animationContainer;
    public final LottieAnimationView animationPrompt;
    public final LanvetroButton copyButton;
    public final AppCompatImageView closeIcon;
    public final TextView codeRevealText;

    /**
     * getRoot returns this same view, the layout's top-level ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    public CodeRevealBinding(ConstraintLayout rootView, FrameLayout animationContainer2, LanvetroButton copyButton2, AppCompatImageView closeIcon2, TextView codeRevealText2, LottieAnimationView animation2, LottieAnimationView animationPrompt2) {
        this.rootView = rootView;
        this.animationContainer = animationContainer2;
        this.copyButton = copyButton2;
        this.closeIcon = closeIcon2;
        this.codeRevealText = codeRevealText2;
        this.animation = animation2;
        this.animationPrompt = animationPrompt2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CodeRevealBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching and makes it return the layout's own
        // root, which bind needs. The parent is still supplied so the root's layout params are
        // built for it.
        View root = inflater.inflate(R.layout.fragment_code_reveal, parent, false);
        // When attachToParent is true, parent must be non-null or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CodeRevealBinding bind(View rootView) {
        // id always names the lookup in progress and is overwritten before each step, so the
        // exception at the end reports exactly the view that was missing.
        int id = R.id.animation_container;
        FrameLayout animationContainer2 = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.animation_container);
        if (animationContainer2 != null) {
            id = R.id.button_copy_promo_code;
            LanvetroButton copyButton2 = (LanvetroButton) ViewBindings.findChildViewById(rootView, R.id.button_copy_promo_code);
            if (copyButton2 != null) {
                id = R.id.close;
                AppCompatImageView closeIcon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.close);
                if (closeIcon2 != null) {
                    id = R.id.code_reveal_text;
                    TextView codeRevealText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.code_reveal_text);
                    if (codeRevealText2 != null) {
                        id = R.id.lottie_animation;
                        LottieAnimationView animation2 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.lottie_animation);
                        if (animation2 != null) {
                            id = R.id.lottie_animation_prompt;
                            LottieAnimationView animationPrompt2 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.lottie_animation_prompt);
                            if (animationPrompt2 != null) {
                                // Reached only when all six lookups succeed. The root is cast to
                                // ConstraintLayout, so a layout with a different root type throws
                                // ClassCastException here.
                                return new CodeRevealBinding((ConstraintLayout) rootView, animationContainer2, copyButton2, closeIcon2, codeRevealText2, animation2, animationPrompt2);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. For example, if the close icon is missing, id
        // still holds R.id.close and the message ends with that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
