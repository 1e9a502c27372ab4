package com.kulala.staticsview;

import android.app.Activity;

/** Base of the app's screens: each one builds its views, wires its events and redraws on demand. */
public abstract class ActivityBase extends Activity {
    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void invalidateUI();

    protected abstract void popView(int keyCode);
}
