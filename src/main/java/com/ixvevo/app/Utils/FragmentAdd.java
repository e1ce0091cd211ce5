package com.ixvevo.app.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.commonbase.Utils.Utils.FragmentUtils;

import java.util.List;

/**
 * Switches between the fragments of a tab set that share one container: the chosen one is added
 * on first use and shown, the others are hidden (not removed, so they keep their state).
 */
public class FragmentAdd {

    /**
     * Shows fragments[index] in containerId and hides the other fragments of the list; the
     * fragment is added by the time this returns.
     */
    public static void changeFragmentFromActivity(FragmentManager fm, List<Fragment> fragments, int containerId, int index) {
        FragmentUtils.showFragment(fm, fragments, containerId, fragments.get(index));
        // Runs the commit now instead of on a later main-loop pass, so the fragment's views can be
        // reached right after this returns.
        fm.executePendingTransactions();
    }
}
