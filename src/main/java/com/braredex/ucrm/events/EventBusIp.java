/*
 * Four event handlers, each taking any IEvent, that implementers must supply; they differ only by
 * the delivery thread each is meant for.
 */
package com.braredex.ucrm.events;

public interface EventBusIp {
    void onEvent(IEvent iEvent);

    // 相对上面方法 这种订阅方式来自主线程
    void onEventMainThread(IEvent iEvent);

    void onEventBackgroundThread(IEvent iEvent);

    //如果事件处理时间较长，避免ANR使用独立的线程
    void onEventAsync(IEvent iEvent);
}
