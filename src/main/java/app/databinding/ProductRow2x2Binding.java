/*
 * Wraps one product row of the 2x2 grid layout row_plp_2x2: a ConstraintLayout root holding two
 * barriers, a divider, discount, overlay, sales-tag, title and product-set texts, an image, a
 * notify-me view, a swatch preview, a price view and a wishlist heart. inflate builds the layout
 * and passes the root to bind. bind looks up each child by id in a fixed order and either returns
 * an instance with every field set or throws, naming the first missing id. The single-argument
 * inflate is a shortcut for inflating without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.lanvetro.app.views.NotifyMeView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.SwatchPreview;
import com.lanvetro.app.views.WishlistHeartView;
import com.poqstudio.app.platform.lanvetro.R;

public final class ProductRow2x2Binding {
	@NonNull
	public final Barrier barrier;

	@NonNull
	public final AppCompatTextView discountPercentage;

	@NonNull
	public final AppCompatTextView discountSeparator;

	/**
	 * Typed as a plain View, so any view type with this id passes the lookup and the later
	 * assignment.
	 */
	@NonNull
	public final View imageBottomDivider;

	/**
	 * Barriers are ConstraintLayout helpers but still views, so they are found and stored like any
	 * other child.
	 */
	@NonNull
	public final Barrier priceVerticalBarrier;

	@NonNull
	public final AppCompatTextView productOverlay;

	@NonNull
	public final AppCompatTextView productSalesTag;

	@NonNull
	public final AppCompatImageView productImage;

	@NonNull
	public final NotifyMeView notifyMe;

	@NonNull
	public final SwatchPreview swatchPreview;

	@NonNull
	public final PriceView price;

	@NonNull
	public final AppCompatTextView primaryOverlay;

	@NonNull
	public final AppCompatTextView productSetText;

	@NonNull
	public final AppCompatTextView title;

	@NonNull
	public final WishlistHeartView wishlist;

	@NonNull
	public final ConstraintLayout rootView;

	/**
	 * Arguments are positional, and seven of them are AppCompatTextView and two are Barrier, so
	 * swapping same-typed arguments in the call from bind compiles but binds the wrong view to a
	 * field.
	 */
	public ProductRow2x2Binding(@NonNull final ConstraintLayout rootView,
			@NonNull final Barrier barrier, @NonNull final AppCompatTextView discountPercentage,
			@NonNull final AppCompatTextView discountSeparator, @NonNull final View imageBottomDivider,
			@NonNull final Barrier priceVerticalBarrier, @NonNull final AppCompatTextView productOverlay,
			@NonNull final AppCompatTextView productSalesTag, @NonNull final AppCompatImageView productImage,
			@NonNull final NotifyMeView notifyMe, @NonNull final SwatchPreview swatchPreview,
			@NonNull final PriceView price, @NonNull final AppCompatTextView primaryOverlay,
			@NonNull final AppCompatTextView productSetText, @NonNull final AppCompatTextView title,
			@NonNull final WishlistHeartView wishlist) {
		this.rootView = rootView;
		this.barrier = barrier;
		this.discountPercentage = discountPercentage;
		this.discountSeparator = discountSeparator;
		this.imageBottomDivider = imageBottomDivider;
		this.priceVerticalBarrier = priceVerticalBarrier;
		this.productOverlay = productOverlay;
		this.productSalesTag = productSalesTag;
		this.productImage = productImage;
		this.notifyMe = notifyMe;
		this.swatchPreview = swatchPreview;
		this.price = price;
		this.primaryOverlay = primaryOverlay;
		this.productSetText = productSetText;
		this.title = title;
		this.wishlist = wishlist;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ProductRow2x2Binding inflate(@NonNull final LayoutInflater inflater) {
		// With a null parent, the root's layout_ attributes are not turned into layout params, so
		// whatever adds the row must supply its own.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ProductRow2x2Binding inflate(@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent, final boolean attachToParent) {
		// Inflating with attachToRoot false keeps root pointing at the row itself; when
		// attachToParent is true, parent must be non-null for the addView below.
		final View root = inflater.inflate(com.poqstudio.app.platform.lanvetro.R.layout.row_plp_2x2, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ProductRow2x2Binding bind(@NonNull final View rootView) {
		// id keeps the view being looked up so a missing one can be reported by name
		int id;
		// Each failed lookup breaks out of this block, so only the first missing id is reported.
		// barrier is checked first; if barrier and title are both missing, the message names
		// barrier.
		missingId: {
			// R here is the imported com.poqstudio.app.platform.lanvetro.R, the same class spelled
			// out in full on the lines below, so both spellings refer to the same ids.
			id = R.id.barrier;
			final Barrier barrier = ViewBindings.findChildViewById(rootView, id);
			if (barrier == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.discount_percentage_2x2_text;
			final AppCompatTextView discountPercentage = ViewBindings.findChildViewById(rootView, id);
			if (discountPercentage == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.discount_separator;
			final AppCompatTextView discountSeparator = ViewBindings.findChildViewById(rootView, id);
			if (discountSeparator == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.image_bottom_divider;
			final View imageBottomDivider = ViewBindings.findChildViewById(rootView, id);
			if (imageBottomDivider == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.price_vertical_barrier;
			final Barrier priceVerticalBarrier = ViewBindings.findChildViewById(rootView, id);
			if (priceVerticalBarrier == null) {
				break missingId;
			}

			// product_2x2_overlay and row_product_2x2_primary_overlay are separate ids, and both
			// must be present.
			id = com.poqstudio.app.platform.lanvetro.R.id.product_2x2_overlay;
			final AppCompatTextView productOverlay = ViewBindings.findChildViewById(rootView, id);
			if (productOverlay == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.product_sales_tag_2x2;
			final AppCompatTextView productSalesTag = ViewBindings.findChildViewById(rootView, id);
			if (productSalesTag == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.row_product_2x2_image;
			final AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
			if (productImage == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.row_product_2x2_notify_me;
			final NotifyMeView notifyMe = ViewBindings.findChildViewById(rootView, id);
			if (notifyMe == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.row_product_2x2_plp_double_swatch_preview;
			final SwatchPreview swatchPreview = ViewBindings.findChildViewById(rootView, id);
			if (swatchPreview == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.row_product_2x2_price;
			// The result is assigned to a PriceView, so a view of another type with this id throws
			// ClassCastException instead of taking the missing-id path.
			final PriceView price = ViewBindings.findChildViewById(rootView, id);
			if (price == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.row_product_2x2_primary_overlay;
			final AppCompatTextView primaryOverlay = ViewBindings.findChildViewById(rootView, id);
			if (primaryOverlay == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.row_product_2x2_product_set_text;
			final AppCompatTextView productSetText = ViewBindings.findChildViewById(rootView, id);
			if (productSetText == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.row_product_2x2_title;
			final AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = com.poqstudio.app.platform.lanvetro.R.id.row_product_2x2_wishlist;
			final WishlistHeartView wishlist = ViewBindings.findChildViewById(rootView, id);
			if (wishlist == null) {
				break missingId;
			}

			// The cast requires the row's root to be a ConstraintLayout; another root type fails
			// here even when all fifteen children were found.
			return new ProductRow2x2Binding((ConstraintLayout) rootView, barrier, discountPercentage, discountSeparator, imageBottomDivider, priceVerticalBarrier, productOverlay, productSalesTag, productImage, notifyMe, swatchPreview, price, primaryOverlay, productSetText, title, wishlist);
		}
		// Reached only through a break, so id still holds the lookup that returned null, and its
		// resource name goes into the exception message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
