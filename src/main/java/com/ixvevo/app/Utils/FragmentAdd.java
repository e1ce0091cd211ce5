package com.ixvevo.app.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Switches between the fragments of a tab set that share one container: the chosen one is added
 * on first use and shown, the others are hidden (not removed, so they keep their state).
 */
public class FragmentAdd {

    /**
     * Shows fragments[index] in containerId and hides the other fragments of the list.
     */
    public static void changeFragmentFromActivity(FragmentManager fm, List<Fragment> fragments, int containerId, int index) {
        if (fm == null || fragments == null || index < 0 || index >= fragments.size()) return;
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f == null || i == index) continue;
            if (f.isAdded()) ft.hide(f);
        }
        Fragment target = fragments.get(index);
        if (!target.isAdded() && fm.findFragmentByTag(tagOf(target, index)) == null) {
            ft.add(containerId, target, tagOf(target, index));
        }
        ft.show(target);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private static String tagOf(Fragment fragment, int index) {
        return fragment.getClass().getName() + "#" + index;
    }
}
