/*
 * Sets the text of each tab for a TabLayoutMediator from a SparseArray of titles keyed by
 * position.
 */
package app.login.tabs;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class TabTitleBinder implements TabLayoutMediator.TabConfigurationStrategy {

    public SparseArray<String> titles;

    public TabTitleBinder(SparseArray<String> titles) {
        this.titles = titles;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // A null array, or a position at or past its size, leaves the tab text unset instead of
        // throwing.
        if (titles != null && titles.size() > position) {
            tab.setText(titles.get(position));
        }
    }
}
