// Replacement for the IM cloud SDK's AVIMTypedMessage: a message whose fields (text, attrs, file)
// travel as JSON content, with the type code of its class's @AVIMMessageType.
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AVIMTypedMessage extends AVIMMessage {
    protected final Map<String, Object> fields = new HashMap<>();

    public int getMessageType() {
        AVIMMessageType type = getClass().getAnnotation(AVIMMessageType.class);
        return type == null ? 0 : type.type();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getAttrs() {
        return (Map<String, Object>) fields.get("_lcattrs");
    }

    public void setAttrs(Map<String, Object> attrs) {
        fields.put("_lcattrs", attrs);
    }

    @Override
    public String getContent() {
        JSONObject json = new JSONObject(new HashMap<>(fields));
        json.put("_lctype", getMessageType());
        return json.toJSONString();
    }

    @Override
    public void setContent(String content) {
        fields.clear();
        fields.putAll(JSON.parseObject(content));
        fields.remove("_lctype");
    }
}
