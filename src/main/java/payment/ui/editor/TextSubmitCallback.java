/*
 * Receives submitted text as a single String argument.
 */
package payment.ui.editor;

public interface TextSubmitCallback {
    void onSubmit(String txt);
}
