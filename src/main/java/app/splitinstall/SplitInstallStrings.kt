/*
 * Turns Play Core split-install values into readable log text. errorCodeToString and
 * statusToString map codes to constant names and always append the raw number, so unknown codes
 * stay visible. The extension functions build on them to describe a session state, an exception
 * and a Task.
 */
package app.splitinstall

import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.CANCELED
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.CANCELING
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.DOWNLOADED
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.DOWNLOADING
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.FAILED
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.INSTALLED
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.INSTALLING
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.PENDING
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION
import com.google.android.play.core.tasks.Task

/**
 * Yields NAME(code); any code not listed, such as a newer library value, becomes UNKNOWN_ERROR
 * followed by the number in parentheses.
 */
fun errorCodeToString(errorCode: Int) =
	"${when (errorCode) {

		SplitInstallErrorCode.NO_ERROR -> "NO_ERROR"
		SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED -> "ACTIVE_SESSIONS_LIMIT_EXCEEDED"
		SplitInstallErrorCode.MODULE_UNAVAILABLE -> "MODULE_UNAVAILABLE"
		SplitInstallErrorCode.INVALID_REQUEST -> "INVALID_REQUEST"
		SplitInstallErrorCode.SESSION_NOT_FOUND -> "SESSION_NOT_FOUND"
		SplitInstallErrorCode.API_NOT_AVAILABLE -> "API_NOT_AVAILABLE"
		SplitInstallErrorCode.ACCESS_DENIED -> "ACCESS_DENIED"
		SplitInstallErrorCode.NETWORK_ERROR -> "NETWORK_ERROR"
		SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION -> "INCOMPATIBLE_WITH_EXISTING_SESSION"
		SplitInstallErrorCode.SERVICE_DIED -> "SERVICE_DIED"
		SplitInstallErrorCode.INSUFFICIENT_STORAGE -> "INSUFFICIENT_STORAGE"
		SplitInstallErrorCode.SPLITCOMPAT_VERIFICATION_ERROR -> "SPLITCOMPAT_VERIFICATION_ERROR"
		SplitInstallErrorCode.SPLITCOMPAT_EMULATION_ERROR -> "SPLITCOMPAT_EMULATION_ERROR"
		SplitInstallErrorCode.SPLITCOMPAT_COPY_ERROR -> "SPLITCOMPAT_COPY_ERROR"
		SplitInstallErrorCode.PLAY_STORE_NOT_FOUND -> "PLAY_STORE_NOT_FOUND"
		SplitInstallErrorCode.INTERNAL_ERROR -> "INTERNAL_ERROR"

		else -> "UNKNOWN_ERROR"
	}}($errorCode)"

/**
 * Same NAME(value) shape as errorCodeToString; unlisted statuses become UNKNOWN_STATUS(value).
 */
fun statusToString(status: Int) =
	"${when (status) {

		PENDING -> "PENDING"
		REQUIRES_USER_CONFIRMATION -> "REQUIRES_USER_CONFIRMATION"
		DOWNLOADING -> "DOWNLOADING"
		DOWNLOADED -> "DOWNLOADED"
		INSTALLING -> "INSTALLING"
		INSTALLED -> "INSTALLED"
		FAILED -> "FAILED"
		CANCELING -> "CANCELING"
		CANCELED -> "CANCELED"

		else -> "UNKNOWN_STATUS"
	}}($status)"

/**
 * Renders every session field on one line, passing status and error code through the helpers above
 * so both show a name and a number. Module and language lists print through their own toString().
 */
fun SplitInstallSessionState.toSessionStateString() =
	"SplitInstallSessionState{" +
			"sessionId=${sessionId()}, " +
			"status=${statusToString(status())}, " +
			"errorCode=${errorCodeToString(errorCode())}, " +
			"bytesDownloaded=${bytesDownloaded()}, " +
			"totalBytesToDownload=${totalBytesToDownload()}, " +
			"moduleNamesNullable=${moduleNames()}, " +
			"languagesNullable=${languages()}, " +
			"resolutionIntent=${resolutionIntent()}}"


/**
 * A SplitInstallException prints only its error code, with a trailing newline; any other exception
 * falls back to its toString().
 */
fun Exception.toInstallExceptionString() =
	(this as? SplitInstallException)?.run {
		"Exception(${errorCodeToString(errorCode)})\n"
	}
		?: toString()


fun Task<*>.toTaskString() =
	StringBuilder().run {
		// Only a task that completed successfully has its result read and printed as sessionId,
		// because reading result of an unfinished or failed task throws. Both branches return the
		// same StringBuilder, so the shared tail appends completion, success and exception.
		when {
			this@toTaskString.isComplete && this@toTaskString.isSuccessful ->
				append("Task{sessionId=")
					.append(this@toTaskString.result)
					.append(", isComplete=")
			else -> append("Task{isComplete=")
		}
			.append(this@toTaskString.isComplete)
			.append(", isSuccessful=")
			.append(this@toTaskString.isSuccessful)
			.append(", exception=")
			.append(this@toTaskString.exception)
			.append("}")
			.toString()
	}
