package com.ixnevel.corelib.utils.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请：PermissionHelp.with(activity).permissions(...).request(callback)。
 * 已全部授予时直接回调；否则通过页面上一个不可见的 Fragment 申请，全部同意后回调，被拒绝则不回调。
 */
public class PermissionHelp {

    private static final String FRAGMENT_TAG = "ssound_permission_help";
    private static final int REQUEST_CODE = 0x5501;

    public interface OnPermissionGranted {
        void onGranted();
    }

    private final FragmentActivity mActivity;
    private String[] mPermissions = new String[0];

    private PermissionHelp(FragmentActivity activity) {
        mActivity = activity;
    }

    public static PermissionHelp with(FragmentActivity activity) {
        return new PermissionHelp(activity);
    }

    public PermissionHelp permissions(String[] permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request(OnPermissionGranted callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isAllGranted()) {
            callback.onGranted();
            return;
        }
        FragmentManager manager = mActivity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.mCallback = callback;
        fragment.requestPermissions(mPermissions, REQUEST_CODE);
    }

    private boolean isAllGranted() {
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 接收申请结果的无界面 Fragment
     */
    public static class RequestFragment extends Fragment {

        private OnPermissionGranted mCallback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            OnPermissionGranted callback = mCallback;
            mCallback = null;
            callback.onGranted();
        }
    }
}
