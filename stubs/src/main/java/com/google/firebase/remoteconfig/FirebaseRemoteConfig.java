// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): the
// members the app calls. No host is called: a fetch finds no new values, so activated values stay
// the in-app defaults (none are set, so a boolean reads false, as Firebase answers for unknown keys).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public boolean getBoolean(String key) {
        String value = active.get(key);
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
    }
}
