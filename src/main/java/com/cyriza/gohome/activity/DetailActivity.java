package com.cyriza.gohome.activity;

import android.app.Activity;

public class DetailActivity extends Activity {
}
