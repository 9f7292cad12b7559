/*
 * Reads the profile screen's two optional string arguments, a deeplink and an order number, from a
 * navigation Bundle into a map and exposes them through getters with value equality. fromBundle
 * stores both keys every time, as null when the Bundle lacks them.
 */
package app.account;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ProfileFragmentArgs implements NavArgs {

    /**
     * Raw map keyed by the Bundle's argument names; equals also compares which keys it contains.
     */
    public final HashMap values;

    /**
     * Leaves the map empty. For that reason, new ProfileFragmentArgs() and fromBundle of an empty
     * Bundle are not equal, even though both getters return null and both hash to 961 (31*31).
     */
    public ProfileFragmentArgs() {
        values = new HashMap<>();
    }

    public static ProfileFragmentArgs fromBundle(Bundle bundle) {
        ProfileFragmentArgs result = new ProfileFragmentArgs();
        // Sets the class loader before any read, so the Bundle unparcels its values with this
        // class's loader; a null bundle throws NullPointerException here.
        bundle.setClassLoader(ProfileFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("profile_deeplink")) {
            String profileDeeplink = bundle.getString("profile_deeplink");
            result.values.put("profile_deeplink", profileDeeplink);
        } else {
            // Stores null explicitly, so after fromBundle containsKey is true for both keys.
            result.values.put("profile_deeplink", null);
        }
        if (bundle.containsKey("order_number")) {
            String orderNumber = bundle.getString("order_number");
            result.values.put("order_number", orderNumber);
        } else {
            result.values.put("order_number", null);
        }
        return result;
    }

    public String getOrderNumber() {
        return (String) values.get("order_number");
    }

    public String getProfileDeeplink() {
        return (String) values.get("profile_deeplink");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ProfileFragmentArgs that = (ProfileFragmentArgs) object;
        if (values.containsKey("profile_deeplink") != that.values.containsKey("profile_deeplink")) {
            return false;
        }
        if (getProfileDeeplink() != null ? !getProfileDeeplink().equals(that.getProfileDeeplink()) : that.getProfileDeeplink() != null) {
            return false;
        }
        if (values.containsKey("order_number") != that.values.containsKey("order_number")) {
            return false;
        }
        // The final check returns the comparison directly instead of a separate return true.
        return getOrderNumber() != null ? getOrderNumber().equals(that.getOrderNumber()) : that.getOrderNumber() == null;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getProfileDeeplink() != null ? getProfileDeeplink().hashCode() : 0);
        result = 31 * result + (getOrderNumber() != null ? getOrderNumber().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ProfileFragmentArgs{"
                + "profileDeeplink=" + getProfileDeeplink()
                + ", orderNumber=" + getOrderNumber()
                + "}";
    }
}
