/*
 * Fetches one IM user's backend profile by id and hands the first record to the callback on the
 * main thread.
 */
package com.braredex.ucrm.chatkit.utils;

import com.avos.avoscloud.AVCallback;
import com.braredex.ucrm.App;
import com.braredex.ucrm.bean.results.ImUserInforResult;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatUtils {

    /**
     * Looks the IM user up on the backend; the callback gets the user only when one is found.
     */
    public static void getUserInfor(String clientId, final AVCallback<ImUserInforResult.DataEntity> callback) {
        Map<String, String> map = new HashMap<>();
        // The single id goes in the same member_id parameter that CustomUserProvider fills with
        // comma-joined ids.
        map.put("member_id", clientId);
        App.mApp.ucrmApiService.getUserInforById(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ImUserInforResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ImUserInforResult result) {
                        // Only the first record is used. With empty or null data, or on a network
                        // error, the callback is never called, so callers must not rely on hearing
                        // back.
                        if (result.data != null && !result.data.isEmpty()) {
                            callback.internalDone(result.data.get(0), null);
                        }
                    }
                });
    }
}
