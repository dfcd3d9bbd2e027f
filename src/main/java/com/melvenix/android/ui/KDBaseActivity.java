package com.melvenix.android.ui;

import android.support.v7.app.AppCompatActivity;

/** Base of the full-screen activities without a title bar. */
public class KDBaseActivity extends AppCompatActivity {
}
