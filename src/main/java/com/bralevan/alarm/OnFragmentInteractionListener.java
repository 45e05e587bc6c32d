/*
 * Lets a fragment ask its host activity to show another fragment under a tag name.
 */
package com.bralevan.alarm;

import android.support.v4.app.Fragment;

public interface OnFragmentInteractionListener
{
    public void startFragment(Fragment fragment,String tagName);
}
