package com.android.commonbase.Utils.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Switches between fragments kept in one container: the shown fragment is added once and the
 * others are hidden, so their state is kept.
 */
public class FragmentUtils {

    protected FragmentUtils() {
    }

    /** Adds the fragment to the container and shows it. */
    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        // Commits even after the state is saved. Such a change may be lost if the activity is
        // recreated.
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /** Shows target in the container (adding it the first time) and hides the other fragments of the list. */
    public static void showFragment(FragmentManager fm, List<Fragment> fragments, int containerId, Fragment target) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            // Fragments are compared by identity, and those not yet added need no hiding.
            // Fragments outside the list are left as they are.
            if (fragment != target && fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(containerId, target);
        }
        ft.commitAllowingStateLoss();
    }

    /** Same as {@link #showFragment(FragmentManager, List, int, Fragment)}. */
    public static void switchFragment(FragmentManager fm, List<Fragment> fragments, int containerId, Fragment target) {
        showFragment(fm, fragments, containerId, target);
    }
}
