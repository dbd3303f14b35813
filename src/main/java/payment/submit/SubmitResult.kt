/*
 * Submit response data together with the input collected for it.
 */
package payment.submit

import ultron.data.UltronData

data class SubmitResult(val ultronData: UltronData?, val collectData: Map<String, Any?>)
