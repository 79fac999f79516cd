/*
 * Receives callbacks from the WeChat Open SDK. onCreate builds the API object with the configured
 * app id and hands it the launching intent, and the SDK then reports the result through onResp.
 * onResp routes on the transaction tag the request was sent with: login results go to ShareSDKMgr,
 * and share and image results trigger a JavaScript callback through SysMgr.
 */
package wxapi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.PackageConfig;

import demo.mob.ShareSDKMgr;
import demo.sys.SysMgr;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    /**
     * Senders must set the request transaction to one of these tags so that onResp can tell login
     * responses from share responses.
     */
    public static final String TYPE_LOGIN = "TYPE_LOGIN";
    public static final String TYPE_SHARE = "TYPE_SHARE";
    public static final String TYPE_IMAGE = "TYPE_IMAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        api = WXAPIFactory.createWXAPI(this, PackageConfig.wxAppId, false);
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // A tag matching none of the three is ignored, but the activity still finishes.
        if(resp.transaction.equals(TYPE_LOGIN)){
            _loginResp(resp);
        }else if(resp.transaction.equals(TYPE_SHARE)){
            _shareResp();
        }else if(resp.transaction.equals(TYPE_IMAGE)){
            _shareResp();
        }

        // Finishing here keeps this callback screen from staying on top after the result is
        // handled.
        finish();
    }

    private void _loginResp(BaseResp resp){
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only ERR_OK carries an auth code, so only that case casts to SendAuth.Resp and
                // passes the code on to be exchanged for an access token.
                String code = ((SendAuth.Resp) resp).code;

                ShareSDKMgr.getInst().getAccessToken(code);
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ShareSDKMgr.getInst().onDenied();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareSDKMgr.getInst().onCancel();
                break;
            // Any other error code, including an unknown one, is reported as a cancel.
            default:
                ShareSDKMgr.getInst().onCancel();
                break;
        }
    }

    private void _shareResp(){
        // Text and image shares report back the same way, and no result code reaches the script.
        SysMgr.getInst().runJS("hw_jsbridge_shareback()");
    }

    private void getUserInfo(String access_token, String openid) {
        //拼接获取微信用户信息的地址
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid;
    }
}
