package com.cyriza.gohome.activity;

import android.app.Activity;

public class UserLogin_New extends Activity {
}
