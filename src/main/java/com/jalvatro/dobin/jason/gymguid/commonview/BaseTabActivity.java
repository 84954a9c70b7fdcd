/*
 * TabActivity base requiring reload, which NotifiNetworkTabActivity's retry button calls.
 */
package com.jalvatro.dobin.jason.gymguid.commonview;

import android.app.TabActivity;

public abstract class BaseTabActivity extends TabActivity {
    public abstract void reload();
}
