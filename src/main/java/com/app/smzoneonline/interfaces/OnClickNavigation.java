/*
 * Callback that reports which navigation row was tapped, by its position.
 */
package com.app.smzoneonline.interfaces;

import android.content.Context;

public interface OnClickNavigation {
    void onClickNavigationItem(Context context, int position);
}
