// Plain stand-in for Weex's JS callback: hands each value to the function that created it (the
// page's JS, here a test or the start).
package com.taobao.weex.bridge;

import java.util.function.Consumer;

public class SimpleJSCallback implements JSCallback {
    private final Consumer<Object> function;

    /**
     * Weex's takes instance and callback ids instead.
     */
    public SimpleJSCallback(Consumer<Object> function) {
        this.function = function;
    }

    @Override
    public void invoke(Object data) {
        function.accept(data);
    }
}
