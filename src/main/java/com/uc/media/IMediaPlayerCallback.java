package com.uc.media;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 媒体播放服务回调宿主的 binder 接口：按播放器 id 把事件（如 onCurrentPositionChanged 和播放位置）交给宿主
 */
public interface IMediaPlayerCallback extends IInterface {

    void invoke(int id, String methodName, int arg1, int arg2, ParcelableObject obj) throws RemoteException;
}
