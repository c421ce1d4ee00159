/** Stand-in for SmartRefreshLayout 1.x's classic header: a plain view (the swipe spinner is drawn instead). */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

public class ClassicsHeader extends View {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
