package com.cyriza.gohome.activity;

import android.support.v4.app.FragmentActivity;

public class MyOrderActivity_New extends FragmentActivity {
}
