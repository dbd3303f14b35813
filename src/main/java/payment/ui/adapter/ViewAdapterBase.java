/*
 * Empty abstract base type, extended by BaseListAdapter.
 */
package payment.ui.adapter;

public abstract class ViewAdapterBase {
}
