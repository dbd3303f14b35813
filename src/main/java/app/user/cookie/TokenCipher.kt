/*
 * Encrypts and decrypts login tokens with AesUtil2, using a 16-character key taken from the device
 * id, and marks encrypted tokens with an 8-character prefix. The key is derived on first use with
 * a context and then cached for the life of the process. decrypt returns any token without the
 * prefix unchanged.
 */
package app.user.cookie

import android.content.Context
import android.os.Build
import h.c.a.f.crypto.AesUtil2
import app.device.DeviceIdProvider

internal object TokenCipher {

    /**
     * Once derived, the key is never reset, so later calls reuse it even without a context.
     */
    private var cachedKey: String? = null

    // Derives a 16 character key from the device id, cut or zero-padded as needed
    private fun getKey(context: Context?): String {
        if (cachedKey != null) {
            return cachedKey!!
        }
        // This placeholder is returned without being cached, so a later call with a context still
        // derives the real key.
        if (context == null) {
            return "PLACEHOLDER_KEY_"
        }
        cachedKey = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DeviceIdProvider.getDeviceIdForM(context)
        } else {
            DeviceIdProvider.getDeviceId(context)
        }
        if (cachedKey == "null") {
            cachedKey = "PLACEHOLDER_KEY_"
        }
        cachedKey = if (cachedKey!!.length > 16) {
            cachedKey!!.substring(0, 16)
        } else if (cachedKey!!.length < 16) {
            // Example: a 10-character id gives the format %1$06d, which turns 0 into "000000",
            // making 16 characters.
            cachedKey + String.format("%1\$0" + (16 - cachedKey!!.length) + "d", 0)
        } else {
            cachedKey
        }
        return cachedKey!!
    }

    // Only tokens carrying the "$token1$" prefix are encrypted; others are returned as they are
    @Throws(Exception::class)
    fun decrypt(context: Context?, token: String?): String? {
        // A null token, or one shorter than the 8-character prefix, cannot carry the marker and is
        // returned as is.
        if (token == null || token.length < 8) {
            return token
        }
        var tokenPrefix = token.substring(0, 8)
        if (tokenPrefix == "\$token1\$") {
            var cipher = token.substring(8)
            var secretKey = getKey(context)
            cipher = AesUtil2.decrypt(cipher, secretKey)
            return cipher
        } else {
            return token
        }
    }

    @Throws(Exception::class)
    fun encrypt(context: Context?, token: String?): String {
        // The output always starts with the prefix decrypt checks, so a token encrypted here
        // decrypts with the same key.
        return "\$token1\$" + AesUtil2.encrypt(token, getKey(context))
    }
}
