/*
 * Groups app keys, tag, device id, version, secrets and an enabled flag as read-only properties.
 */
package app.config4

class AppConfig(
    val appKey: String,
    val appTag: String,
    val deviceId: String,
    val appVersion: String,
    val ucAppSecret: String,
    val ucAppId: String,
    val ucSdkAppKeySec: Array<String>,
    val enabled: Boolean
)
