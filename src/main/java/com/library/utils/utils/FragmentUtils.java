/*
 * Removes every fragment held by a manager in a single transaction.
 */
package com.library.utils.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment工具
 */
public class FragmentUtils {

    /**
     * 移除该FragmentManager中的全部Fragment
     */
    public static void removeAllFragments(FragmentManager manager) {
        // Returns early so that no empty transaction is committed.
        if (manager.getFragments().isEmpty()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        // This commit is allowed after state is saved, but the removal may then be lost if that
        // state is restored.
        transaction.commitAllowingStateLoss();
    }
}
