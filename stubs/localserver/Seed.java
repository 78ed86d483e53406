// Seeds the IM replacement (ImServer) and the backend replacement (Backend) from stubs/seed.json,
// for the start and the tests.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Seed {
    public static final File FILE = new File("stubs/seed.json");

    /** Resets the IM server to the seeded conversations and starts a backend on this machine. */
    public static Backend start() throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(FILE.toPath()), "UTF-8"));
        Map<String, JSONObject> users = new HashMap<>();
        for (Object user : seed.getJSONArray("users")) {
            users.put(((JSONObject) user).getString("im_id"), (JSONObject) user);
        }
        ImServer.get().reset();
        long now = System.currentTimeMillis();
        for (Object item : seed.getJSONArray("conversations")) {
            JSONObject conv = (JSONObject) item;
            List<String> members = conv.getJSONArray("members").toJavaList(String.class);
            JSONArray membersAttribute = new JSONArray();
            for (String id : members) {
                JSONObject member = Backend.member(id, users.get(id));
                member.put("cust_id", users.get(id).getString("cust_id"));
                membersAttribute.add(member);
            }
            ImServer.get().createConversation(conv.getString("id"), conv.getString("name"), members, membersAttribute, now - 86400000L);
            for (Object m : conv.getJSONArray("messages")) {
                JSONObject message = (JSONObject) m;
                AVIMTextMessage text = new AVIMTextMessage();
                text.setText(message.getString("text"));
                text.setFrom(message.getString("from"));
                JSONObject sender = users.get(message.getString("from"));
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("id", message.getString("from"));
                attrs.put("nickname", sender.getString("nickname"));
                attrs.put("avatar", sender.getString("avatar"));
                attrs.put("identity_formated", sender.getString("identity_formated"));
                text.setAttrs(attrs);
                ImServer.get().send(conv.getString("id"), text, now - message.getLongValue("minutes_ago") * 60000);
            }
        }
        Backend backend = new Backend(users.values());
        backend.start();
        return backend;
    }

    /** The login result the login page's JS hands the app for a seeded user. */
    public static String loginJson(String custId) throws IOException {
        for (Object item : JSON.parseObject(new String(Files.readAllBytes(FILE.toPath()), "UTF-8")).getJSONArray("users")) {
            JSONObject user = (JSONObject) item;
            if (user.getString("cust_id").equals(custId)) {
                JSONObject login = new JSONObject();
                login.put("access_token", user.getString("token"));
                login.put("cust_id", custId);
                login.put("nickname", user.getString("nickname"));
                login.put("avatar", user.getString("avatar"));
                login.put("identity_formated", user.getString("identity_formated"));
                return login.toJSONString();
            }
        }
        throw new IllegalArgumentException("no seeded user " + custId);
    }
}
