package com.elnovex.lyxmenghuanbuyu;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 *  这是接收微信回调Activity
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
