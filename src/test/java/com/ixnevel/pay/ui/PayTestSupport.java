package com.ixnevel.pay.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.AppTestBase;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.google.gson.JsonParser;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.utils.XSAESUtils;
import com.ixnevel.pay.R;

import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Reaches the pay screens as the app does: base info as the welcome screen loads it, a log in as
 * the login screen posts it (until AppTestBase has a sign-in helper), then the VIP centre by its
 * route as CoreRouter opens it from the Me tab.
 */
public abstract class PayTestSupport extends AppTestBase {

    protected XSVipCenterActivity openVipCenter() throws Exception {
        AppConfigHelper.instance().setAppId("YOUR_APP_ID");
        AppConfigHelper.instance().setAppInfoUrl(AppConfigure.APP_INFO_URL);
        AppConfigHelper.instance().makeSureInfoExist(type -> { }, false);
        idle();
        String timestamp = String.valueOf(System.currentTimeMillis());
        FormBody form = new FormBody.Builder().add("username", "student01")
                .add("password", XSAESUtils.encrypt_AES(timestamp + "student01", "abc12345"))
                .add("timestamp", timestamp).add("registration_id", "").add("device_type", "0")
                .add("rememberMe", "0").build();
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "user/account/login")
                .post(form).build()).execute().body().string();
        BuildConfigs.getInstance().setAccessToken(JsonParser.parseString(reply).getAsJsonObject()
                .getAsJsonObject("data").get("access_token").getAsString());
        CoreRouter.getInstance().payActivityVipCenter(RuntimeEnvironment.getApplication(), null);
        return followNext();
    }

    /** Taps row position of the screen's list. */
    protected static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Chooses a package, agrees to the terms and pays: the pay screen the VIP centre opens. */
    protected static XSPayActivity order(XSVipCenterActivity vipCenter, int position) throws Exception {
        tapRow(vipCenter, position);
        vipCenter.findViewById(R.id.cb_vip_agree).performClick();
        vipCenter.findViewById(R.id.bt_go_pay).performClick();
        return followNext();
    }
}
