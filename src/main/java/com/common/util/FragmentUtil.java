/*
 * Wraps FragmentManager transactions that add or replace a fragment under a tag in a container
 * view, and can push the change onto the back stack. Each add or replace first looks up the tag.
 * It returns false without committing when a fragment with that tag exists and is visible;
 * otherwise it commits and returns true.
 */
package com.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil
{

    public static boolean addFragment(FragmentManager fragmentManager, String tag, Fragment containerFragment,
            int containerViewId)
    {
        // The condition reduces to this: a fragment with this tag exists and isVisible() is true.
        // An existing fragment that is not visible does not block the add.
        if (fragmentManager.findFragmentByTag(tag) != null
                && (fragmentManager.findFragmentByTag(tag) == null || fragmentManager.findFragmentByTag(tag).isVisible()))
        {
            return false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerViewId, containerFragment, tag);
        // commit() schedules the transaction to run later on the main thread, so the change is not
        // yet applied when this returns.
        transaction.commit();
        return true;
    }

    public static boolean replaceFragment(FragmentManager fragmentManager, String tag, Fragment containerFragment,
            int containerViewId)
    {
        if (fragmentManager.findFragmentByTag(tag) != null
                && (fragmentManager.findFragmentByTag(tag) == null || fragmentManager.findFragmentByTag(tag).isVisible()))
        {
            return false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, containerFragment, tag);
        transaction.commit();
        return true;
    }

    /**
     * The tag comes after the container id here, unlike in addFragment and replaceFragment.
     */
    public static boolean replaceFragmentInBackStack(FragmentManager fragmentManager, Fragment containerFragment,
            int containerViewId, String tag)
    {
        return replaceFragmentInBackStack(fragmentManager, containerFragment, containerViewId, tag, null);
    }

    public static boolean replaceFragmentInBackStack(FragmentManager fragmentManager, Fragment containerFragment,
            int containerViewId, String tag, String backStateName)
    {
        if (fragmentManager.findFragmentByTag(tag) != null
                && (fragmentManager.findFragmentByTag(tag) == null || fragmentManager.findFragmentByTag(tag).isVisible()))
        {
            return false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, containerFragment, tag);
        // Either way the transaction joins the back stack, so back navigation undoes the replace;
        // a name lets clearFragmentBackStack pop back to this entry later.
        if (backStateName != null)
        {
            transaction.addToBackStack(backStateName);
        }
        else
        {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        return true;
    }

    public static void clearFragmentBackStack(FragmentManager fragmentManager, final String tag)
    {
        fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

}
