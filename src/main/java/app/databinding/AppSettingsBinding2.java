/*
 * Keeps an app-settings screen and an AppSettingsViewModel in step: view-model values set switch
 * states, visibilities and a version label, and user actions flow back into the view model.
 * Changes are recorded as bits in dirtyFlags by setViewModel, invalidateAll and the observed
 * dark-mode LiveData, and the data-binding base class then runs executeBindings, which applies
 * only the groups whose bits are set. Switch toggles reach the view model two ways:
 * BindingListener instances route checked changes to onCheckedChanged by source id, and
 * InverseBindingListener callbacks write the new state into view-model properties. The save
 * button's ClickHandler routes to onClick, which hands two input texts to onSaveClicked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.profile.appsettings.AppSettingsViewModel;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import callback.BindingListener;

/**
 * Implements both callback interfaces so the listener objects built in the constructor can call
 * back into this binding, passing the source id they were created with.
 */
public class AppSettingsBinding2 extends AppSettingsBinding implements BindingListener.CheckedChangeHandler, ClickHandler.ClickCallback {

    /**
     * No included-layout table goes to mapBindings; the toolbar in slot 17 is bound separately in
     * the constructor through ToolbarBinding.bind.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view resource ids to slots in the 38-entry array that mapBindings builds; views found
     * by these ids land in slots 17 to 37, while slots 0 to 16 hold the views the constructor
     * reads by index and untags.
     */
    public static final SparseIntArray viewIds;
    static  {
        viewIds = new SparseIntArray();
        // Each slot must stay unique and below 38, the size passed to mapBindings, or the
        // constructor's casts pick up the wrong view.
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.app_bar, 17);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.scroll_view, 18);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_half_page_guideline, 19);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_store_icon, 20);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_store_layout, 21);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_store_edit_text, 22);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_language_icon, 23);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_currency_icon, 24);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_currency_layout, 25);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.currency_edit_text, 26);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.currency_chevron, 27);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.video_settings_divider, 28);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.video_icon, 29);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_video_autoplay_layout, 30);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_video_autoplay_edit_text, 31);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.autoplay_expand_ic, 32);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_divider, 33);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_version_divider, 34);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_3ds_name, 35);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.settings_3ds_password, 36);
        viewIds.put(com.poqstudio.app.platform.lanvetro.R.id.app_settings_zero_state_view, 37);
    }

    /**
     * Taken from slot 13 here rather than in the superclass; its visibility comes from
     * getContainerVisibility.
     */
    public final LinearLayout containerLayout;

    /**
     * Slot 16; receives saveButtonClickListener in the static-values pass.
     */
    public final AppCompatButton saveButton;

    /**
     * Slot 3; its text is set once from the selected_language string.
     */
    public final AppCompatTextView languageLabel;

    /**
     * Source id 5, attached to marketingSwitch, so its changes reach onMarketingCheckedChanged.
     */
    public final CompoundButton.OnCheckedChangeListener firstToggleListener;

    /**
     * Source id 1, attached to switchTwo, so its changes reach onPushNotificationsCheckedChanged.
     */
    public final CompoundButton.OnCheckedChangeListener pushNotificationsListener;

    /**
     * Source id 4, attached to smsSwitch, so its changes reach onSmsCheckedChanged.
     */
    public final CompoundButton.OnCheckedChangeListener thirdToggleListener;

    /**
     * Source id 3, attached to pushSwitch, so its changes reach onDarkModeCheckedChanged.
     */
    public final CompoundButton.OnCheckedChangeListener darkModeListener;

    /**
     * Source id 6; clicks land in onClick.
     */
    public final View.OnClickListener saveButtonClickListener;

    /**
     * Source id 2, attached to switchOne, which gets no inverse callback, so its state reaches the
     * view model only through onGeolocationCheckedChanged.
     */
    public final CompoundButton.OnCheckedChangeListener geolocationListener;

    /**
     * Inverse binding for marketingSwitch: copies its checked state into the view model through
     * setMarketingChecked, and does nothing while no view model is set.
     */
    public androidx.databinding.InverseBindingListener firstToggleCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = marketingSwitch.isChecked();
            AppSettingsViewModel model = viewModel;
            if ((model != null)) {

                model.setMarketingChecked(checked)
                        ;
            }
        }
    };
    /**
     * Inverse binding for pushSwitch: the state goes into the getDarkModeEnabled LiveData instead
     * of a setter, so it returns through the observer on local field 0 and sets dirty bit 0.
     */
    public androidx.databinding.InverseBindingListener darkModeCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = pushSwitch.isChecked();
            AppSettingsViewModel model = viewModel;
            if ((model != null)) {
                androidx.lifecycle.MutableLiveData<Boolean> viewModelLiveGet = model.getDarkModeEnabled()
                        ;

                // A view model that returns no LiveData drops the change.
                if ((viewModelLiveGet != null)) {
                    viewModelLiveGet.setValue(checked);
                }
            }
        }
    };
    /**
     * Inverse binding for smsSwitch, copied through setSmsChecked.
     */
    public androidx.databinding.InverseBindingListener thirdToggleCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = smsSwitch.isChecked();
            AppSettingsViewModel model = viewModel;
            if ((model != null)) {

                model.setSmsChecked(checked)
                ;
            }
        }
    };
    /**
     * Inverse binding for switchTwo, copied through setPushNotificationsChecked.
     */
    public androidx.databinding.InverseBindingListener pushNotificationsCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = switchTwo.isChecked();
            AppSettingsViewModel model = viewModel;
            if ((model != null)) {

                model.setPushNotificationsChecked(checked)
                ;
            }
        }
    };

    // bit 0: dark mode live data, bit 1: view model, bit 2: static values
    public long dirtyFlags = -1L;

    public AppSettingsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View rootView) {
        // The array size 38 must cover the highest slot used, 37.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 38, includes, viewIds));
    }

    public AppSettingsBinding2(
            androidx.databinding.DataBindingComponent bindingComponent,
            View rootView,
            Object[] bindings) {
        // A local field count of 1 reserves one observer slot, used for the dark-mode LiveData at
        // index 0. Slot 17 may be absent, giving a null toolbar binding; every other slot is cast
        // directly.
        super(bindingComponent, rootView, 1
                ,(bindings[17] != null ? ToolbarBinding.bind((View) bindings[17]) : null)

                ,(ZeroStateView) bindings[37]

                ,(AppCompatImageView) bindings[32]

                ,(AppCompatImageView) bindings[27]

                ,(TextInputEditText) bindings[26]

                ,(NestedScrollView) bindings[18]

                ,(AppCompatEditText) bindings[35]

                ,(AppCompatEditText) bindings[36]

                ,(AppCompatTextView) bindings[12]

                ,(AppCompatImageView) bindings[24]

                ,(TextInputLayout) bindings[25]

                ,(View) bindings[10]

                ,(View) bindings[33]

                ,(Guideline) bindings[19]

                ,(AppCompatImageView) bindings[23]

                ,(AppCompatTextView) bindings[2]

                ,(AppCompatTextView) bindings[7]

                ,(AppCompatTextView) bindings[1]

                ,(TextInputEditText) bindings[22]

                ,(AppCompatImageView) bindings[20]

                ,(TextInputLayout) bindings[21]

                ,(SwitchMaterial) bindings[15]

                ,(SwitchMaterial) bindings[11]

                ,(SwitchMaterial) bindings[14]

                ,(SwitchMaterial) bindings[4]

                ,(View) bindings[34]

                ,(TextInputEditText) bindings[31]

                ,(TextInputLayout) bindings[30]

                ,(View) bindings[6]

                ,(AppCompatTextView) bindings[5]

                ,(RelativeLayout) bindings[0]

                ,(SwitchMaterial) bindings[9]

                ,(SwitchMaterial) bindings[8]

                ,(AppCompatImageView) bindings[29]

                ,(View) bindings[28]
                );
        this.containerLayout = (LinearLayout) bindings[13];
        // Clears the tag on each view read by index, once its slot has been taken from the array.
        this.containerLayout.setTag(null);
        this.saveButton = (AppCompatButton) bindings[16];
        this.saveButton.setTag(null);
        this.languageLabel = (AppCompatTextView) bindings[3];
        this.languageLabel.setTag(null);
        this.nameLabel.setTag(null);
        this.topDivider.setTag(null);
        this.titleText.setTag(null);
        this.captionText.setTag(null);
        this.descriptionText.setTag(null);
        this.marketingSwitch.setTag(null);
        this.pushSwitch.setTag(null);
        this.smsSwitch.setTag(null);
        this.emailSwitch.setTag(null);
        this.separatorTwo.setTag(null);
        this.saveStatusText.setTag(null);
        this.rootLayout.setTag(null);
        this.switchOne.setTag(null);
        this.switchTwo.setTag(null);
        // Links the root view back to this binding.
        setRootTag(rootView);
        // listeners
        firstToggleListener = new BindingListener(this, 5);
        // Ids 1 to 5 must match the cases in onCheckedChanged; a listener with an id that has no
        // case is silently ignored.
        pushNotificationsListener = new BindingListener(this, 1);
        thirdToggleListener = new BindingListener(this, 4);
        darkModeListener = new BindingListener(this, 3);
        saveButtonClickListener = new ClickHandler(this, 6);
        geolocationListener = new BindingListener(this, 2);
        // Runs last, after every listener field is assigned, because the static-values pass
        // attaches them; it also replaces the initial -1 flags with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 2 still reruns everything: 0x4 & 0x7 and 0x4 & 0x6 are both
                // nonzero, so the next pass reads the view model, registers the LiveData, applies
                // the view-model values and static texts, and sets pushSwitch's checked state.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, counts as a pending pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 30, the id setViewModel notifies, is accepted; any other id returns
        // false and changes nothing, and a wrong-type object under id 30 fails the cast.
        if (30 == variableId) {
            setViewModel((AppSettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the dark-mode LiveData registered in executeBindings; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLiveData((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelLiveData(androidx.lifecycle.MutableLiveData<Boolean> ViewModelLiveData, int fieldId) {
        // Only fieldId 0 marks bit 0 and returns true to request a rebind; bit 0 alone reruns just
        // the LiveData read and pushSwitch's checked state, since 0x1 & 0x6 is 0.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AppSettingsViewModel ViewModel) {
        // Stored before bit 1 is marked so the next pass reads the new model; null is allowed and
        // leaves the view-model values at their defaults.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // id of the viewModel variable
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so changes arriving during the pass set
        // fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults (null, false, 0) are applied when no view model is set; 0 is
        // View.VISIBLE, so the views stay shown.
        androidx.lifecycle.MutableLiveData<Boolean> viewModelLiveGet = null;
        java.lang.String viewModelCOMPOSITEVersionNameViewModelAPPVERSIONNAME = null;
        boolean viewModelTHRIFTPLUSOVERVIEWIMAGEVISIBLECompositeViewModelIsSomeTHRIFTPLUSORVMS = false;
        boolean viewModelIsCOMPOSITEStoreMarketingOptIn = false;
        boolean viewModelIsCOMPOSITEStorePushNotificationsOptIn = false;
        boolean viewModelIsCOMPOSITEStoreDeliveryOptIn = false;
        int viewModelVMSButtonsVisibility = 0;
        int compViewModelTHRIFTPLUSVisibility = 0;
        int thriftPlusView = 0;
        int viewModelTHRIFTPLUSOVERVIEWIMAGEVISIBILITY = 0;

        AppSettingsViewModel model = viewModel;

        // Mask 0x7 covers all three bits, so any change rereads the dark-mode LiveData.
        if ((dirtyFlags & 0x7L) != 0) {

            // Bits 1 or 2: the view model or static values changed, so all plain view-model values
            // are read again.
            if ((dirtyFlags & 0x6L) != 0) {

                if (model != null) {
                    viewModelVMSButtonsVisibility = model.getExtraSettingsVisibility();
                    viewModelIsCOMPOSITEStorePushNotificationsOptIn = model.isSmsChecked();
                    viewModelCOMPOSITEVersionNameViewModelAPPVERSIONNAME = model.getVersionName();
                    viewModelIsCOMPOSITEStoreMarketingOptIn = model.isMarketingChecked();
                    viewModelIsCOMPOSITEStoreDeliveryOptIn = model.isPushNotificationsChecked();
                    compViewModelTHRIFTPLUSVisibility = model.getContainerVisibility();
                    thriftPlusView = model.getDarkModeVisibility();
                    viewModelTHRIFTPLUSOVERVIEWIMAGEVISIBILITY = model.getGeolocationVisibility();
                }
                // Runs even without a model, formatting app_version_n with a null argument.
                viewModelCOMPOSITEVersionNameViewModelAPPVERSIONNAME = String.format(nameLabel.getResources().getString(com.poqstudio.app.platform.lanvetro.R.string.app_version_n), viewModelCOMPOSITEVersionNameViewModelAPPVERSIONNAME);
            }
            if (model != null) {
                viewModelLiveGet = model.getDarkModeEnabled();
            }

            // Re-registering on each pass moves the observer to the current model's LiveData;
            // passing null drops the previous registration.
            updateLiveDataRegistration(0, viewModelLiveGet);


            // safeUnbox turns a missing LiveData or a null value into false.
            viewModelTHRIFTPLUSOVERVIEWIMAGEVISIBLECompositeViewModelIsSomeTHRIFTPLUSORVMS = ViewDataBinding.safeUnbox(viewModelLiveGet != null ? viewModelLiveGet.getValue() : null);
        }
        // topDivider and pushSwitch share getDarkModeVisibility; emailSwitch, separatorTwo and
        // saveStatusText share getExtraSettingsVisibility.
        if ((dirtyFlags & 0x6L) != 0) {

            this.containerLayout.setVisibility(compViewModelTHRIFTPLUSVisibility);
            TextViewBindingAdapter.setText(this.nameLabel, viewModelCOMPOSITEVersionNameViewModelAPPVERSIONNAME);
            this.topDivider.setVisibility(thriftPlusView);
            CompoundButtonBindingAdapter.setChecked(this.marketingSwitch, viewModelIsCOMPOSITEStoreMarketingOptIn);
            this.pushSwitch.setVisibility(thriftPlusView);
            CompoundButtonBindingAdapter.setChecked(this.smsSwitch, viewModelIsCOMPOSITEStorePushNotificationsOptIn);
            this.emailSwitch.setVisibility(viewModelVMSButtonsVisibility);
            this.separatorTwo.setVisibility(viewModelVMSButtonsVisibility);
            this.saveStatusText.setVisibility(viewModelVMSButtonsVisibility);
            this.switchOne.setVisibility(viewModelTHRIFTPLUSOVERVIEWIMAGEVISIBILITY);
            CompoundButtonBindingAdapter.setChecked(this.switchTwo, viewModelIsCOMPOSITEStoreDeliveryOptIn);
        }
        // Bit 2 is set only by invalidateAll, so static texts and listeners are applied once
        // rather than on each view-model change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.saveButton.setOnClickListener(saveButtonClickListener);
            TextViewBindingAdapter.setText(this.languageLabel, languageLabel.getResources().getString(com.poqstudio.app.platform.lanvetro.R.string.selected_language));
            TextViewBindingAdapter.setText(this.titleText, titleText.getResources().getString(com.poqstudio.app.platform.lanvetro.R.string.Language));
            TextViewBindingAdapter.setText(this.captionText, captionText.getResources().getString(com.poqstudio.app.platform.lanvetro.R.string.App_permision_explanation_app_settings));
            TextViewBindingAdapter.setText(this.descriptionText, descriptionText.getResources().getString(com.poqstudio.app.platform.lanvetro.R.string.Tochange_your_store_you_will_be_logged_out_and_will_be_asked_to_register_a_new_account_on_the_different_store));
            // Installs the change listener and the inverse callback together, so a user toggle
            // reaches the view model through both its setter and its onXxxCheckedChanged method.
            CompoundButtonBindingAdapter.setListeners(this.marketingSwitch, firstToggleListener, firstToggleCallback);
            TextViewBindingAdapter.setText(this.pushSwitch, pushSwitch.getResources().getString(com.poqstudio.app.platform.lanvetro.R.string.Dark_Mode));
            CompoundButtonBindingAdapter.setListeners(this.pushSwitch, darkModeListener, darkModeCallback);
            CompoundButtonBindingAdapter.setListeners(this.smsSwitch, thirdToggleListener, thirdToggleCallback);
            TextViewBindingAdapter.setText(this.switchOne, switchOne.getResources().getString(com.poqstudio.app.platform.lanvetro.R.string.Geolocation));
            // No inverse callback for switchOne, so geolocation state is never written into a
            // view-model property.
            CompoundButtonBindingAdapter.setListeners(this.switchOne, geolocationListener, null);
            TextViewBindingAdapter.setText(this.switchTwo, switchTwo.getResources().getString(com.poqstudio.app.platform.lanvetro.R.string.Push_notifications));
            CompoundButtonBindingAdapter.setListeners(this.switchTwo, pushNotificationsListener, pushNotificationsCallback);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every pass. Example: dirtyFlags 0x1 gives 0x1 & 0x7 = 1 (LiveData read),
            // skips the 0x6 and 0x4 blocks, and updates only pushSwitch here.
            CompoundButtonBindingAdapter.setChecked(this.pushSwitch, viewModelTHRIFTPLUSOVERVIEWIMAGEVISIBLECompositeViewModelIsSomeTHRIFTPLUSORVMS);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {

            // sourceId is not read; only one click source, id 6, exists. Save is forwarded only
            // when the model, emailInput, phoneInput and both texts are non-null; otherwise the
            // click does nothing.
            AppSettingsViewModel model = viewModel;
            if ((model != null)) {
                if ((emailInput != null)) {
                    emailInput.getText();
                    if ((emailInput.getText() != null)) {
                        emailInput.getText().toString();
                        if ((phoneInput != null)) {
                            phoneInput.getText();
                            if ((phoneInput.getText() != null)) {
                                phoneInput.getText().toString();
                                model.onSaveClicked(emailInput.getText().toString(), phoneInput.getText().toString());
                            }
                        }
                    }
                }
            }
    }
    @Override
    public final void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {

        // sourceId picks the view-model method and callbackArg_1 is the new checked state; the
        // model is read at call time, so a null model or unknown id has no effect.
        switch (sourceId) {
            case 2: {
                    AppSettingsViewModel model = viewModel;
                    // viewModel != null
                    if ((model != null)) {
                        model.onGeolocationCheckedChanged(callbackArg_1);
                    }
                break;
            }
            case 3: {
                    AppSettingsViewModel model = viewModel;
                    // viewModel != null
                    if ((model != null)) {
                        model.onDarkModeCheckedChanged(callbackArg_1);
                    }
                break;
            }
            case 5: {
                    AppSettingsViewModel model = viewModel;
                    // viewModel != null
                    if ((model != null)) {
                        model.onMarketingCheckedChanged(callbackArg_1);
                    }
                break;
            }
            case 4: {
                    AppSettingsViewModel model = viewModel;
                    // viewModel != null
                    if ((model != null)) {
                        model.onSmsCheckedChanged(callbackArg_1);
                    }
                break;
            }
            case 1: {
                    AppSettingsViewModel model = viewModel;
                    // viewModel != null
                    if ((model != null)) {
                        model.onPushNotificationsCheckedChanged(callbackArg_1);
                    }
                break;
            }
        }
    }
}
