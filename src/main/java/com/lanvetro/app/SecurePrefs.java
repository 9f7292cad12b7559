/*
 * Keeps the sign-in, client id, last basket and gift card redemption references as values in one
 * private SharedPreferences file, reached through a single lazily created instance. Each setter
 * opens its own editor and applies it, so the getters read the new value back at once while the
 * disk write happens later. getCredential joins the two stored sign-in values into a Basic
 * authorization header. getBasket and saveBasket move the Basket through Gson as JSON. clear drops
 * only the four redemption keys and keeps the sign-in, client id and basket.
 */
package com.lanvetro.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvetro.mobile.service.retro.model.basket.Basket;

import java.nio.charset.StandardCharsets;

import okhttp3.Credentials;

/**
 * The customer's sign-in (e-mail and password), the GA client id, the last basket the server
 * returned and the references of a Jigsaw gift card redemption, in the app's private preferences.
 */
public class SecurePrefs {
    /**
     * Name of the preferences file; a different name would open an empty file and leave the
     * existing values behind in this one.
     */
    private static final String FILE = "com.lanvetro.app.SECURE_PREFS";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_BASKET = "basket";
    private static final String KEY_TRANSACTION_REF = "transaction_ref";
    private static final String KEY_REDEEM_REFERENCE = "redeem_reference";
    private static final String KEY_REDEEM_ID = "redeem_id";
    private static final String KEY_ORDER_NO = "order_no";

    private static SecurePrefs instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SecurePrefs(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build one instance; the application context is
     * kept so the instance holds no activity.
     */
    public static synchronized SecurePrefs getInstance(Context context) {
        if (instance == null) instance = new SecurePrefs(context.getApplicationContext());
        return instance;
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, null);
    }

    public void setEmail(String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, null);
    }

    public void setPassword(String password) {
        preferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    /** The stored e-mail and password as a Basic authorization value ("" when none is stored). */
    public String getCredential() {
        String email = getEmail();
        String password = getPassword();
        // An empty string means no header, and a stored e-mail with a null or empty password also
        // gives one, while an empty e-mail still gives a header. Otherwise the value has the Basic
        // form that OkHttp builds from the e-mail and password as UTF-8.
        if (email == null || password == null || password.isEmpty()) return "";
        return Credentials.basic(email, password, StandardCharsets.UTF_8);
    }

    public String getClientId() {
        return preferences.getString(KEY_CLIENT_ID, null);
    }

    public void setClientId(String clientId) {
        preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
    }

    public Basket getBasket() {
        String json = preferences.getString(KEY_BASKET, null);
        if (json == null) return null;
        try {
            return gson.fromJson(json, Basket.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void saveBasket(Basket basket) {
        // Putting null removes the key, so a later getBasket returns null.
        preferences.edit().putString(KEY_BASKET, basket == null ? null : gson.toJson(basket)).apply();
    }

    public String getTransactionRef() {
        return preferences.getString(KEY_TRANSACTION_REF, null);
    }

    public void setTransactionRef(String transactionRef) {
        preferences.edit().putString(KEY_TRANSACTION_REF, transactionRef).apply();
    }

    public String getRedeemReference() {
        return preferences.getString(KEY_REDEEM_REFERENCE, null);
    }

    public void setRedeemReference(String redeemReference) {
        preferences.edit().putString(KEY_REDEEM_REFERENCE, redeemReference).apply();
    }

    public int getRedeemId() {
        // 0 stands for no stored id, the same as a stored 0.
        return preferences.getInt(KEY_REDEEM_ID, 0);
    }

    public void setRedeemId(int redeemId) {
        preferences.edit().putInt(KEY_REDEEM_ID, redeemId).apply();
    }

    public String getOrderNo() {
        return preferences.getString(KEY_ORDER_NO, null);
    }

    public void setOrderNo(String orderNo) {
        preferences.edit().putString(KEY_ORDER_NO, orderNo).apply();
    }

    /** Drops the references of a gift card redemption, so none is reused for the next order. */
    public void clear() {
        preferences.edit()
                .remove(KEY_TRANSACTION_REF)
                .remove(KEY_REDEEM_REFERENCE)
                .remove(KEY_REDEEM_ID)
                .remove(KEY_ORDER_NO)
                .apply();
    }
}
