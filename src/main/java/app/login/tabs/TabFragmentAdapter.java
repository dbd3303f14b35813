/*
 * Supplies ViewPager2 pages held in a SparseArray. The item count is the array's size, and each
 * page is looked up using its position as the key.
 */
package app.login.tabs;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.spm.SpmPage;

public class TabFragmentAdapter extends FragmentStateAdapter {
    public SparseArray<SpmPage> fragments;

    public TabFragmentAdapter(@NonNull FragmentActivity fragmentActivity, SparseArray<SpmPage> frags) {
        super(fragmentActivity);
        this.fragments = frags;
    }

    @Override
    public int getItemCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // get looks up by key, not by index, so the keys must run from 0 to size minus 1. A
        // position at or past the size, or a missing key, gives null.
        return fragments != null && fragments.size() > position ? fragments.get(position) : null;
    }
}
