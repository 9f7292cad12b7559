/*
 * Holds one HTTP exchange's request and response details as public fields with final getters and
 * setters, filled in by subclasses such as ResponseSnapshot.
 */
package net.sydalor;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Declares no abstract methods; being abstract only forces callers to go through a subclass.
 */
public abstract class  ResponseData {

    public int statusCode;

    public String body;

    public Headers responseHeaders;

    public String method;

    public String requestBody;

    /**
     * Written through setRequestHeaders, but no getter is declared, so readers use the field
     * directly.
     */
    public Headers requestHeaders;

    /**
     * Elapsed time set by the subclass; ResponseSnapshot stores the received-minus-sent time in
     * milliseconds.
     */
    public long duration;

    public String url;

    /**
     * The Response this object was built from, stored as given; no getter or setter is declared
     * for it.
     */
    public Response response;

    /**
     * Only url, method and requestBody start as empty strings. body and both header fields stay
     * null, and statusCode and duration stay 0, until a setter runs.
     */
    public ResponseData(Response response) {
        this.response = response;
        this.url = "";
        this.method = "";
        this.requestBody = "";
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getBody() {
        return body;
    }

    public final Headers getResponseHeaders() {
        return responseHeaders;
    }

    public final String getMethod() {
        return method;
    }

    public final String getRequestBody() {
        return requestBody;
    }

    public final long getDuration() {
        return duration;
    }

    public final String getUrl() {
        return url;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setResponseHeaders(Headers headers) {
        responseHeaders = headers;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public final void setRequestHeaders(Headers headers) {
        requestHeaders = headers;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
