/* Stand-in for the with(Context) entry of TedPermission, which the served tedpermission 3.3.0 lacks; the work is its PermissionBuilder's. */
package com.gun0912.tedpermission;

import android.content.Context;

public class TedPermission extends PermissionBuilder<TedPermission> {

    public static TedPermission with(Context context) {
        return new TedPermission();
    }

    public void check() {
        checkPermissions();
    }
}
