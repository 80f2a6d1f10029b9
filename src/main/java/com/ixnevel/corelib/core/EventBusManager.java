/*
 * A process-wide singleton that registers itself with the default EventBus and relays each
 * MessageEvent to its own queue of listeners. Callers post through post(), EventBus delivers the
 * event to onEventMainThread on the main thread, and that method passes it to every registered
 * listener in insertion order. Listeners join and leave through register and unRegister, and a
 * listener that throws does not stop delivery to the others.
 */
package com.ixnevel.corelib.core;

import android.util.Log;

import com.ixnevel.corelib.utils.LogUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import de.greenrobot.event.EventBus;

/**
 * 事件管理
 */
public final class EventBusManager {

    private static final String TAG = EventBusManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static EventBusManager mInstance;

    /**
     * A concurrent queue, so iteration in onEventMainThread does not throw when listeners register
     * or unregister during dispatch.
     */
    private ConcurrentLinkedQueue<SubscriberListener> mSubscriberListeners;

    private EventBusManager() {
        mSubscriberListeners = new ConcurrentLinkedQueue<SubscriberListener>();
        // Events posted before the first getInstance call never reach this manager's listeners,
        // because it registers only here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        mSubscriberListeners.clear();
        EventBus.getDefault().unregister(this);
        super.finalize();
    }

    public static EventBusManager getInstance() {
        if (mInstance == null) {
            mInstance = new EventBusManager();
        }
        return mInstance;
    }

    /**
     * 通过EventBus发送消息， 所有订阅者都会收到消息
     */
    public void post(MessageEvent event) {
        // Any other EventBus subscriber for MessageEvent receives the event as well, not only this
        // manager.
        EventBus.getDefault().post(event);
    }

    public void register(SubscriberListener subscriberListener) {
        // A listener equal to one already queued is ignored, so each listener is notified at most
        // once per event.
        if(!mSubscriberListeners.contains(subscriberListener)){
            mSubscriberListeners.add(subscriberListener);
        }
    }

    public void unRegister(SubscriberListener subscriberListener) {
        if (mSubscriberListeners.contains(subscriberListener)) {
            mSubscriberListeners.remove(subscriberListener);
        }
    }

    public boolean isSubscriber(SubscriberListener subscriberListener) {
        return mSubscriberListeners.contains(subscriberListener);
    }

    /**
     * 订阅者监听接口
     */
    public interface SubscriberListener {
        void onEventHandler(MessageEvent event);
    }

    /** 消息事件 */
    public static final class MessageEvent {
        //事件类型
        public int    eventType;
        public Object data;     // 数据
        public Object data2;
        public Object tag;

        public MessageEvent(int eventType) {
            this.eventType = eventType;
        }

        public MessageEvent(int eventType, Object data) {
            this.eventType = eventType;
            this.data = data;
        }

        public MessageEvent(int eventType, Object data, Object data2) {
            this(eventType, data);
            this.data2 = data2;
        }
    }

    /**
     * EventBus 2 uses this method name to deliver MessageEvents on the main thread, so renaming it
     * stops all dispatch. An exception from one listener is logged and the loop moves on to the
     * next.
     */
    public void onEventMainThread(MessageEvent msgEvent) {
        LogUtils.debug("dispacheing event: " + msgEvent.eventType);

        for (SubscriberListener subscriberListener : mSubscriberListeners) {
            if (subscriberListener != null) {
                try {
                    subscriberListener.onEventHandler(msgEvent);
                } catch (Exception e) {
                    LogUtils.debug(Log.getStackTraceString(e));
                }

            }
        }
    }
}
