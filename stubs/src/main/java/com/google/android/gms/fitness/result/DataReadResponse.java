// Stand-in for Google Fit's DataReadResponse (Google Fit is not served here): the status and the
// buckets of a read.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;

import java.util.List;

public final class DataReadResponse {

    private final Status status;
    private final List<Bucket> buckets;

    public DataReadResponse(Status status, List<Bucket> buckets) {
        this.status = status;
        this.buckets = buckets;
    }

    public Status getStatus() {
        return status;
    }

    public List<Bucket> getBuckets() {
        return buckets;
    }
}
