/*
 * Holds the views of a two-button prompt for a subclass to pass in at construction: a title, a
 * message, the no and ok buttons, a content asset and the layout that contains them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class AbstractPedometerPromptBinding extends ViewDataBinding {

    public final AppCompatTextView messageText;

    public final AppCompatTextView titleText;

    public final LanvetroButton noButton;

    public final LanvetroButton okButton;

    public final LinearLayout contentLayout;

    public final ContentAssetView contentAsset;

    /**
     * Stores each view exactly as passed, without null checks; the three leading arguments are
     * handed to ViewDataBinding unchanged.
     */
    public AbstractPedometerPromptBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView messageText, AppCompatTextView titleText, LanvetroButton noButton, LanvetroButton okButton, LinearLayout contentLayout, ContentAssetView contentAsset) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.titleText = titleText;
        this.noButton = noButton;
        this.okButton = okButton;
        this.contentLayout = contentLayout;
        this.contentAsset = contentAsset;
    }

}
