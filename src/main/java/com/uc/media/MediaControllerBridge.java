/*
 * Turns string commands from invoke into numeric codes and passes them to a native object through
 * nativeExecute. Screen rotation is the exception: it runs locally. Leaving full screen is also
 * handled differently, because it goes to the Java controller. A command reaches either side only
 * while both the native pointer and the controller are set.
 */
package com.uc.media;

import com.uc.media.impl.BaseVideoView;

import org.chromium.base.annotations.JNINamespace;

import unnamed.GlobalSettingsConfig;
import unnamed.MediaLog;
import unnamed.ConfigProvider;
import unnamed.ScreenUtils;
import unnamed.VideoController;

@JNINamespace("media::uc")
public class MediaControllerBridge extends BaseVideoView {
    private VideoController controller;

    private long nativePointer;

    public static ConfigProvider controllerFactory = new GlobalSettingsConfig();

    @Override
    public final Object invoke(String command, int args) {
        switch (command) {
            case "start":
                dispatchCommand(1, 0);
                break;
            case "pause":
                dispatchCommand(2, 0);
                break;
            case "seekTo":
                dispatchCommand(3, args);
                break;
            case "rotateScreen":
                ScreenUtils.rotateScreen(getContext());
                break;
            case "enterFullScreen":
                dispatchCommand(4, 0);
                break;
            case "exitFullScreen":
                dispatchCommand(5, 0);
                break;
            case "setMuted":
                dispatchCommand(11, args);
                break;

            default:
                return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    private void dispatchCommand(int cmd, int args) {
        // Checking both handles means a call made after either is cleared is logged and dropped,
        // so it never reaches native code with a zero pointer.
        if (nativePointer != 0 && controller != null) {
            if (cmd == 5) {
                //退出全屏交给业务层的 controller 处理
                controller.exitFullScreen();
            } else {
                nativeExecute(nativePointer, cmd, args);
            }
        } else {
            MediaLog.warn(logTag, "want to execute " + cmd + ", but I have already destroyed.");
        }
    }

    private native void nativeExecute(long pointer, int cmd, int args);
}
