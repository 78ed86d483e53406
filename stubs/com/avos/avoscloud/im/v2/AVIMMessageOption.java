// Replacement for the IM cloud SDK's send options (none are used).
package com.avos.avoscloud.im.v2;

public class AVIMMessageOption {
}
