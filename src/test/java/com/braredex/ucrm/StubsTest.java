/*
 * Exercises the app through the stubbed libraries. The first test covers pull-to-refresh on the
 * main screen's XRecyclerView; the second covers the persistent cookie jar behind the API service.
 * Both log in as the seeded user 1001 and talk to the local backend. Their assertions read that
 * backend's request count and the requests it recorded, in order.
 */
package com.braredex.ucrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
        final XRecyclerView list = (XRecyclerView) main.findViewById(R.id.recyclerView);
        // Both conditions mark the first load as finished; the baseline counts below are taken
        // only after it.
        waitFor("the status and the rows", () -> status.getText().toString().equals("上班中") && list.getChildCount() == 3);
        // Changes the backend's record, so that a second read shows up as a different status text.
        backend.user("USER_1001").put("staff_status", "REST");
        // The baseline for checking that the pull causes exactly one more request.
        int requests = backend.server.getRequestCount();
        final int[] rebuilt = {0};
        // Counts full data-set changes; the pull is expected to rebuild the adapter exactly once.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebuilt[0]++;
            }
        });
        // A pull that starts on the first row, through the window as a finger's would.
        pullDown(main, list.getChildAt(0));
        waitFor("the status read again", () -> status.getText().toString().equals("休息中"));
        assertEquals(requests + 1, backend.server.getRequestCount());
        assertEquals(1, rebuilt[0]);
    }

    @Test
    public void theBackendsCookieComesBackNowAndAfterARestart() throws Exception {
        login("1001");
        App.mApp.ucrmApiService.userinfo().toBlocking().first();
        // takeRequest returns requests in arrival order. The first one goes out without a cookie;
        // the second carries the cookie the first response set.
        assertNull(backend.server.takeRequest().getHeader("Cookie"));
        App.mApp.ucrmApiService.userinfo().toBlocking().first();
        assertEquals("ucrm_session=1001", backend.server.takeRequest().getHeader("Cookie"));
        // A new jar over the same shared preferences plays the part of a restarted app. It can
        // only find the cookie if the first jar persisted it.
        PersistentCookieJar restarted = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(App.mApp));
        assertEquals("ucrm_session", restarted.loadForRequest(HttpUrl.get(backend.url())).get(0).name());
    }
}
