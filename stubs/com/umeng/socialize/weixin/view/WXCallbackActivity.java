// Stand-in for the Umeng share SDK (not served): WeChat starts this activity with its answer in the
// extras "errCode" (int: 0 success, -2 cancelled, others errors) and "errStr"; it hands the answer
// to the waiting share and finishes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.ShareAction;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareAction.answer(getIntent().getIntExtra("errCode", -1), getIntent().getStringExtra("errStr"));
        finish();
    }
}
