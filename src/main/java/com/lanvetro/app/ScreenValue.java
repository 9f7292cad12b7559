/*
 * Lists the screens reported to analytics, each with the exact text it is logged under, and maps
 * such text back to its screen. Analytics.trackScreen logs a screen's name to Firebase and passes
 * the same name to fromScreenName, which sets the screen that Analytics.getCurrentScreen later
 * returns.
 */
package com.lanvetro.app;

/**
 * The screens the app reports to analytics, each with the name it is reported under.
 * MESSAGE is a format string: the message date, then its title.
 */
public enum ScreenValue {
    SPLASH("Splash"),
    WELCOME("Welcome"),
    SIGN_UP("Sign Up"),
    HOME("Home"),
    SHOP("Shop"),
    /**
     * Ends with a separator, so any text added after it makes the logged name differ from this
     * stored text; fromScreenName then finds no match and Analytics keeps null as the current
     * screen.
     */
    MENU_CATEGORY("Shop - Category - "),
    SEARCH("Search"),
    PLP("Product List"),
    PLP_FILTER("Product List - Filter"),
    PLP_SEARCH_RESULTS("Product List - Search Results"),
    PDP_DELIVERY("Product - Delivery"),
    PDP_PREMIER_ABOUT("Product - Premier - About"),
    PDP_PREMIER_ELIGIBILITY("Product - Premier - Eligibility"),
    PDP_PREMIER_TCS("Product - Premier - Terms and Conditions"),
    PRODUCT_INFO_WINDOW_DELIVERY("Product Info - Delivery"),
    PRODUCT_INFO_WINDOW_DETAILS("Product Info - Details"),
    PRODUCT_INFO_WINDOW_RETURNS("Product Info - Returns"),
    SIZE_GUIDE("Size Guide"),
    WISHLIST("Wishlist"),
    BAG("Bag"),
    CHECKOUT_DELIVERY("Checkout - Delivery"),
    DELIVERY_FRAGMENT("Checkout - Delivery Options"),
    DELIVERY_ADDRESS_BOOK("Checkout - Delivery - Address Book"),
    CHECKOUT_ADDRESS_BOOK_ADD("Checkout - Delivery - Address Book - Add"),
    CHECKOUT_ADDRESS_BOOK_EDIT("Checkout - Delivery - Address Book - Edit"),
    CHECKOUT_METHODS("Checkout - Delivery Methods"),
    CHECKOUT_PAYMENT("Checkout - Payment"),
    CHECKOUT_PAYMENT_ADDRESS_BOOK("Checkout - Payment - Address Book"),
    CHECKOUT_PAYMENT_ADDRESS_BOOK_ADD("Checkout - Payment - Address Book - Add"),
    CHECKOUT_PAYMENT_ADDRESS_BOOK_EDIT("Checkout - Payment - Address Book - Edit"),
    CHECKOUT_3DS("Checkout - 3D Secure"),
    CHECKOUT_KLARNA("Checkout - Klarna"),
    CHECKOUT_AFTER_PAY("Checkout - Afterpay"),
    CHECKOUT_CLEAR_PAY("Checkout - Clearpay"),
    CHECKOUT_CONFIRMATION("Checkout - Confirmation"),
    PROFILE("Profile"),
    PROFILE_LOGGED_OUT("Profile - Logged Out"),
    PROFILE_DETAILS("Profile - Details"),
    ADDRESS_BOOK("Profile - Address Book"),
    ADDRESS_BOOK_ADD("Profile - Address Book - Add"),
    ADDRESS_BOOK_EDIT("Profile - Address Book - Edit"),
    PAYMENT_METHODS("Profile - Payment Methods"),
    PAYMENT_METHODS_ADD("Profile - Payment Methods - Add"),
    CONTACT_PREFERENCES("Profile - Contact Preferences"),
    CONTACT_PREFS_TCS("Profile - Contact Preferences - Terms and Conditions"),
    ORDERS("Profile - Orders"),
    ORDERS_DETAILS("Profile - Orders - Details"),
    INBOX("Profile - Inbox"),
    /**
     * The two %s are filled with the message date, then its title. The formatted name, for example
     * with a date and a title filled in, no longer equals this pattern, so tracking it by name
     * leaves Analytics' current screen null.
     */
    MESSAGE("Profile - Inbox - Message - %s - %s"),
    ARCADE("Profile - Arcade"),
    PEDOMETER("Profile - Step Challenge"),
    PEDOMETER_CHALLENGES("Profile - Step Challenge - Challenges"),
    PEDOMETER_COMPLETED("Profile - Step Challenge - Completed"),
    DELETE_ACCOUNT("Profile - Delete Account"),
    CLOSE_ACCOUNT("Profile - Close Account"),
    HELP_SUPPORT("Help and Support"),
    HELP_SUPPORT_FAQ("Help and Support - FAQ"),
    HELP_SUPPORT_LEGAL("Help and Support - Legal"),
    HELP_SUPPORT_MANAGE_ACCOUNT("Help and Support - Manage Account"),
    HELP_SUPPORT_ORDERS_SHIPPING_INFO("Help and Support - Orders - Shipping Info"),
    HELP_SUPPORT_ORDERS_TRACK("Help and Support - Orders - Track"),
    HELP_SUPPORT_PAYMENTS("Help and Support - Payments"),
    HELP_SUPPORT_PRODUCTS("Help and Support - Products"),
    HELP_SUPPORT_RATING("Help and Support - Rating"),
    HELP_SUPPORT_RETURNS("Help and Support - Returns"),
    PRIVACY_POLICY("Privacy Policy"),
    PRIVACY_CHECKOUT("Checkout - Privacy Policy"),
    PRIVACY_PROFILE("Profile - Privacy Policy"),
    PRIVACY_SIGN_UP("Sign Up - Privacy Policy"),
    TCS("Terms and Conditions"),
    TCS_CHECKOUT("Checkout - Terms and Conditions"),
    TCS_PROFILE("Profile - Terms and Conditions"),
    TCS_SIGN_UP("Sign Up - Terms and Conditions");

    /**
     * Each constant sets this once. It is the exact text sent as Firebase's screen name and the
     * key that fromScreenName compares against.
     */
    private final String screenName;

    ScreenValue(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    /** The screen reported under this name, or null. */
    public static ScreenValue fromScreenName(String screenName) {
        // Compares every constant in declaration order with an exact, case-sensitive equals and
        // returns the first match. A null argument never matches, because equals(null) is false,
        // so it gets null, just as an unknown or formatted name does.
        for (ScreenValue value : values()) {
            if (value.screenName.equals(screenName)) return value;
        }
        return null;
    }
}
