package app.view;

import android.view.View;

import app.ui.state.StateView;

/** Makes the loading and error views that StateView shows over a content view. */
public interface ViewResolver {

    StateView.LoadingProvider resolveHeader(View contentView);

    StateView.ErrorProvider resolveFooter(View contentView);
}
