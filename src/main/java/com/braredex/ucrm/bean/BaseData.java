/*
 * Two public fields, error_code and message, with no behavior of their own.
 */
package com.braredex.ucrm.bean;

/**
 * The envelope every API result shares.
 */
public class BaseData {
    public int error_code;
    public String message;
}
