// Stand-in for the Forter SDK's NavigationType (not served here): the values the app uses.
package com.forter.mobile.fortersdk.models;

public enum NavigationType {
    PRODUCT, ACCOUNT, SEARCH, CART
}
