/*
 * Shows the user agreement screen from the activity_protocol layout; the back key closes it
 * through the platform's default Activity handling.
 */
package com.welvario.comon;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.R;

/**
 * 用户协议页面，返回键关闭
 */
public class ProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
    }
}
