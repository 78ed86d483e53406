// Plain stand-in for Weex: a callback into the page's JS.
package com.taobao.weex.bridge;

public interface JSCallback {
    /**
     * Weex's JSCallback also has invokeAndKeepAlive.
     */
    void invoke(Object data);
}
