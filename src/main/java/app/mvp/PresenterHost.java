/*
 * Lets an object accept Presenter instances for registration.
 */
package app.mvp;

public interface PresenterHost {

    void registerPresenter(Presenter presenter);
}
