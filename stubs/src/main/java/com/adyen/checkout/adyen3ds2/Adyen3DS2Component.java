// Stand-in for Adyen Checkout's Adyen3DS2Component (Adyen SDK not served here): no 3-D Secure 2
// challenge can run here, so a handled action reports nothing and the checkout's own 3DS check
// sees the payment as not completed.
package com.adyen.checkout.adyen3ds2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStoreOwner;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.model.payments.response.Action;

public class Adyen3DS2Component {

    public interface Provider {
        Adyen3DS2Component get(ViewModelStoreOwner owner, Application application, Adyen3DS2Configuration configuration);
    }

    public static final Provider PROVIDER = (owner, application, configuration) -> new Adyen3DS2Component(configuration);

    private final Adyen3DS2Configuration configuration;
    private final MutableLiveData<ActionComponentData> results = new MutableLiveData<>();

    Adyen3DS2Component(Adyen3DS2Configuration configuration) {
        this.configuration = configuration;
    }

    public Adyen3DS2Configuration getConfiguration() {
        return configuration;
    }

    public void observe(LifecycleOwner owner, Observer<ActionComponentData> observer) {
        results.observe(owner, observer);
    }

    public void handleAction(Activity activity, Action action) {
    }
}
