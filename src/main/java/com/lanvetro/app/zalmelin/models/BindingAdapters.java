package com.lanvetro.app.zalmelin.models;

import android.view.View;
import android.view.ViewGroup;

/**
 * Binding adapters of the content-asset layouts: the spacer heights and side margins they take
 * from an asset's paddings, given in pixels.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    /** android:layout_height */
    public static void setLayoutHeight(View view, float height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }

    /** android:layout_marginStart */
    public static void setMarginStart(View view, float margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMarginStart((int) margin);
        view.setLayoutParams(layoutParams);
    }

    /** android:layout_marginEnd */
    public static void setMarginEnd(View view, float margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMarginEnd((int) margin);
        view.setLayoutParams(layoutParams);
    }
}
