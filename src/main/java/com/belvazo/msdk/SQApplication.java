/*
 * An Application subclass that adds no behaviour to the framework Application it extends.
 */
package com.belvazo.msdk;

import android.app.Application;

public class SQApplication extends Application {
}
