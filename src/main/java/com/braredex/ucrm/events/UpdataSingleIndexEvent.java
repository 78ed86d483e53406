/*
 * Dataless event, separate from UpdataIndexEvent, so MeFragment's refresh handler does not match
 * it.
 */
package com.braredex.ucrm.events;

public class UpdataSingleIndexEvent implements IEvent {
}
