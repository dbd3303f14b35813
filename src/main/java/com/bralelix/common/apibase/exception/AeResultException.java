/*
 * Carries a failed API result as an AkException, with a result code, the API name, and an optional
 * server error code and trace id.
 */
package com.bralelix.common.apibase.exception;

import android.content.Context;

import com.bralelix.common.io.net.akita.exception.AkException;

import app.res.ids3.StringIds;
import app.base.AppGlobals;
import app.util.StringUtils;

public class AeResultException extends AkException {
	public String code;
	public String apiName;
    public String serverErrorCode;
    public String traceId;

    private AeResultException() {
    }

    /**
     * When the stored message is empty and an app context exists, the default error string is
     * returned instead; otherwise the stored message comes back unchanged.
     */
    @Override
    public String getMessage() {
		String message = super.getMessage();
		if (StringUtils.isEmpty(message)) {
			Context context = AppGlobals.getAppContext();
			if (context != null) {
				return context.getString(StringIds.defaultErrorMessage);
			}
		}
    	return message;
    }

    private AeResultException(Throwable cause) {
        super(cause);
    }
	
	public AeResultException(String detailMessage, String apiName) {
		super(detailMessage);
		// Callers that give no code get "500".
		this.code = "500";
		this.apiName = apiName;
	}
	
	public AeResultException(String code, String detailMessage, String apiName) {
		super(detailMessage);
		this.code = code;
		this.apiName = apiName;
	}

    public AeResultException(String code, String message, String serverErrorCode, String apiName) {
        super(message);
        this.code = code;
        this.serverErrorCode = serverErrorCode;
        this.apiName = apiName;
    }

    public AeResultException(String code, String message, String serverErrorCode, String traceId, String apiName) {
        super(message);
        this.code = code;
        this.serverErrorCode = serverErrorCode;
        this.traceId = traceId;
        this.apiName = apiName;
    }
	public final static String CODE_99999 = "AddressList Empty";
}
