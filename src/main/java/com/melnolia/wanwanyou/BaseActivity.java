package com.melnolia.wanwanyou;

import android.support.v4.app.FragmentActivity;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends FragmentActivity {

}
