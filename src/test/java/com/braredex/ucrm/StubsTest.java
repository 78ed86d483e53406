package com.braredex.ucrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.braredex.ucrm.activitys.MainActivity;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

import okhttp3.HttpUrl;

public class StubsTest extends AppTestBase {

    @Test
    public void pullingTheListDownReloadsTheWorkStatus() throws Exception {
        login("1001");
        final MainActivity main = launch(MainActivity.class, new Intent());
        final TextView status = (TextView) main.findViewById(R.id.work_status);
        waitFor("the status read", () -> status.getText().toString().equals("上班中"));
        backend.user("USER_1001").put("staff_status", "REST");
        XRecyclerView list = (XRecyclerView) main.findViewById(R.id.recyclerView);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 200, 0));
        waitFor("the status read again", () -> status.getText().toString().equals("休息中"));
    }

    @Test
    public void theBackendsCookieComesBackNowAndAfterARestart() throws Exception {
        login("1001");
        App.mApp.ucrmApiService.userinfo().toBlocking().first();
        assertNull(backend.server.takeRequest().getHeader("Cookie"));
        App.mApp.ucrmApiService.userinfo().toBlocking().first();
        assertEquals("ucrm_session=1001", backend.server.takeRequest().getHeader("Cookie"));
        PersistentCookieJar restarted = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(App.mApp));
        assertEquals("ucrm_session", restarted.loadForRequest(HttpUrl.get(backend.url())).get(0).name());
    }
}
