package com.braredex.ucrm.events;

//隐藏loading
public class HideMainLoadingEvent implements IEvent {
}
