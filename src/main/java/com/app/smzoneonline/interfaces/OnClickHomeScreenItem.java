/*
 * Callback pair for home screen taps: a row with its type, or a game number with its points.
 */
package com.app.smzoneonline.interfaces;

import android.content.Context;

public interface OnClickHomeScreenItem {
    void onClickHomeScreenItem(Context context, int position, String rowtype);

    void onClickOnGameNumber(Context context, int position, String number, String points);
}
