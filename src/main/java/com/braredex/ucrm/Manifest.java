/*
 * Holds the names of the app's two custom push-message permissions.
 */
package com.braredex.ucrm;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.braredex.ucrm.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.braredex.ucrm.permission.PROCESS_PUSH_MSG";
  }
}
