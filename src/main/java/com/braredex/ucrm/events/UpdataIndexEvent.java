package com.braredex.ucrm.events;

// 刷新所有页面通知
public class UpdataIndexEvent implements IEvent {
}
