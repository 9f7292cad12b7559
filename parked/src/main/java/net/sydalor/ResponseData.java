package net.sydalor;

import lq.a0_2;
import lq.s_2;

public abstract class  ResponseData {

    public int statusCode;

    public String body;

    public s_2 responseHeaders;

    public String method;

    public String requestBody;

    /**
     * Set through setRequestHeaders; this class has no getter for it.
     */
    public s_2 requestHeaders;

    public long duration;

    public String url;

    public a0_2 response;

    /**
     * Only url, method and requestBody start as empty strings. body and both header fields stay
     * null, and statusCode and duration stay zero, until a subclass sets them.
     */
    public ResponseData(a0_2 response) {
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

    public final s_2 getResponseHeaders() {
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

    public final void setResponseHeaders(s_2 headers) {
        responseHeaders = headers;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public final void setRequestHeaders(s_2 headers) {
        requestHeaders = headers;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
