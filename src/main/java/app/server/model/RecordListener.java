/*
 * Callback that receives per-call stat records plus module/point commit and upload events.
 */
package app.server.model;

public interface RecordListener {

    void onRecord(ApiStatRecord apiStatRecord);

    void onCommit(String module, String point, String value);

    void onUpload(String module, String point, String arg, String code, String message);
}
