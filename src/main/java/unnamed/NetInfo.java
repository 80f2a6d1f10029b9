package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galnerex.mrouter.core.BuildConfigs;

import java.net.InetAddress;

/**
 * 网络检测用的设备信息：WI-FI 名称与信号、SIM 卡运营商、DNS 服务器
 */
public class NetInfo {

    /**
     * 当前 WI-FI 的名称（去掉引号）
     */
    public static String getWifiName(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? "" : info.getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return TextUtils.isEmpty(ssid) ? "WI-FI" : ssid;
    }

    /**
     * 当前 WI-FI 的信号强度（dBm）
     */
    public static int getWifiDbm(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? 0 : info.getRssi();
    }

    /**
     * SIM 卡运营商；没有读取手机状态的权限时返回提示“没有获取到sim卡信息,请开启权限”
     */
    public static String getSimInfo(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "没有获取到sim卡信息,请开启权限";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? "" : manager.getSimOperatorName();
        return TextUtils.isEmpty(operator) ? "未知运营商" : operator;
    }

    /**
     * 当前网络的 DNS 服务器，多个用逗号分隔
     */
    public static String getDns() {
        StringBuilder dns = new StringBuilder();
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager manager = (ConnectivityManager) BuildConfigs.getInstance().getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager.getActiveNetwork();
            LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
            if (properties != null) {
                for (InetAddress address : properties.getDnsServers()) {
                    if (dns.length() > 0) {
                        dns.append(",");
                    }
                    dns.append(address.getHostAddress());
                }
            }
        }
        return dns.toString();
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }
}
