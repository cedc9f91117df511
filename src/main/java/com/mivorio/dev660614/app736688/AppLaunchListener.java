/*
 * Implements com.flurry.android.b: its a() passes the package name under the key package_name,
 * then sends an app_launch map carrying the same name.
 */
package com.mivorio.dev660614.app736688;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {

    @Override
    public final void a() {
        com.flurry.android.a.a("package_name", "com.mivorio.dev660614.app736688");
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev660614.app736688");
        com.flurry.android.a.a("app_launch", params);
    }
}
