/*
 * Holds the views of a postcode eligibility panel: header texts, two content asset views, a
 * delivery list, a result title, a postcode field with its lookup button, the lookup layout, and
 * an included progress layout bound as its own nested holder. inflate creates the layout detached,
 * optionally adds it to the parent, and passes it to bind. bind looks up each child in a fixed
 * order and throws at the first one missing. Otherwise it builds a holder with final fields around
 * the FrameLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.textfield.TextInputEditText;
import com.poqstudio.app.platform.lanvetro.R;

public final class ViewPremierEligibilityBinding
{
    public final FrameLayout root;
    
    public final AppCompatTextView checkPostcodeHeader;
    
    public final AppCompatTextView checkPostcodeSubHeader;
    
    /**
     * The two ContentAssetView fields come from different ids, contentAssetViewInfo and
     * premier_no_post_code_lookup_asset, so they are separate views of the same type.
     */
    public final ContentAssetView contentAssetViewInfo;
    
    public final RecyclerView deliveryRecyclerView;
    
    public final AppCompatTextView eligibilityResultTitle;
    
    public final TextInputEditText postcodeInputEdit;
    
    public final LanvetroButton postcodeLookupButton;
    
    public final ContentAssetView premierNoPostCodeLookupAsset;
    
    public final LinearLayout premierPostCodeLookupLayout;
    
    /**
     * A nested holder rather than a view; the progress layout's children are reached through this
     * binding's own fields.
     */
    public final RelativeLayoutBinding progressLayout;
    
    public ViewPremierEligibilityBinding(final FrameLayout root, final AppCompatTextView checkPostcodeHeader, final AppCompatTextView checkPostcodeSubHeader, final ContentAssetView contentAssetViewInfo, final RecyclerView deliveryRecyclerView, final AppCompatTextView eligibilityResultTitle, final TextInputEditText postcodeInputEdit, final LanvetroButton postcodeLookupButton, final ContentAssetView premierNoPostCodeLookupAsset, final LinearLayout premierPostCodeLookupLayout, final RelativeLayoutBinding progressLayout) {
        this.root = root;
        this.checkPostcodeHeader = checkPostcodeHeader;
        this.checkPostcodeSubHeader = checkPostcodeSubHeader;
        this.contentAssetViewInfo = contentAssetViewInfo;
        this.deliveryRecyclerView = deliveryRecyclerView;
        this.eligibilityResultTitle = eligibilityResultTitle;
        this.postcodeInputEdit = postcodeInputEdit;
        this.postcodeLookupButton = postcodeLookupButton;
        this.premierNoPostCodeLookupAsset = premierNoPostCodeLookupAsset;
        this.premierPostCodeLookupLayout = premierPostCodeLookupLayout;
        this.progressLayout = progressLayout;
    }
    
    /**
     * Lookup order: both headers, the info asset, the delivery list, the result title, the
     * postcode field and button, the no-lookup asset, the lookup layout, and last the progress
     * layout. If the header and sub header are found but contentAssetViewInfo is absent, id holds
     * R.id.contentAssetViewInfo when the check fails and the message names it. Some ids here use
     * camel case and others underscores, so each must match the layout exactly as written.
     */
    public static ViewPremierEligibilityBinding bind(final View view) {
        // Id of the view currently looked up, reported if that view is missing
        int id = R.id.check_postcode_header;
        final AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, id);
        if (appCompatTextView != null) {
            id = R.id.check_postcode_sub_header;
            final AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, id);
            if (appCompatTextView2 != null) {
                id = R.id.contentAssetViewInfo;
                final ContentAssetView contentAssetView = ViewBindings.findChildViewById(view, id);
                if (contentAssetView != null) {
                    id = R.id.deliveryRecyclerView;
                    final RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                    if (recyclerView != null) {
                        id = R.id.eligibilityResultTitle;
                        final AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(view, id);
                        if (appCompatTextView3 != null) {
                            id = R.id.postcode_input_edit;
                            final TextInputEditText textInputEditText = ViewBindings.findChildViewById(view, id);
                            if (textInputEditText != null) {
                                id = R.id.postcode_lookup_button;
                                final LanvetroButton lanvetroButton = ViewBindings.findChildViewById(view, id);
                                if (lanvetroButton != null) {
                                    id = R.id.premier_no_post_code_lookup_asset;
                                    final ContentAssetView contentAssetView2 = ViewBindings.findChildViewById(view, id);
                                    if (contentAssetView2 != null) {
                                        id = R.id.premier_post_code_lookup_layout;
                                        final LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
                                        if (linearLayout != null) {
                                            id = R.id.progress_layout;
                                            // The progress layout is an included layout, so only
                                            // its root view is found here;
                                            // RelativeLayoutBinding.bind handles its children.
                                            final View progressLayoutView = ViewBindings.findChildViewById(view, id);
                                            if (progressLayoutView != null) {
                                                // The root is cast to FrameLayout, which throws
                                                // ClassCastException for any other root type.
                                                // RelativeLayoutBinding.bind runs last, so any
                                                // failure inside it comes only after all the other
                                                // lookups here have succeeded.
                                                return new ViewPremierEligibilityBinding((FrameLayout)view, appCompatTextView, appCompatTextView2, contentAssetView, recyclerView, appCompatTextView3, textInputEditText, lanvetroButton, contentAssetView2, linearLayout, RelativeLayoutBinding.bind(progressLayoutView));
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
        // id still names the last lookup attempted, which is the first view that was not found.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public static ViewPremierEligibilityBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters. When
        // attachToParent is true, addView attaches the view, which requires a non-null viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.view_premier_eligibility, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
