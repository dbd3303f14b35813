package app.track.presenter;

import java.util.ArrayList;
import java.util.List;

import app.mvp.Presenter;

/**
 * The presenters of a screen, told when it resumes, pauses and goes.
 */
public final class PresenterManager {
    private final List<Presenter> presenters = new ArrayList<>();

    public void registerPresenter(Presenter presenter) {
        if (presenter != null && !presenters.contains(presenter)) presenters.add(presenter);
    }

    public void onResume() {
        // The loop runs over a copy, so a presenter may register others during its callback.
        for (Presenter p : new ArrayList<>(presenters)) p.onResume();
    }

    public void onPause() {
        for (Presenter p : new ArrayList<>(presenters)) p.onPause();
    }

    public void destroy() {
        // The list is cleared before onDestroy runs, so each presenter is destroyed once, and any
        // presenter registered during these calls is kept.
        List<Presenter> copy = new ArrayList<>(presenters);
        presenters.clear();
        for (Presenter p : copy) p.onDestroy();
    }

    public void releasePresenters() {
        destroy();
    }
}
