package com.uc.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 媒体播放服务的 binder 接口：按播放器 id 创建播放器、设数据源和画面、播放控制、透传命令；Stub 是服务端的
 * binder（在本进程内直接调用）
 */
public interface IMediaPlayerService extends IInterface {

    void setCallback(IMediaPlayerCallback callback) throws RemoteException;

    void createPlayer(MediaPlayerParamsWrapper wrapper) throws RemoteException;

    void setDataSource(int id, MediaPlayerDataSourceWrapper dataSource) throws RemoteException;

    /**
     * 同步调用：画面设好（或等到超时）才返回
     */
    void setSurface(int id, SurfaceWrapper surface) throws RemoteException;

    void start(int id) throws RemoteException;

    void pause(int id) throws RemoteException;

    void prepareAsync(int id) throws RemoteException;

    void seekTo(int id, long time) throws RemoteException;

    void setVolume(int id, float left, float right) throws RemoteException;

    void release(int id) throws RemoteException;

    void destroy(int id) throws RemoteException;

    void onActivityPaused() throws RemoteException;

    void onActivityResumed() throws RemoteException;

    ParcelableObject invoke(int id, String methodName, int oldLayoutStyle, int newLayoutStyle, ParcelableObject obj) throws RemoteException;

    /**
     * 1 播放中，0 没在播放，-1 没有及时得到回答
     */
    int isPlaying(int id) throws RemoteException;

    abstract class Stub extends Binder implements IMediaPlayerService {
        private static final String DESCRIPTOR = "com.uc.media.IMediaPlayerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
