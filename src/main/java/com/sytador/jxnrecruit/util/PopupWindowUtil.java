/*
 * Builds full-width, content-high popups that take focus and close on outside touch, and shows one
 * at a given spot.
 */
package com.sytador.jxnrecruit.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow工具
 */
public class PopupWindowUtil {

    // 创建可获取焦点、点击外部关闭的PopupWindow
    public static PopupWindow createPopupWindow(Context context, View view) {
        // The final true makes the window focusable, so Back and key input go to it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // 需要背景才能响应外部点击
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    // 在指定位置显示
    public static void showPopWindowByPosi(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        // x and y offset the window from the spot that gravity picks in parent's window.
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
