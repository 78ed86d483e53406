/*
 * Supplies chat-kit user profiles from one of two sources. If the requested ids include the
 * signed-in user, it answers at once from the saved login. Otherwise it asks the backend for all
 * ids in one request and maps the reply on the main thread. The result always reaches the caller
 * through callback.internalDone; on a network error that is an empty list with an AVException. One
 * shared instance serves the whole process.
 */
package com.braredex.ucrm.chatkit.model;

import android.text.TextUtils;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfileProvider;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.braredex.ucrm.App;
import com.braredex.ucrm.bean.results.AccessTokenResult;
import com.braredex.ucrm.bean.results.ImUserInforResult;
import com.braredex.ucrm.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Profiles for the chat kit: the current user from the saved login, everyone else from the
 * backend (getUserInforById).
 */
public class CustomUserProvider implements LCChatProfileProvider {
    private static final CustomUserProvider customUserProvider = new CustomUserProvider();

    public static CustomUserProvider getInstance() {
        return customUserProvider;
    }

    @Override
    public void fetchProfiles(List<String> userIdList, final AVCallback<List<LCChatKitUser>> callback) {
        String me = LCChatKit.getInstance().getCurrentUserId();
        // When the list holds the current user, only that one user is returned, built locally with
        // no network call; any other ids in the same list get no profile from this call.
        if (me != null && userIdList.contains(me)) {
            AccessTokenResult login = MyUtils.getSingleton().getAccessToken();
            LCChatKitUser user = new LCChatKitUser();
            user.userId = me;
            // With no saved login the user still carries its id, but name, avatar and identity
            // stay unset.
            if (login != null) {
                user.name = login.nickname;
                user.avatarUrl = login.avatar;
                user.identity_formated = login.identity_formated;
            }
            List<LCChatKitUser> users = new ArrayList<>();
            users.add(user);
            callback.internalDone(users, null);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // All ids travel in one request parameter, e.g. the list [a, b] becomes member_id "a,b".
        map.put("member_id", TextUtils.join(",", userIdList));
        // The request runs on the io scheduler and delivers on the main thread, so the callback
        // may touch views.
        App.mApp.ucrmApiService.getUserInforById(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ImUserInforResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still completes the callback, with an empty list and
                        // the error message wrapped in an AVException.
                        callback.internalDone(new ArrayList<LCChatKitUser>(), new AVException(e.getMessage()));
                    }

                    @Override
                    public void onNext(ImUserInforResult result) {
                        List<LCChatKitUser> users = new ArrayList<>();
                        // A reply with null data is treated as an empty list, so the callback then
                        // gets no users and no error.
                        for (ImUserInforResult.DataEntity entity : result.data == null
                                ? new ArrayList<ImUserInforResult.DataEntity>() : result.data) {
                            LCChatKitUser user = new LCChatKitUser();
                            user.userId = entity.id;
                            user.name = entity.nickname;
                            user.avatarUrl = entity.avatar;
                            users.add(user);
                        }
                        callback.internalDone(users, null);
                    }
                });
    }
}
