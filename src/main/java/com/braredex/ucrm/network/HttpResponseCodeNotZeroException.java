/*
 * Unchecked exception that keeps its message in errorMessage; the two-argument constructor also
 * stores a detail string in string, which the one-argument form leaves null.
 */
package com.braredex.ucrm.network;

public class HttpResponseCodeNotZeroException extends RuntimeException {

    public String errorMessage;
    public String string;
    public HttpResponseCodeNotZeroException(String detailMessage) {
        super(detailMessage);
        this.errorMessage = detailMessage;
    }

    public HttpResponseCodeNotZeroException(String detailMessage,String detail) {
        super(detailMessage);
        this.string=detail;
        this.errorMessage = detailMessage;
    }
}
