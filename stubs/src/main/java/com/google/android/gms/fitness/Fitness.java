// Stand-in for Google Fit's Fitness entry point (Google Fit is not served here): its history
// client has no fitness history to read, so every read fails.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Fitness {

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static final class HistoryClient {
        public Task<DataReadResponse> readData(DataReadRequest request) {
            return Tasks.forException(new IllegalStateException("Google Fit is not available"));
        }
    }
}
