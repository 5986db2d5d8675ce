/*
 * Gives the SDK one static helper that writes debug log lines under a single fixed tag.
 */
package com.belvazo.msdk;

import android.util.Log;

public class BaseBelvaZoCore {

    public static void sendLog(String msg) {
        Log.d("BelvaZo", msg);
    }
}
