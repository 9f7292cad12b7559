package net.sydalor;

import ar.f_2;

import com.bridador.flagship.utils.FlagshipLogManager;

import lq.a0_2;
import lq.b0_2;
import lq.z;

public class ResponseSnapshot extends ResponseData {
    public ResponseSnapshot(a0_2 response) {
        super(response);
        String bodyString;
        // Any exception is logged and swallowed. Setters that already ran keep their values, and
        // the rest keep the ResponseData defaults.
        try {
            setStatusCode(response.q());
            setUrl(response.g0().k().toString());
            setMethod(response.g0().h());
            setDuration(response.f0() - response.h0());
            f_2 buffer = new f_2();
            z requestBody = response.g0().a();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
            }
            setRequestBody(buffer.i0());
            b0_2 responseBody = response.a();
            // A missing body or a null string becomes "", so body is never null once this line
            // completes.
            if (responseBody == null || (bodyString = responseBody.string()) == null) {
                bodyString = "";
            }
            setBody(bodyString);
            setRequestHeaders(response.g0().f());
            setResponseHeaders(response.y());
            if (responseBody != null) {
                responseBody.close();
            }
            response.close();
        } catch (Exception e) {
            FlagshipLogManager.c.a(e);
        }
    }
}
