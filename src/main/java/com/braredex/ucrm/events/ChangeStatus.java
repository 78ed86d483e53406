/*
 * Event carrying an int status, a vacation flag and a long gmt value, all filled in by its one
 * constructor.
 */
package com.braredex.ucrm.events;

public class ChangeStatus implements IEvent {
    public int status;
    public boolean isVacation;
    public long gmt;

    public ChangeStatus(int status, boolean isVacation, long gmt) {
        this.status = status;
        this.isVacation = isVacation;
        this.gmt = gmt;
    }
}
