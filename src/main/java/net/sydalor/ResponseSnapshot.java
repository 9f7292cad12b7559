/*
 * Fills a ResponseData by reading everything at once from an OkHttp Response: status, URL, method,
 * timing, request and response bodies, and headers. Any exception is logged and swallowed, so
 * fields set before the failure are kept and the rest keep their defaults.
 */
package net.sydalor;

import okio.Buffer;

import com.bridador.flagship.utils.FlagshipLogManager;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseSnapshot extends ResponseData {
    public ResponseSnapshot(Response response) {
        super(response);
        String bodyString;
        try {
            setStatusCode(response.code());
            setUrl(response.request().url().toString());
            setMethod(response.request().method());
            // Both timestamps are in milliseconds. For example, a request sent at 1000 and
            // answered at 1250 gives 250.
            setDuration(response.receivedResponseAtMillis() - response.sentRequestAtMillis());
            // The request body is written into an in-memory buffer to capture it as text. With no
            // request body the buffer stays empty and readUtf8 yields an empty string.
            Buffer buffer = new Buffer();
            RequestBody requestBody = response.request().body();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
            }
            setRequestBody(buffer.readUtf8());
            ResponseBody responseBody = response.body();
            // string() reads the whole response body into memory, and a response body can be
            // consumed only once, so later readers of response.body() get nothing more.
            if (responseBody == null || (bodyString = responseBody.string()) == null) {
                bodyString = "";
            }
            setBody(bodyString);
            setRequestHeaders(response.request().headers());
            setResponseHeaders(response.headers());
            if (responseBody != null) {
                responseBody.close();
            }
            response.close();
        } catch (Exception e) {
            FlagshipLogManager.exception(e);
        } finally {
            // Runs on the exception path too, so the body is closed even when reading fails
            // partway.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }
}
