/*
 * Sends one form-encoded request and turns the outcome into a return value or an s exception.
 * execute copies this object's fields into a RequestBuilder named after params' api name. It adds
 * a random uuid header and the RequestMeta headers, hands the request to params' RequestClient and
 * blocks on the Future. A null response and every failure path end in an s carrying a numeric
 * code.
 */
package app.network.request2;

import com.alipay.a.a.a.a.g_2;
import com.alipay.a.a.a.a.s;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public final class FormPostRequest extends BaseRequest {

    public RequestParams2 params;

    public FormPostRequest(RequestParams2 requestDecorator, Method method, int i, String operationType, byte[] body, boolean gzip) {
        // The content type is fixed to form-urlencoded whatever the caller wants; the Method goes
        // only to the base constructor.
        super(method, i, operationType, body, "application/x-www-form-urlencoded", gzip);
        this.params = requestDecorator;
    }

    @Override
    public final Object execute() {
        String apiName = this.params.getApiName(); //apiName
        RequestBuilder request = new RequestBuilder(apiName); //构造请求 RequestBuilder
        request.body = this.body;
        request.contentType = this.contentType;
        request.gzip = this.gzip;
        request.addParam("id", String.valueOf(this.id));
        request.addParam("operationType", this.operationType);
        // This gzip parameter comes from the RequestMeta via params, while request.gzip above uses
        // the constructor flag, so the two can differ.
        request.addParam("gzip", String.valueOf(this.params.isGzip()));
        // A new UUID is made on each execute call, so repeated calls on the same object send
        // different uuid values.
        request.addHeader(new BasicHeader("uuid", UUID.randomUUID().toString()));
        List<Header> headerList = params.getRequest().headers;
        if (headerList != null && !headerList.isEmpty()) {
            for (Header h : headerList) {
                request.addHeader(h);
            }
        }
        String threadInfo = "threadid = " + Thread.currentThread().getId() + "; " + request.toString();
        try {
            RequestClient client = this.params.getClient();
            Future future = client.send(request);
            // get has no timeout, so the calling thread waits until the client finishes, fails or
            // is cancelled.
            ResponseWrapper response = (ResponseWrapper) future.get();
            if (response == null) {
                throw new s(9, "response is null");
            } else {
                return response.getData();
            }
        } catch (InterruptedException interrupted) {
            throw new s(13, "", interrupted);
        } catch (ExecutionException executionException) {
            Throwable cause = executionException.getCause();
            if (cause != null && cause instanceof g_2) {
                g_2 error = (g_2) cause;
                // translate the transport error code into the exception's code
                int errorCode;
                // Codes 1 to 7 shift up by one, 8 becomes 15, 9 becomes 16 and any other code
                // passes through unchanged; for example an a of 3 is rethrown as 4, together with
                // error.b.
                switch (error.a) {
                    case 1:
                        errorCode = 2;
                        break;
                    case 2:
                        errorCode = 3;
                        break;
                    case 3:
                        errorCode = 4;
                        break;
                    case 4:
                        errorCode = 5;
                        break;
                    case 5:
                        errorCode = 6;
                        break;
                    case 6:
                        errorCode = 7;
                        break;
                    case 7:
                        errorCode = 8;
                        break;
                    case 8:
                        errorCode = 15;
                        break;
                    case 9:
                        errorCode = 16;
                        break;
                    default:
                        errorCode = error.a;
                }
                throw new s(errorCode, error.b);
            } else {
                // Any other cause, including none at all, is wrapped under code 9, the same code
                // used for a null response.
                throw new s(9, "", executionException);
            }
        } catch (CancellationException cancelled) {
            // Cancellation gets code 13, the same as interruption.
            throw new s(13, "", cancelled);
        }
    }

}
