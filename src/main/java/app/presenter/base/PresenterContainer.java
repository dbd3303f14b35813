package app.presenter.base;

import app.mvp.BasePresenter;
import app.mvp.MvpView;

/**
 * Presenter容器
 */
public class PresenterContainer<V extends MvpView> extends BasePresenter<V> {

}
