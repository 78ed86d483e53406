/*
 * Generic response wrapper whose payload is typed by T; only error_code 200 counts as success.
 */
package com.braredex.ucrm.bean;

public class Data<T> {

    public int error_code;
    public T data;
    public String message;

    public String string;


    public boolean isSuccess() {
        return error_code == 200;
    }

    public boolean is401() {
        return error_code == 401;
    }
}
