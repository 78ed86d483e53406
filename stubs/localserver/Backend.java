// The app's HTTP backend's replacement: an HTTP server on this machine (okhttp3's MockWebServer
// does the HTTP work) that answers the app's calls from its own state, seeded by Seed.
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class Backend {
    private static final Map<String, String[]> STATUS = new HashMap<>();

    static {
        STATUS.put("AT_WORK", new String[]{"上班中", "#2BBAAE"});
        STATUS.put("REST", new String[]{"休息中", "#FF9900"});
        STATUS.put("BE_ON_LEAVE", new String[]{"休假中", "#FF5A5F"});
    }

    public final MockWebServer server = new MockWebServer();
    private final Map<String, JSONObject> usersByToken = new HashMap<>();
    private final Map<String, JSONObject> usersByImId = new HashMap<>();

    Backend(Collection<JSONObject> users) {
        for (JSONObject user : users) {
            usersByToken.put(user.getString("token"), user);
            usersByImId.put(user.getString("im_id"), user);
        }
    }

    void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public String url() {
        return server.url("/").toString();
    }

    public synchronized JSONObject user(String imId) {
        return usersByImId.get(imId);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        JSONObject me = usersByToken.get(request.getHeader("X-Client-Authorization"));
        if (me == null) {
            return new MockResponse().setStatus("HTTP/1.1 403 Forbidden");
        }
        HttpUrl url = request.getRequestUrl();
        JSONObject body = new JSONObject();
        body.put("error_code", 0);
        body.put("message", "ok");
        switch (url.encodedPath()) {
            case "/mapi/Session/userinfo":
                JSONObject info = new JSONObject();
                for (String key : Arrays.asList("nickname", "avatar", "staff_status", "leave_end_date")) {
                    info.put(key, me.get(key));
                }
                info.put("cust_id", Integer.parseInt(me.getString("cust_id")));
                body.put("data", info);
                return json(body).addHeader("Set-Cookie", "ucrm_session=" + me.getString("cust_id") + "; Max-Age=86400; Path=/");
            case "/mapi/user/staffNo":
                Map<String, String> form = form(request.getBody().readUtf8());
                String status = form.get("status");
                if (STATUS.containsKey(status)) {
                    me.put("staff_status", status);
                    if (form.containsKey("end_date")) {
                        me.put("leave_end_date", Long.parseLong(form.get("end_date")));
                    }
                } else {
                    body.put("error_code", 1);
                    body.put("message", "unknown status " + status);
                }
                return json(body);
            case "/mapi/ImConversation/info":
                ImServer.Conv conv = ImServer.get().conversation(url.queryParameter("conv_id"));
                JSONArray members = new JSONArray();
                for (String id : conv == null ? Arrays.<String>asList() : conv.members) {
                    JSONObject user = usersByImId.get(id);
                    JSONObject member = member(id, user);
                    String[] staffStatus = user.getBooleanValue("staff") ? STATUS.get(user.getString("staff_status")) : null;
                    member.put("staff_status_formated", staffStatus == null ? "" : staffStatus[0]);
                    member.put("staff_status_color", staffStatus == null ? "" : staffStatus[1]);
                    members.add(member);
                }
                JSONObject data = new JSONObject();
                data.put("members", members);
                body.put("data", data);
                return json(body);
            case "/mapi/ImConversation/m":
                JSONArray users = new JSONArray();
                String ids = url.queryParameter("member_id");
                for (String id : ids == null ? new String[0] : ids.split(",")) {
                    JSONObject user = usersByImId.get(id);
                    if (user != null) {
                        JSONObject entity = new JSONObject();
                        entity.put("id", id);
                        entity.put("nickname", user.getString("nickname"));
                        entity.put("avatar", user.getString("avatar"));
                        users.add(entity);
                    }
                }
                body.put("data", users);
                return json(body);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** A conversation member as the IM attributes and the backend describe one. */
    static JSONObject member(String id, JSONObject user) {
        JSONObject member = new JSONObject();
        member.put("id", id);
        member.put("nickname", user.getString("nickname"));
        member.put("avatar", user.getString("avatar"));
        member.put("identity_flag", user.getIntValue("identity_flag"));
        member.put("identity_formated", user.getString("identity_formated"));
        return member;
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toJSONString());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }
}
