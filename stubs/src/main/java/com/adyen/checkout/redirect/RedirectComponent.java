// Stand-in for Adyen Checkout's RedirectComponent (Adyen SDK not served here): a redirect action
// opens no outside page here; a return intent (adyencheckout://...) is reported to the observers
// with the query parameters of its URI as details.
package com.adyen.checkout.redirect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStoreOwner;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.model.payments.response.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * handleAction only stores the action's paymentData and opens nothing, where Adyen's component
 * launches the redirect URL. PROVIDER ignores owner and application and builds a new instance on
 * each call, unlike Adyen's, which keeps one ViewModel per owner.
 */
public class RedirectComponent {

    public interface Provider {
        RedirectComponent get(ViewModelStoreOwner owner, Application application, RedirectConfiguration configuration);
    }

    public static final Provider PROVIDER = (owner, application, configuration) -> new RedirectComponent(configuration);

    private final RedirectConfiguration configuration;
    private final MutableLiveData<ActionComponentData> results = new MutableLiveData<>();
    private String paymentData;

    RedirectComponent(RedirectConfiguration configuration) {
        this.configuration = configuration;
    }

    public RedirectConfiguration getConfiguration() {
        return configuration;
    }

    public void observe(LifecycleOwner owner, Observer<ActionComponentData> observer) {
        results.observe(owner, observer);
    }

    public void handleAction(Activity activity, Action action) {
        paymentData = action.getPaymentData();
    }

    public void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) return;
        JSONObject details = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                details.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            return;
        }
        ActionComponentData data = new ActionComponentData();
        data.setDetails(details);
        data.setPaymentData(paymentData);
        results.setValue(data);
    }
}
