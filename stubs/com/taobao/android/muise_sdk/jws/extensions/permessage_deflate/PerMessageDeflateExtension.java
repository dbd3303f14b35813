// Stand-in for the WebSocket library's deflate extension (com.taobao.android.muise_sdk.jws.extensions.permessage_deflate.PerMessageDeflateExtension).
package com.taobao.android.muise_sdk.jws.extensions.permessage_deflate;

/**
 * This stub compresses nothing, unlike the library's extension.
 */
public class PerMessageDeflateExtension {
}
