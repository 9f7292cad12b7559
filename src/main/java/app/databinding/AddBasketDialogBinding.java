/*
 * Holds typed references to the views of the add-to-basket dialog layout, so callers use fields
 * instead of repeating id lookups. Callers either pass an already inflated tree to bind, or call
 * an inflate overload, which inflates R.layout.dialog_add_basket and hands the result to bind.
 * bind looks up each required child by id. It stops at the first one it cannot find and reports
 * that id; otherwise it passes every lookup to the constructor, which only stores them. All fields
 * are final, and getRoot returns the same top-level RelativeLayout that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.QuantityStepper;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.poqstudio.app.platform.lanvetro.R;

public final class AddBasketDialogBinding {
    /**
     * Top-level view of the layout. It is the View that was passed to bind, cast to
     * RelativeLayout, and it is what getRoot returns.
     */
    public final RelativeLayout rootView;

    /**
     * Bound to R.id.add_to_basket_button. Like every field filled by bind, it is never null when
     * the binding comes from bind, because bind throws instead of building a binding with a
     * missing view.
     */
    public final LanvetroButton addToBasketButton;

    /**
     * Bound to R.id.add_to_basket_close; bind casts it to AppCompatImageView, so the layout must
     * declare that type or a subclass of it.
     */
    public final AppCompatImageView addToBasketClose;

    /**
     * Bound to R.id.added_to_bag_text_view.
     */
    public final AppCompatTextView addedToBagTextView;

    /**
     * Bound to R.id.animation_img. The field name and the id differ, so search the layout by the
     * id when renaming or removing this view.
     */
    public final AppCompatImageView animationImage;

    /**
     * Lottie view bound to R.id.animation_view; bind casts it to LottieAnimationView, so the
     * layout must declare that type or a subclass of it.
     */
    public final LottieAnimationView animationView;

    /**
     * Bound to R.id.basketDialogInStockTV. This id is camel case and abbreviated, unlike the other
     * ids read by bind, so it will not match a search for the field name.
     */
    public final AppCompatTextView basketDialogInStockTextView;

    /**
     * Bound to R.id.button_layout. This id is separate from main_button_layout and
     * success_button_layout, which get fields of their own.
     */
    public final LinearLayout buttonLayout;

    /**
     * Bound to R.id.cancel_button.
     */
    public final LanvetroButton cancelButton;

    /**
     * Bound to R.id.colour_recycler. The binding sets no adapter or layout manager on it; that is
     * left to the code that uses the binding.
     */
    public final RecyclerView colourRecycler;

    /**
     * Plain View bound to R.id.divider. bind applies no cast to it, so a view of any type with
     * that id satisfies the lookup.
     */
    public final View divider;

    /**
     * Bound to R.id.get_notified. The Label suffix exists only in the field name.
     */
    public final AppCompatTextView getNotifiedLabel;

    /**
     * Bound to R.id.length_size_container.
     */
    public final RelativeLayout lengthSizeContainer;

    /**
     * Bound to R.id.length_size_label.
     */
    public final AppCompatTextView lengthSizeLabel;

    /**
     * Bound to R.id.length_size_recycler. Like the other RecyclerView fields, it is found here but
     * not configured.
     */
    public final RecyclerView lengthSizeRecycler;

    /**
     * Bound to R.id.main_button_layout, which is a different view from the one under
     * R.id.button_layout.
     */
    public final LinearLayout mainButtonLayout;

    /**
     * Bound to R.id.main_container.
     */
    public final LinearLayout mainContainer;

    /**
     * ContentAssetView bound to R.id.notify_me_banner.
     */
    public final ContentAssetView notifyMeBanner;

    /**
     * Bound to R.id.notify_me_cancel_button.
     */
    public final LanvetroButton notifyMeCancelButton;

    /**
     * Bound to R.id.notify_me_container.
     */
    public final LinearLayout notifyMeContainer;

    /**
     * Plain View bound to R.id.notify_me_divider. Like divider, it is not cast.
     */
    public final View notifyMeDivider;

    /**
     * Bound to R.id.notify_me_email. The CheckBox suffix exists only in the field name.
     */
    public final MaterialCheckBox notifyMeEmailCheckBox;

    /**
     * Bound to R.id.notify_me_layout, which is a different view from notify_me_container above.
     */
    public final RelativeLayout notifyMeLayout;

    /**
     * Bound to R.id.notify_me_submit_button.
     */
    public final LanvetroButton notifyMeSubmitButton;

    /**
     * Bound to R.id.notify_me_text. The field adds a TextView suffix that the id does not have.
     */
    public final AppCompatTextView notifyMeTextView;

    /**
     * Bound to R.id.progress, not to an id ending in _layout. progressBar below is a separate view
     * under R.id.progress_bar.
     */
    public final RelativeLayout progressLayout;

    /**
     * Bound to R.id.progress_bar.
     */
    public final ProgressBar progressBar;

    /**
     * Bound to R.id.quantity_layout.
     */
    public final RelativeLayout quantityLayout;

    /**
     * QuantityStepper bound to R.id.quantity_stepper; bind casts to that class, so the layout must
     * declare it or a subclass.
     */
    public final QuantityStepper quantityStepper;

    /**
     * Bound to R.id.quantity_text_view.
     */
    public final AppCompatTextView quantityTextView;

    /**
     * Bound to R.id.selected_variation_label.
     */
    public final AppCompatTextView selectedVariationLabel;

    /**
     * PriceView bound to R.id.selected_variation_price_label. Despite the Label suffix, bind casts
     * the view to PriceView.
     */
    public final PriceView selectedVariationPriceLabel;

    /**
     * Bound to R.id.size_guide_link_label, yet typed and cast as LanvetroButton. The layout must
     * declare that class or a subclass under this id, or bind throws ClassCastException.
     */
    public final LanvetroButton sizeGuideLinkButton;

    /**
     * Bound to R.id.size_layout.
     */
    public final RelativeLayout sizeLayout;

    /**
     * Bound to R.id.size_recycler.
     */
    public final RecyclerView sizeRecycler;

    /**
     * Bound to R.id.size_selected_label.
     */
    public final AppCompatTextView sizeSelectedLabel;

    /**
     * Bound to R.id.success_button_layout.
     */
    public final LinearLayout successButtonLayout;

    /**
     * Bound to R.id.success_checkout_button.
     */
    public final LanvetroButton successCheckoutButton;

    /**
     * Bound to R.id.success_layout.
     */
    public final LinearLayout successLayout;

    /**
     * Bound to R.id.success_product_label.
     */
    public final AppCompatTextView successProductLabel;

    /**
     * Bound to R.id.success_view_bag_button.
     */
    public final LanvetroButton successViewBagButton;

    /**
     * Bound to R.id.variation_layout. It is the last view bind looks up, so it is reported as
     * missing only when all 40 earlier lookups succeeded.
     */
    public final RelativeLayout variationLayout;

    /**
     * Stores each argument in the field of the same name without checking it. bind is the path
     * that guarantees none is null, so code calling the constructor directly has to give that
     * guarantee itself.
     */
    public AddBasketDialogBinding(RelativeLayout rootView, LanvetroButton addToBasketButton,
            AppCompatImageView addToBasketClose, AppCompatTextView addedToBagTextView,
            AppCompatImageView animationImage, LottieAnimationView animationView,
            AppCompatTextView basketDialogInStockTextView, LinearLayout buttonLayout,
            LanvetroButton cancelButton, RecyclerView colourRecycler, View divider,
            AppCompatTextView getNotifiedLabel, RelativeLayout lengthSizeContainer,
            AppCompatTextView lengthSizeLabel, RecyclerView lengthSizeRecycler,
            LinearLayout mainButtonLayout, LinearLayout mainContainer,
            ContentAssetView notifyMeBanner, LanvetroButton notifyMeCancelButton,
            LinearLayout notifyMeContainer, View notifyMeDivider,
            MaterialCheckBox notifyMeEmailCheckBox, RelativeLayout notifyMeLayout,
            LanvetroButton notifyMeSubmitButton, AppCompatTextView notifyMeTextView,
            RelativeLayout progressLayout, ProgressBar progressBar, RelativeLayout quantityLayout,
            QuantityStepper quantityStepper, AppCompatTextView quantityTextView,
            AppCompatTextView selectedVariationLabel, PriceView selectedVariationPriceLabel,
            LanvetroButton sizeGuideLinkButton, RelativeLayout sizeLayout, RecyclerView sizeRecycler,
            AppCompatTextView sizeSelectedLabel, LinearLayout successButtonLayout,
            LanvetroButton successCheckoutButton, LinearLayout successLayout,
            AppCompatTextView successProductLabel, LanvetroButton successViewBagButton,
            RelativeLayout variationLayout) {
        this.rootView = rootView;
        this.addToBasketButton = addToBasketButton;
        this.addToBasketClose = addToBasketClose;
        this.addedToBagTextView = addedToBagTextView;
        this.animationImage = animationImage;
        this.animationView = animationView;
        this.basketDialogInStockTextView = basketDialogInStockTextView;
        this.buttonLayout = buttonLayout;
        this.cancelButton = cancelButton;
        this.colourRecycler = colourRecycler;
        this.divider = divider;
        this.getNotifiedLabel = getNotifiedLabel;
        this.lengthSizeContainer = lengthSizeContainer;
        this.lengthSizeLabel = lengthSizeLabel;
        this.lengthSizeRecycler = lengthSizeRecycler;
        this.mainButtonLayout = mainButtonLayout;
        this.mainContainer = mainContainer;
        this.notifyMeBanner = notifyMeBanner;
        this.notifyMeCancelButton = notifyMeCancelButton;
        this.notifyMeContainer = notifyMeContainer;
        this.notifyMeDivider = notifyMeDivider;
        this.notifyMeEmailCheckBox = notifyMeEmailCheckBox;
        this.notifyMeLayout = notifyMeLayout;
        this.notifyMeSubmitButton = notifyMeSubmitButton;
        this.notifyMeTextView = notifyMeTextView;
        this.progressLayout = progressLayout;
        this.progressBar = progressBar;
        this.quantityLayout = quantityLayout;
        this.quantityStepper = quantityStepper;
        this.quantityTextView = quantityTextView;
        this.selectedVariationLabel = selectedVariationLabel;
        this.selectedVariationPriceLabel = selectedVariationPriceLabel;
        this.sizeGuideLinkButton = sizeGuideLinkButton;
        this.sizeLayout = sizeLayout;
        this.sizeRecycler = sizeRecycler;
        this.sizeSelectedLabel = sizeSelectedLabel;
        this.successButtonLayout = successButtonLayout;
        this.successCheckoutButton = successCheckoutButton;
        this.successLayout = successLayout;
        this.successProductLabel = successProductLabel;
        this.successViewBagButton = successViewBagButton;
        this.variationLayout = variationLayout;
    }

    /**
     * Resolves the 41 required children of rootView by id in a fixed order and builds a binding
     * only when all of them are found. The layout must contain every one of these ids with a
     * compatible view type, and rootView itself must be a RelativeLayout.
     */
    public static AddBasketDialogBinding bind(View rootView) {
        // Holds the id of the lookup in progress. It is overwritten just before each lookup, so
        // when a lookup returns null and control drops out of the nested ifs, it still names the
        // view that was missing.
        int id;
        // Lookups run in field order. The order only decides which id gets reported when several
        // are absent, since the first null skips all later lookups. Example: if both cancel_button
        // and size_layout are missing, only cancel_button appears in the exception.
        id = R.id.add_to_basket_button;
        // ViewBindings.findChildViewById searches beneath rootView for the id and returns null
        // when nothing matches. The cast to the expected class then throws ClassCastException if
        // the layout declares an incompatible type under that id.
        LanvetroButton addToBasketButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
        if (addToBasketButton != null) {
            id = R.id.add_to_basket_close;
            AppCompatImageView addToBasketClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (addToBasketClose != null) {
                id = R.id.added_to_bag_text_view;
                AppCompatTextView addedToBagTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (addedToBagTextView != null) {
                    id = R.id.animation_img;
                    AppCompatImageView animationImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (animationImage != null) {
                        id = R.id.animation_view;
                        LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                        if (animationView != null) {
                            id = R.id.basketDialogInStockTV;
                            AppCompatTextView basketDialogInStockTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (basketDialogInStockTextView != null) {
                                id = R.id.button_layout;
                                LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (buttonLayout != null) {
                                    id = R.id.cancel_button;
                                    LanvetroButton cancelButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
                                    if (cancelButton != null) {
                                        id = R.id.colour_recycler;
                                        RecyclerView colourRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                        if (colourRecycler != null) {
                                            id = R.id.divider;
                                            // No cast is needed here, because the field is typed
                                            // as plain View.
                                            View divider = ViewBindings.findChildViewById(rootView, id);
                                            if (divider != null) {
                                                id = R.id.get_notified;
                                                AppCompatTextView getNotifiedLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (getNotifiedLabel != null) {
                                                    id = R.id.length_size_container;
                                                    RelativeLayout lengthSizeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (lengthSizeContainer != null) {
                                                        id = R.id.length_size_label;
                                                        AppCompatTextView lengthSizeLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (lengthSizeLabel != null) {
                                                            id = R.id.length_size_recycler;
                                                            RecyclerView lengthSizeRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                            if (lengthSizeRecycler != null) {
                                                                id = R.id.main_button_layout;
                                                                LinearLayout mainButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (mainButtonLayout != null) {
                                                                    id = R.id.main_container;
                                                                    LinearLayout mainContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (mainContainer != null) {
                                                                        id = R.id.notify_me_banner;
                                                                        ContentAssetView notifyMeBanner = (ContentAssetView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (notifyMeBanner != null) {
                                                                            id = R.id.notify_me_cancel_button;
                                                                            LanvetroButton notifyMeCancelButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
                                                                            if (notifyMeCancelButton != null) {
                                                                                id = R.id.notify_me_container;
                                                                                LinearLayout notifyMeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (notifyMeContainer != null) {
                                                                                    id = R.id.notify_me_divider;
                                                                                    View notifyMeDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (notifyMeDivider != null) {
                                                                                        id = R.id.notify_me_email;
                                                                                        MaterialCheckBox notifyMeEmailCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (notifyMeEmailCheckBox != null) {
                                                                                            id = R.id.notify_me_layout;
                                                                                            RelativeLayout notifyMeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (notifyMeLayout != null) {
                                                                                                id = R.id.notify_me_submit_button;
                                                                                                LanvetroButton notifyMeSubmitButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (notifyMeSubmitButton != null) {
                                                                                                    id = R.id.notify_me_text;
                                                                                                    AppCompatTextView notifyMeTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (notifyMeTextView != null) {
                                                                                                        id = R.id.progress;
                                                                                                        RelativeLayout progressLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (progressLayout != null) {
                                                                                                            id = R.id.progress_bar;
                                                                                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (progressBar != null) {
                                                                                                                id = R.id.quantity_layout;
                                                                                                                RelativeLayout quantityLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (quantityLayout != null) {
                                                                                                                    id = R.id.quantity_stepper;
                                                                                                                    QuantityStepper quantityStepper = (QuantityStepper) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (quantityStepper != null) {
                                                                                                                        id = R.id.quantity_text_view;
                                                                                                                        AppCompatTextView quantityTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (quantityTextView != null) {
                                                                                                                            id = R.id.selected_variation_label;
                                                                                                                            AppCompatTextView selectedVariationLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (selectedVariationLabel != null) {
                                                                                                                                id = R.id.selected_variation_price_label;
                                                                                                                                PriceView selectedVariationPriceLabel = (PriceView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (selectedVariationPriceLabel != null) {
                                                                                                                                    // The id ends in _label while the cast is to
                                                                                                                                    // LanvetroButton. Changing either the layout's view
                                                                                                                                    // type or this cast without the other breaks bind.
                                                                                                                                    id = R.id.size_guide_link_label;
                                                                                                                                    LanvetroButton sizeGuideLinkButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (sizeGuideLinkButton != null) {
                                                                                                                                        id = R.id.size_layout;
                                                                                                                                        RelativeLayout sizeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (sizeLayout != null) {
                                                                                                                                            id = R.id.size_recycler;
                                                                                                                                            RecyclerView sizeRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (sizeRecycler != null) {
                                                                                                                                                id = R.id.size_selected_label;
                                                                                                                                                AppCompatTextView sizeSelectedLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (sizeSelectedLabel != null) {
                                                                                                                                                    id = R.id.success_button_layout;
                                                                                                                                                    LinearLayout successButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (successButtonLayout != null) {
                                                                                                                                                        id = R.id.success_checkout_button;
                                                                                                                                                        LanvetroButton successCheckoutButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (successCheckoutButton != null) {
                                                                                                                                                            id = R.id.success_layout;
                                                                                                                                                            LinearLayout successLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (successLayout != null) {
                                                                                                                                                                id = R.id.success_product_label;
                                                                                                                                                                AppCompatTextView successProductLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (successProductLabel != null) {
                                                                                                                                                                    id = R.id.success_view_bag_button;
                                                                                                                                                                    LanvetroButton successViewBagButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (successViewBagButton != null) {
                                                                                                                                                                        id = R.id.variation_layout;
                                                                                                                                                                        RelativeLayout variationLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        // This is the final check; reaching the block inside
                                                                                                                                                                        // means all 41 children were found and none of the
                                                                                                                                                                        // arguments passed on is null.
                                                                                                                                                                        if (variationLayout != null) {
                                                                                                                                                                            // rootView is cast to RelativeLayout only here. A
                                                                                                                                                                            // tree whose root has another type therefore fails
                                                                                                                                                                            // with ClassCastException after every child lookup
                                                                                                                                                                            // has passed, not with the missing-view message.
                                                                                                                                                                            return new AddBasketDialogBinding((RelativeLayout) rootView, addToBasketButton, addToBasketClose, addedToBagTextView, animationImage, animationView, basketDialogInStockTextView, buttonLayout, cancelButton, colourRecycler, divider, getNotifiedLabel, lengthSizeContainer, lengthSizeLabel, lengthSizeRecycler, mainButtonLayout, mainContainer, notifyMeBanner, notifyMeCancelButton, notifyMeContainer, notifyMeDivider, notifyMeEmailCheckBox, notifyMeLayout, notifyMeSubmitButton, notifyMeTextView, progressLayout, progressBar, quantityLayout, quantityStepper, quantityTextView, selectedVariationLabel, selectedVariationPriceLabel, sizeGuideLinkButton, sizeLayout, sizeRecycler, sizeSelectedLabel, successButtonLayout, successCheckoutButton, successLayout, successProductLabel, successViewBagButton, variationLayout);
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its full resource name, in the form package:id/entry (for example ending in
        // id/cancel_button), so the message names the view instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as a NullPointerException carrying that name. No partial binding
        // is ever returned, so callers that need to tolerate an absent view cannot use bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root view's layout_ attributes from the XML are not applied
     * and the view is left detached. This is the same call as inflate(inflater, null, false).
     */
    public static AddBasketDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Lets the caller supply a parent for layout params and choose whether the new view is
     * attached to it. parent may be null only when attachToParent is false.
     */
    public static AddBasketDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, using parent only to build layout params. As a
        // result inflate returns the layout's own root rather than parent, and that root is what
        // bind has to receive.
        View root = inflater.inflate(R.layout.dialog_add_basket, parent, false);
        // Attaching is done by hand after inflation. Passing true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If a view is missing, the exception comes after the root may
        // already have been added to parent.
        return bind(root);
    }

    /**
     * Returns the exact RelativeLayout instance bind was given; when inflate attached the view,
     * this is the same instance that now sits in parent.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
