/** Stand-in for the Baidu map SDK's initializer: the native map engine is absent, so there is nothing to set up. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context ctx) {
    }
}
