/*
 * Fragment base that makes each subclass supply a reload method.
 */
package com.jalvatro.dobin.jason.gymguid.commonview;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
    public abstract void reload();
}
