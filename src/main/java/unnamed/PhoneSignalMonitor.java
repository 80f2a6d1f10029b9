package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * 监听手机网络的信号强度：每次信号变化回调 dBm，由回调方决定何时取消监听
 */
public class PhoneSignalMonitor {

    private final TelephonyManager mTelephonyManager;
    private final OnSignalListener mListener;

    private PhoneSignalMonitor(Context context, OnSignalListener listener) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mListener = listener;
    }

    public static PhoneSignalMonitor create(Context context, OnSignalListener listener) {
        return new PhoneSignalMonitor(context, listener);
    }

    /**
     * 开始监听，须在主线程调用
     */
    public void start() {
        mTelephonyManager.listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // GSM 的 asu 换算为 dBm：dBm = 2 * asu - 113
                int dbm = 2 * signalStrength.getGsmSignalStrength() - 113;
                mListener.onSignal(dbm, mTelephonyManager, this);
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public interface OnSignalListener {

        void onSignal(int dbm, TelephonyManager telephonyManager, PhoneStateListener listener);
    }
}
