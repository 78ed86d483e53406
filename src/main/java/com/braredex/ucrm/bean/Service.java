package com.braredex.ucrm.bean;

/**
 * The service block of the login result (no field is read).
 */
public class Service {
}
