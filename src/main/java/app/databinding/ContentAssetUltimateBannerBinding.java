/*
 * Pushes the fields of one ContentAssetUltimateBanner into a banner layout's views: text, text
 * colors, visibility, two spacer heights, a max line count and a background color. Setting the
 * asset through setContentAsset or setVariable marks a dirty bit and requests a rebind.
 * executeBindings later reads and clears the bits under the instance lock, computes every value
 * from the asset, and then applies them to the views. The view fields live in the superclass and
 * are filled from the array that mapBindings builds in the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.Action;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetHeaderCountdown;
import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner;
import com.lanvetro.app.views.LanvetroButton;

public class ContentAssetUltimateBannerBinding extends ItemAssetBannerUltimateBinding {

	public static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Maps view ids to slots 12 through 18 of the 19-slot array that mapBindings fills. The
	 * constructor reads each slot by these fixed indices, so any change to these numbers must be
	 * matched there.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.overlay, 12);
		sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.live_header, 13);
		sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.countdown_container, 14);
		sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.countdown_time, 15);
		sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.content_asset_image, 16);
		sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.live_text, 17);
		sViewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.asterisk, 18);
	}

	/**
	 * Bit 0x1 means the content asset changed and 0x2 means a full rebind was requested;
	 * executeBindings acts if either is set. The field starts as -1, with every bit set, and
	 * invalidateAll in the constructor replaces that with 0x2.
	 */
	public long mDirtyFlags = -1L;

	public ContentAssetUltimateBannerBinding(DataBindingComponent bindingComponent, View root) {
		// Allocates 19 slots because the highest index the constructor reads is 18.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, sViewsWithIds));
	}
	public ContentAssetUltimateBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The slot for the overlay id holds the root of an included header layout. It is wrapped
		// with AssetBannerHeaderBinding.bind when present and passed as null otherwise.
		super(bindingComponent, root, 0
			, (LanvetroButton) bindings[9]
			, (AppCompatTextView) bindings[8]
			, (AppCompatTextView) bindings[18]
			, (View) bindings[11]
			, (AppCompatTextView) bindings[10]
			, (AppCompatImageView) bindings[16]
			, (ConstraintLayout) bindings[3]
			, (LinearLayout) bindings[14]
			, (AppCompatTextView) bindings[2]
			, (AppCompatTextView) bindings[15]
			, (AppCompatTextView) bindings[5]
			, (AppCompatTextView) bindings[6]
			, (AppCompatTextView) bindings[7]
			, (AppCompatTextView) bindings[13]
			, (ConstraintLayout) bindings[17]
			, bindings[12] != null ? AssetBannerHeaderBinding.bind((View) bindings[12]) : null
			, (View) bindings[1]
			, (ConstraintLayout) bindings[0]
			, (AppCompatTextView) bindings[4]
		);
		// Clears the tag on each view this binding writes to, since mapBindings reads those tags
		// when locating views and they are no longer needed afterwards.
		this.ctaButton.setTag(null);
		this.titleText.setTag(null);
		this.overlay.setTag(null);
		this.badgeText.setTag(null);
		this.contentContainer.setTag(null);
		this.priceText.setTag(null);
		this.saleText.setTag(null);
		this.detailText.setTag(null);
		this.footerText.setTag(null);
		this.divider.setTag(null);
		this.infoContainer.setTag(null);
		this.infoText.setTag(null);
		// Attaches this binding to the root view. invalidateAll then forces a first full bind even
		// before any asset is set.
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assigns rather than ORs, so a pending 0x1 bit is dropped. This loses nothing,
				// because 0x2 alone still passes the 0x3 mask in executeBindings.
				mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// True from construction until executeBindings clears the flags, and true again after
			// each setter call or invalidateAll.
			if (mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Accepts only id 18, the same id setContentAsset notifies; any other id leaves the
		// binding unchanged and returns false. The cast throws ClassCastException if id 18 arrives
		// with another type.
		if (18 == variableId) {
			setContentAsset((ContentAssetUltimateBanner) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setContentAsset(ContentAssetUltimateBanner ContentAsset) {
		this.mContentAsset = ContentAsset;
		// The field is written before the lock is taken, so executeBindings uses whichever asset
		// was set last when it runs.
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(18);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Returns false because the constructor registers no observable fields, so no field change
		// can mark this binding dirty.
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		// Snapshots and clears the bits in one locked step. A setter that runs while views are
		// updating therefore sets a fresh bit and leads to another pass instead of being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ContentAssetUltimateBanner contentAsset = mContentAsset;
		float contentAssetTopPadding = 0f;
		float contentAssetBottomPadding = 0f;
		String contentAssetActionText = null;
		String contentAssetActionCtaText = null;
		String contentAssetCaveatText = null;
		String contentAssetUptoText = null;
		Integer contentAssetBackgroundColor = null;
		int contentAssetActionCtaVisibility = 0;
		int contentAssetActionVisibility = 0;
		int contentAssetLine1Visibility = 0;
		int contentAssetLine2Visibility = 0;
		int contentAssetLine3Visibility = 0;
		int contentAssetUptoVisibility = 0;
		int headerCountdownLineCount = 0;
		int uptoColor = 0;
		int actionColor = 0;
		int line3Color = 0;
		int line2Color = 0;
		int line1Color = 0;
		int caveatColor = 0;

		if ((dirtyFlags & 0x3L) != 0) {
			Integer contentAssetUptoColor = null;
			Integer contentAssetActionColor = null;
			Integer contentAssetLine3Color = null;
			Integer contentAssetLine2Color = null;
			Integer contentAssetLine1Color = null;
			Integer contentAssetCaveatColor = null;
			Action contentAssetAction = null;
			ContentAssetHeaderCountdown contentAssetHeaderCountdown = null;

				// With a null asset every value keeps its default: null text, visibility 0 (which
				// is View.VISIBLE), padding 0f, and colors that unbox to 0 below.
				if (contentAsset != null) {
					contentAssetTopPadding = contentAsset.getTopPadding(getRoot().getContext());
					contentAssetBackgroundColor = contentAsset.getBackgroundColor(getRoot().getContext());
					contentAssetActionCtaVisibility = contentAsset.actionCtaVisibility();
					contentAssetBottomPadding = contentAsset.getBottomPadding(getRoot().getContext());
					contentAssetUptoColor = contentAsset.parseUptoColor(getRoot().getContext());
					contentAssetActionColor = contentAsset.parseActionColor(getRoot().getContext());
					contentAssetCaveatText = contentAsset.getCaveatText();
					contentAssetLine3Color = contentAsset.parseLine3Color(getRoot().getContext());
					contentAssetLine2Color = contentAsset.parseLine2Color(getRoot().getContext());
					contentAssetAction = contentAsset.getAction();
					contentAssetLine1Color = contentAsset.parseLine1Color(getRoot().getContext());
					contentAssetLine1Visibility = contentAsset.line1Visibility();
					contentAssetLine2Visibility = contentAsset.line2Visibility();
					contentAssetLine3Visibility = contentAsset.line3Visibility();
					contentAssetCaveatColor = contentAsset.parseCaveatColor(getRoot().getContext());
					contentAssetUptoVisibility = contentAsset.uptoVisibility();
					contentAssetUptoText = contentAsset.getUptoText();
					contentAssetHeaderCountdown = contentAsset.getHeaderCountdown();
					contentAssetActionVisibility = contentAsset.actionVisibility();
				}

				// safeUnbox turns a null Integer into 0, so a color the asset does not supply
				// becomes 0x00000000, which is fully transparent.
				uptoColor = ViewDataBinding.safeUnbox(contentAssetUptoColor);
				actionColor = ViewDataBinding.safeUnbox(contentAssetActionColor);
				line3Color = ViewDataBinding.safeUnbox(contentAssetLine3Color);
				line2Color = ViewDataBinding.safeUnbox(contentAssetLine2Color);
				line1Color = ViewDataBinding.safeUnbox(contentAssetLine1Color);
				caveatColor = ViewDataBinding.safeUnbox(contentAssetCaveatColor);

				if (contentAssetAction != null) {
					contentAssetActionText = contentAssetAction.getActionText();
					contentAssetActionCtaText = contentAssetAction.getActionCtaText();
				}

				// Without a countdown the line count stays 0, and priceText is given
				// setMaxLines(0).
				if (contentAssetHeaderCountdown != null) {
					headerCountdownLineCount = contentAssetHeaderCountdown.getLineCount();
				}
		}

			// Same mask as above. When executeBindings runs with no bits set, it neither reads the
			// asset nor touches any view.
			if ((dirtyFlags & 0x3L) != 0) {
				// The action texts go to ctaButton and titleText and the caveat goes to badgeText.
				// The three line colors and visibilities go to saleText, detailText and
				// footerText, and the upto values go to infoText.
				TextViewBindingAdapter.setText(this.ctaButton, contentAssetActionCtaText);
				this.ctaButton.setVisibility(contentAssetActionCtaVisibility);
				TextViewBindingAdapter.setText(this.titleText, contentAssetActionText);
				this.titleText.setTextColor(actionColor);
				this.titleText.setVisibility(contentAssetActionVisibility);
				// The bottom padding sets the overlay's height and the top padding sets the
				// divider's height, both through BindingAdapters.setLayoutHeight.
				BindingAdapters.setLayoutHeight(this.overlay, contentAssetBottomPadding);
				TextViewBindingAdapter.setText(this.badgeText, contentAssetCaveatText);
				this.badgeText.setTextColor(caveatColor);
				this.priceText.setMaxLines(headerCountdownLineCount);
				this.saleText.setTextColor(line1Color);
				this.saleText.setVisibility(contentAssetLine1Visibility);
				this.detailText.setTextColor(line2Color);
				this.detailText.setVisibility(contentAssetLine2Visibility);
				this.footerText.setTextColor(line3Color);
				this.footerText.setVisibility(contentAssetLine3Visibility);
				BindingAdapters.setLayoutHeight(this.divider, contentAssetTopPadding);
				// A null background color unboxes to 0, so infoContainer gets a ColorDrawable of
				// color 0 rather than keeping its previous background.
				ViewBindingAdapter.setBackground(this.infoContainer, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(contentAssetBackgroundColor)));
				TextViewBindingAdapter.setText(this.infoText, contentAssetUptoText);
				this.infoText.setTextColor(uptoColor);
				this.infoText.setVisibility(contentAssetUptoVisibility);
		}
	}
}
