package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地记下已发过验证码的手机号及发送时间（注册、找回密码共用，同一个发码接口）。
 * 状态：发码后 60 秒内为 0（可直接进入输入验证码页并恢复倒计时），之后为 -1（需重新向服务端确认）。
 */
public class AccountHelper {

    private static final String PREFS_NAME = "ssound_account_helper";
    private static final long CODE_INTERVAL_MS = 60 * 1000L;

    private static SharedPreferences prefs() {
        return AppInfoUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAccountExist(String mobile) {
        return prefs().contains(mobile);
    }

    public static boolean hasSavedMobile(String mobile) {
        return isAccountExist(mobile);
    }

    public static boolean isValidMobile(String mobile) {
        return isAccountExist(mobile);
    }

    public static int getAccountStatus(String mobile) {
        long sentAt = prefs().getLong(mobile, 0);
        return System.currentTimeMillis() - sentAt < CODE_INTERVAL_MS ? 0 : -1;
    }

    public static int getSavedMobileType(String mobile) {
        return getAccountStatus(mobile);
    }

    /**
     * 记下该号码此刻发了验证码，由调用方 commit。
     */
    public static SharedPreferences.Editor saveMobile(String mobile) {
        return prefs().edit().putLong(mobile, System.currentTimeMillis());
    }

    public static Account createAccount(String mobile) {
        return new Account(mobile);
    }

    public static class Account {

        private final String mMobile;

        private Account(String mobile) {
            mMobile = mobile;
        }

        public void save() {
            saveMobile(mMobile).apply();
        }
    }
}
