/*
 * Builds the navigation actions the profile screen can start, each a NavDirections that pairs an
 * action id with an argument Bundle. Destinations without arguments use ActionOnlyNavDirections.
 * Product and step-counter destinations are handed to PdpDirections. Orders, path and
 * step-challenge destinations return NavigateWithArgs, whose chained setters write strings
 * straight into a single Bundle. Address book and payment use map-backed classes that copy their
 * map into a new Bundle on each getArguments call.
 */
package app.account;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import app.core.PdpDirections;

import com.poqstudio.app.platform.lanvetro.R;

import java.util.HashMap;

public class ProfileDirections {

    public static NavDirections navigateToContactPrefs() {
        return new ActionOnlyNavDirections(R.id.navigate_to_contact_prefs);
    }

    /**
     * Goes through the same PdpDirections builder as navigateToPdpWithArg, but exposes the result
     * only as plain NavDirections.
     */
    public static NavDirections navigateToPdp(String productId) {
        return PdpDirections.navigateToPdp(productId);
    }

    public static NavDirections navigateToHelp() {
        return new ActionOnlyNavDirections(R.id.navigate_to_help);
    }

    public static NavDirections navigateToInbox() {
        return new ActionOnlyNavDirections(R.id.navigate_to_inbox);
    }

    /**
     * Keeps the PdpDirections.NavigateToPdp return type, so callers can still reach that type's
     * own members before navigating.
     */
    public static PdpDirections.NavigateToPdp navigateToPdpWithArg(String pid) {
        return PdpDirections.navigateToPdp(pid);
    }

    /**
     * Targets the product action with no arguments at all, unlike the two productId variants
     * above.
     */
    public static NavDirections navigateToPdpWithoutArg() {
        return new ActionOnlyNavDirections(R.id.navigate_to_pdp);
    }

    public static NavDirections navigateToPassword() {
        return new ActionOnlyNavDirections(R.id.navigate_to_password);
    }

    /**
     * Starts with an empty map, yet the Bundle still carries current_method, set to null.
     */
    public static NavigateToPayment navigateToPayment() {
        return new NavigateToPayment();
    }

    /**
     * Returns PdpDirections.Action, the step-counter action built from the barcode.
     */
    public static PdpDirections.Action navigateToPedometer(String barcode) {
        return PdpDirections.navigateToPedometer(barcode);
    }

    public static NavDirections navigateToProfileDetail() {
        return new ActionOnlyNavDirections(R.id.navigate_to_profile_detail);
    }

    public static NavDirections navigateToSettings() {
        return new ActionOnlyNavDirections(R.id.navigate_to_settings);
    }

    public static NavDirections navigateToDeleteAccount() {
        return new ActionOnlyNavDirections(R.id.navigate_to_delete_account);
    }

    /** The order list; setOrderNumber preselects an order, which the list then opens. */
    public static NavigateWithArgs navigateToOrders() {
        return new NavigateWithArgs(R.id.navigate_to_orders);
    }

    /** A landing page made of the content asset at the end of a path. */
    public static NavigateWithArgs navigateToPath(String assetId) {
        // put returns the same object, so the asset id is already in the Bundle when the caller
        // chains setTitle. For example, navigateToPath("a1").setTitle("Sale") carries both landing
        // keys.
        return new NavigateWithArgs(R.id.navigate_to_path).put(LANDING_ASSET_ID, assetId);
    }

    /** The step challenge whose content asset id ends the path. */
    public static NavigateWithArgs navigateToPedometerPath(String contentAssetId) {
        // Stores the id under the literal key contentAssetId, not under the landing-page keys.
        return new NavigateWithArgs(R.id.navigate_to_pedometer_path).put("contentAssetId", contentAssetId);
    }

    // The argument keys LandingPageFragment reads.
    private static final String LANDING_ASSET_ID = "com.lanvetro.app.home.landingLandingPageFragment.ASSET_ID";
    /**
     * Only setTitle writes this key.
     */
    private static final String LANDING_TITLE = "com.lanvetro.app.home.landingLandingPageFragment.TITLE";

    /** An action with string arguments. */
    public static class NavigateWithArgs implements NavDirections {

        /**
         * Fixed at construction from the id that one of the three static builders passes in.
         */
        private final int actionId;
        /**
         * Created once for each instance and returned as is by getArguments, so setters called
         * after getArguments still change that same Bundle.
         */
        private final Bundle arguments = new Bundle();

        /**
         * Private, so instances come only from the static builders.
         */
        private NavigateWithArgs(int actionId) {
            this.actionId = actionId;
        }

        /**
         * Bundle.putString replaces an earlier value for the same key, so setOrderNumber("1")
         * followed by setOrderNumber("2") leaves "2".
         */
        private NavigateWithArgs put(String key, String value) {
            arguments.putString(key, value);
            return this;
        }

        /** The order the order list opens at once (read there as selected_order). */
        public NavigateWithArgs setOrderNumber(String orderNumber) {
            return put("selected_order", orderNumber);
        }

        public NavigateWithArgs setTitle(String title) {
            return put(LANDING_TITLE, title);
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }

    /**
     * The mode passed here is stored in the map at once, which is the value getMode unboxes.
     */
    public static NavigateToAddressBook navigateToAddressBook(int mode) {
        return new NavigateToAddressBook(mode);
    }

    public static class NavigateToAddressBook implements NavDirections {

        /**
         * Raw map from argument name to value, holding mode and, once set, current_address and
         * title; getArguments reads it on every call.
         */
        public final HashMap values;

        private NavigateToAddressBook(int mode) {
            values = new HashMap();
            values.put("mode", mode);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            // A fresh Bundle is built on each call, so edits to a returned Bundle never reach
            // values.
            Bundle result = new Bundle();
            if (values.containsKey("mode")) {
                int mode = (Integer) values.get("mode");
                result.putInt("mode", mode);
            }
            // current_address is always written, as null when it was never set; title, below, is
            // written only once setTitle has stored it.
            if (values.containsKey("current_address")) {
                String currentAddress = (String) values.get("current_address");
                result.putString("current_address", currentAddress);
            } else {
                result.putString("current_address", null);
            }
            if (values.containsKey("title")) {
                result.putString("title", (String) values.get("title"));
            }
            return result;
        }

        public String getCurrentAddress() {
            return (String) values.get("current_address");
        }

        public int getMode() {
            return (Integer) values.get("mode");
        }

        public NavigateToAddressBook setCurrentAddress(String currentAddress) {
            values.put("current_address", currentAddress);
            return this;
        }

        /** The title the address book shows in its toolbar. */
        public NavigateToAddressBook setTitle(String title) {
            values.put("title", title);
            return this;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            NavigateToAddressBook that = (NavigateToAddressBook) object;
            // Each argument must be present in both maps or absent from both before the values are
            // compared, so a missing key and a stored null count as different.
            if (values.containsKey("mode") != that.values.containsKey("mode")) {
                return false;
            }
            if (getMode() != that.getMode()) {
                return false;
            }
            if (values.containsKey("current_address") != that.values.containsKey("current_address")) {
                return false;
            }
            if (getCurrentAddress() != null ? !getCurrentAddress().equals(that.getCurrentAddress()) : that.getCurrentAddress() != null) {
                return false;
            }
            if (values.containsKey("title") != that.values.containsKey("title")) {
                return false;
            }
            Object title = values.get("title");
            if (title != null ? !title.equals(that.values.get("title")) : that.values.get("title") != null) {
                return false;
            }
            // getActionId returns the same constant for every instance, so this last check holds
            // once it is reached.
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Hashes mode, current address and action id. Title is left out, which keeps equal
            // objects' hashes equal because equals compares title too. With mode 2 and no address:
            // 31*(31+2)=1023, then 31*1023, then times 31 plus the action id.
            result = 31 * result + getMode();
            result = 31 * result + (getCurrentAddress() != null ? getCurrentAddress().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "NavigateToAddressBook(actionId=" + getActionId() + "){"
                    + "mode=" + getMode()
                    + ", currentAddress=" + getCurrentAddress()
                    + "}";
        }

        @Override
        public int getActionId() {
            // The id is a class constant, not a stored field.
            return R.id.navigate_to_address_book;
        }
    }

    /**
     * Payment action whose one argument, current_method, can only be supplied by writing the
     * public values map directly.
     */
    public static class NavigateToPayment implements NavDirections {

        public final HashMap values;

        private NavigateToPayment() {
            values = new HashMap();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // current_method is always present in the Bundle, and is null until something is put
            // in values.
            if (values.containsKey("current_method")) {
                String currentMethod = (String) values.get("current_method");
                result.putString("current_method", currentMethod);
            } else {
                result.putString("current_method", null);
            }
            return result;
        }

        public String getCurrentMethod() {
            return (String) values.get("current_method");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            NavigateToPayment that = (NavigateToPayment) object;
            // As with the address book, key presence must match before the values are compared.
            if (values.containsKey("current_method") != that.values.containsKey("current_method")) {
                return false;
            }
            if (getCurrentMethod() != null ? !getCurrentMethod().equals(that.getCurrentMethod()) : that.getCurrentMethod() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With no method set this gives 31*1+0=31, then 31*31 plus the action id.
            result = 31 * result + (getCurrentMethod() != null ? getCurrentMethod().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "NavigateToPayment(actionId=" + getActionId() + "){"
                    + "currentMethod=" + getCurrentMethod()
                    + "}";
        }

        @Override
        public int getActionId() {
            return R.id.navigate_to_payment;
        }
    }
}
