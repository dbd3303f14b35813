/*
 * Empty Activity subclass; the main process looks up instances of it by pid and page hash code to
 * represent pages.
 */
package com.ut.mini.multiprocess.model;

import android.app.Activity;

public class VirtualActivity extends Activity {
}
