package com.cyranex.spearknight;

import android.os.Bundle;

import j.b.c.j_2;

/**
 * Sets activity_main as the content view and keeps no state of its own.
 */
public final class MainActivity extends j_2 {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
    }
}
