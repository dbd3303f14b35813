/*
 * Turns exceptions from network and business calls into log warnings: handle also shows a short
 * toast, while handleToString returns a text summary instead. Both methods return early when the
 * inherited context is null. Both pick one branch by exception type in a fixed order: invoke
 * failures, server-status failures, result errors, business errors, then any other non-null
 * exception. For server-status failures the server error body is read as OceanParam2ServerError to
 * build the log text.
 */
package com.bralelix.common.apibase.exception;

import android.content.Context;
import android.widget.Toast;

import com.bralelix.common.apibase.pojo.OceanParam2ServerError;
import com.bralelix.common.io.net.akita.exception.AkInvokeException;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;

import app.res.ids3.StringIds;
import app.exception.BasicExceptionHandler;
import app.util.Logger;

public class AeExceptionHandler extends BasicExceptionHandler{

	private static final String TAG = "AeExceptionHandler";
	

	public AeExceptionHandler(Context context) {
		super(context);
	}

	@Override
	public void handle(Exception e){
		if(mContext == null){
			return;
		}
		// Invoke failures are logged only when they carry a cause and never produce a toast;
		// without a cause nothing happens.
		if(e instanceof AkInvokeException){
			if(e.getCause() != null){
				e.getCause().printStackTrace();
				Logger.warning(TAG, ((AkInvokeException) e).code+" "+e.getCause().toString(),e);
			}
		}else if(e instanceof AkServerStatusException){
			AkServerStatusException serverException = (AkServerStatusException) e;
			OceanParam2ServerError error = serverException.getServerError(OceanParam2ServerError.class);
			String msg;
			if (error != null) {
				msg = "HTTP SERVER_STATUS ERROR: " + error.error_code + " " + error.error_message;
			} else {
				msg = "HTTP SERVER_STATUS ERROR: Cannot get head message and code.";
			}
			Logger.warning(TAG, msg, e);
			// The toast uses the string id held in serverErrorMessage, which can be reassigned at
			// runtime, not the parsed server text.
			Toast.makeText(mContext, StringIds.serverErrorMessage, Toast.LENGTH_SHORT).show();
		}else if(e instanceof AeResultException){
			String message = e.getMessage();
			// One sentinel message is swapped for a user-facing sentence. Any other message is
			// shown as is, including the default text that AeResultException.getMessage returns
			// when its message is empty.
			String msg = "HAVE_HINT_WHEN_BUILD_ORDER_DETAIL_VIEW".equals(message)?"Sorry, your order cannot be placed at this time.":message;
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			Logger.warning(TAG, message, e);
		}else if(e instanceof AeBusinessException){
			AeBusinessException aeBusinessException = (AeBusinessException) e;
			Logger.warning(TAG, aeBusinessException.toString(), aeBusinessException);
			Toast.makeText(mContext, aeBusinessException.toString(), Toast.LENGTH_SHORT).show();
		}else if(e != null){
			Logger.warning(TAG, e.toString(), e);

			Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	public String handleToString(Exception e){
		if(mContext == null){
			return "";
		}
		// Stays empty for a null exception and for an invoke failure without a cause.
		String msg = "";
		if(e instanceof AkInvokeException){
			if(e.getCause() != null){
				e.getCause().printStackTrace();
				msg = ((AkInvokeException) e).code+" "+e.getCause().toString();
				Logger.warning(TAG, msg, e);
			}
		}else if(e instanceof AkServerStatusException){
			AkServerStatusException serverException = (AkServerStatusException) e;
			OceanParam2ServerError error = serverException.getServerError(OceanParam2ServerError.class);
			if (error != null) {
				msg = "HTTP SERVER_STATUS ERROR: " + error.error_code + " "+ error.error_message;
			} else {
				// Without a parsed error body, the status code and the exception's own text are
				// appended so the summary still says something.
				msg = "HTTP SERVER_STATUS ERROR: Cannot get head message and code.other message: "+ serverException.code + serverException.toString();
			}
			Logger.warning(TAG, msg, e);
		}else if(e instanceof AeResultException){
			AeResultException resultEx = (AeResultException)e;
			msg = "WSMOBILE RESULT ERROR: " + resultEx.code + ", " + resultEx.getMessage();
			Logger.warning(TAG, msg, e);
		}else if(e instanceof AeBusinessException){
			AeBusinessException aeBusinessException = (AeBusinessException) e;
			Logger.warning(TAG, aeBusinessException.toString(), aeBusinessException);
			msg = aeBusinessException.toString();
		}else if(e != null){
			Logger.warning(TAG, e.toString(), e);
			msg = e.toString();
		}
		return msg;		
	}

}
