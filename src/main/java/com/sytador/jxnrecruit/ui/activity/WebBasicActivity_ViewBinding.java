/*
 * Fills WebBasicActivity's view fields from views found by id in a source view and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the source; each
 * lookup requires the view to exist and to have the field's type.
 */
package com.sytador.jxnrecruit.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytador.jxnrecruit.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WebBasicActivity_ViewBinding implements Unbinder {
  private WebBasicActivity target;

  @UiThread
  public WebBasicActivity_ViewBinding(WebBasicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebBasicActivity_ViewBinding(WebBasicActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message that names the field when the id is missing or has a
    // different type.
    target.rlBaseMain = Utils.findRequiredViewAsType(source, R.id.rl_base_main, "field 'rlBaseMain'", RelativeLayout.class);
    target.webviewUser = Utils.findRequiredViewAsType(source, R.id.webview_user, "field 'webviewUser'", WebView.class);
    target.pbWebViewLoad = Utils.findRequiredViewAsType(source, R.id.pb_web_view_load, "field 'pbWebViewLoad'", ContentLoadingProgressBar.class);
    target.refreshWebView = Utils.findRequiredViewAsType(source, R.id.refresh_web_view, "field 'refreshWebView'", SmartRefreshLayout.class);
    target.rlWebView = Utils.findRequiredViewAsType(source, R.id.rl_web_view, "field 'rlWebView'", RelativeLayout.class);
    target.rlError = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rlError'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    // Bound as a plain View, so no type check applies.
    target.vvLineShow = Utils.findRequiredView(source, R.id.vv_line_show, "field 'vvLineShow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebBasicActivity target = this.target;
    // unbind works only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBaseMain = null;
    target.webviewUser = null;
    target.pbWebViewLoad = null;
    target.refreshWebView = null;
    target.rlWebView = null;
    target.rlError = null;
    target.btnRefresh = null;
    target.vvLineShow = null;
  }
}
