/*
 * Declares the search result page view contract, an MVP view that can be asked to refresh.
 */
package app.search.srp;

import app.mvp.MvpView;

public interface SrpPageCallback extends MvpView {

    void refresh();

}
