// Plain stand-in for Weex's DOM node (no member is used).
package com.taobao.weex.dom;

public class WXDomObject {
}
