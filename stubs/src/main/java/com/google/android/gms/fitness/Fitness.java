// Stand-in for Google Fit's Fitness entry point (Google Fit is not served here): its history
// client has no fitness data recorded, so every read succeeds with no buckets (no steps).
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public final class Fitness {

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static final class HistoryClient {
        public Task<DataReadResponse> readData(DataReadRequest request) {
            return Tasks.forResult(new DataReadResponse(Status.RESULT_SUCCESS, Collections.<Bucket>emptyList()));
        }
    }
}
