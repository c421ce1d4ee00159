/** Stand-in for SmartRefreshLayout 1.x's classic footer: a plain view (load-more is not offered). */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

public class ClassicsFooter extends View {
    public ClassicsFooter(Context context) {
        super(context);
    }
}
