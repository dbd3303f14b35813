/*
 * Holds presenters and forwards pause, resume, save-state and destroy calls to each in
 * registration order. The list is created on first registration; null presenters are skipped and
 * duplicates kept. onSaveState hands the bundle to each presenter's onCreate. destroy calls
 * onDestroy on each and clears the list, so later calls reach none until new ones register.
 */
package h.d.g.presenter;

import android.os.Bundle;

import app.mvp.Presenter;

import java.util.ArrayList;

public class PresenterHost implements app.mvp.PresenterHost {
    public ArrayList<Presenter> presenters;
    @Override
    public void registerPresenter(Presenter presenter) {
        if(presenters == null){
            presenters = new ArrayList<>();
        }
        if(presenter != null){
            presenters.add(presenter);
        }
    }

    public void destroy() {
        releasePresenters();
    }

    public void onPause() {
        if(presenters != null) {
            for (Presenter p : presenters) {
                p.onPause();
            }
        }
    }

    public void onResume() {
        if(presenters != null) {
            for (Presenter p : presenters) {
                p.onResume();
            }
        }
    }

    public void onSaveState(Bundle outState) {
        if(presenters != null) {
            for (Presenter p : presenters) {
                p.onCreate(outState);
            }
        }
    }

    public void releasePresenters() {
        if(presenters != null) {
            for (Presenter p : presenters) {
                p.onDestroy();
            }
            presenters.clear();
        }
    }
}
