/*
 * Shows one chat conversation as a scrolling list and sends text, image, audio and hint messages
 * into it, with most input arriving as EventBus events. setConversation must run after the view is
 * created and bound. It stores the conversation, loads group members into the profile cache,
 * fetches the latest messages and marks them read. The input bar handlers act only on events whose
 * tag equals this conversation's id. Each send path first looks up the current user's cached
 * profile, copies it into the message attributes and then hands the message to sendMessage, whose
 * callback updates the list and scrolls to the end.
 */
package com.braredex.ucrm.chatkit.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.event.LCIMInputBottomBarEvent;
import cn.leancloud.chatkit.event.LCIMInputBottomBarRecordEvent;
import cn.leancloud.chatkit.event.LCIMInputBottomBarTextEvent;
import cn.leancloud.chatkit.utils.LCIMLogUtils;
import cn.leancloud.chatkit.utils.LCIMNotificationUtils;
import cn.leancloud.chatkit.utils.LCIMSoftInputUtils;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessageUpdatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.braredex.ucrm.App;
import com.braredex.ucrm.BaseFragment;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.R;
import com.braredex.ucrm.activitys.WebviewActivity;
import com.braredex.ucrm.album.MultiImageSelectorActivity;
import com.braredex.ucrm.bean.results.NewSysGroupMemberResult;
import com.braredex.ucrm.chatkit.adapter.MultipleItemAdapter;
import com.braredex.ucrm.chatkit.bean.GroupMemberBean;
import com.braredex.ucrm.chatkit.event.ImTypeMessageEvent;
import com.braredex.ucrm.chatkit.event.RecallMessageEvent;
import com.braredex.ucrm.chatkit.event.SelfRecallMessageEvent;
import com.braredex.ucrm.chatkit.event.SendRecallMessageEvent;
import com.braredex.ucrm.chatkit.message.AVIMHintMessage;
import com.braredex.ucrm.chatkit.utils.MyInputFilter;
import com.braredex.ucrm.chatkit.utils.NotificationUtils;
import com.braredex.ucrm.chatkit.utils.PathUtils;
import com.braredex.ucrm.chatkit.view.InputBottomBar;
import com.braredex.ucrm.events.CopyQuickRepeyEvent;
import com.braredex.ucrm.events.GroupAtMemeberEvent;
import com.braredex.ucrm.events.IEvent;
import com.braredex.ucrm.util.ImageUtils;
import com.braredex.ucrm.util.MyFileProvider;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AVChatFragment extends BaseFragment {

    @BindView(R.id.fragment_chat_srl_pullrefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.fragment_chat_rv_chat)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_chat_inputbottombar)
    InputBottomBar inputBottomBar;
    @BindView(R.id.hint)
    TextView hint;
    /**
     * Members picked through @ for the draft being typed; sendText turns their ids into the
     * mention list, and sendMessage's callback clears it after every send, whether it worked or
     * failed.
     */
    public List<GroupMemberBean> atbeanlist = new ArrayList<>();//  选中@群组成员列表
    /**
     * Name of the member most recently picked through @, which is the text inserted at the cursor.
     */
    public String lastNameStr;//@成员的名字
    /**
     * Null until setConversation runs. The input bar handlers check for null, but the refresh,
     * recall and event paths call it directly, so they assume setConversation has already run.
     */
    protected AVIMConversation imConversation;
    protected MultipleItemAdapter itemAdapter;
    protected LinearLayoutManager layoutManager;
    /**
     * File the camera app writes the photo into. It is saved in onSaveInstanceState and restored
     * in onViewCreated, so the TAKE_CAMERA_REQUEST result can still find it.
     */
    protected String localCameraPath;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; both gallery
     * codes share one branch there.
     */
    private static final int GALLERY_REQUEST = 0;
    private static final int TAKE_CAMERA_REQUEST = 2;
    private static final int GALLERY_KITKAT_REQUEST = 3;
    /**
     * Rebound on every onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Kept across onDestroyView, so a recreated view reuses the same inflated tree and initView
     * runs only once per fragment instance.
     */
    public View rootView;
    /**
     * Passed to MyInputFilter inside setConversation, so setTitle has to be called before
     * setConversation for the filter to receive it.
     */
    public String title;//这是标题

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once. Later calls bind the cached rootView again, since
        // onDestroyView unbound it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat, null);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else {
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Wires the input bar to the host activity, then builds the list with a linear layout manager
     * and a MultipleItemAdapter and installs the touch handling. It runs once, on first inflation.
     */
    private void initView() {
        // The input bar gets the host activity and the refresh layout as its content view.
        inputBottomBar.mActivity = getActivity();
        inputBottomBar.contentView = refreshLayout;

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        itemAdapter = new MultipleItemAdapter(getActivity());
        itemAdapter.resetRecycledViewPoolSize(recyclerView);
        recyclerView.setAdapter(itemAdapter);

        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the list's bottom edge moves up, for example as the keyboard opens, the
                // content scrolls by the same amount so the last messages stay in view. A bottom
                // moving from 1800 to 1100 gives scrollBy(0, 700). A list that grows or keeps its
                // size is not scrolled.
                if (oldBottom - bottom > 0) {
                    recyclerView.scrollBy(0, oldBottom - bottom);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // A finger down on the list closes the bar's extra panel if it is open, and otherwise
        // hides the keyboard when the bar reports a keyboard height above 0. The listener returns
        // false, so scrolling and item clicks still receive the event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null != inputBottomBar && inputBottomBar.isShowMoreLayout()) {
                        inputBottomBar.hideMoreLayout();
                    } else if (null != inputBottomBar
                            && inputBottomBar.getSupportSoftKeyboardHeight() > 0) {
                        LCIMSoftInputUtils.hideSoftInput(getContext(), inputBottomBar.contentEditText);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restores the camera path if the process was ended while the camera app was open.
        if (savedInstanceState != null) {
            localCameraPath = savedInstanceState.getString("localCameraPath");
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The oldest message shown is the anchor for paging back. With an empty list there
                // is nothing to page from, so the spinner just stops.
                final AVIMMessage firstMessage = itemAdapter.getFirstMessage();
                if (null == firstMessage) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // Asks for up to 20 messages older than the anchor, identified by its id and
                    // timestamp.
                    imConversation.queryMessages(firstMessage.getMessageId(), firstMessage.getTimestamp(), 20,
                            new AVIMMessagesQueryCallback() {
                                @Override
                                public void done(List<AVIMMessage> list, AVIMException e) {
                                    // The spinner stops before any checks, so it also stops on an
                                    // error or an empty result. An error still shows as a toast
                                    // through filterException.
                                    refreshLayout.setRefreshing(false);
                                    if (filterException(e) && null != list && list.size() > 0) {
                                        itemAdapter.addMessageList(list);
                                        itemAdapter.setDeliveredAndReadMark(imConversation.getLastDeliveredAt(),
                                                imConversation.getLastReadAt());
                                        itemAdapter.notifyDataSetChanged();
                                        // Jumps to index list.size() - 1, which is 19 for a full
                                        // page of 20, and aligns it to the top edge. When the
                                        // batch sits at the start of the list, this keeps the view
                                        // near the message that was first before the load.
                                        layoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 对话初始化
     *
     * @param conversation
     */
    public void setConversation(AVIMConversation conversation) {
        imConversation = conversation;
        // Pull-to-refresh is enabled only here, because paging needs the conversation.
        refreshLayout.setEnabled(true);
        // The conversation id becomes the bar's tag. The onEvent handlers compare event tags
        // against this id to ignore events meant for other conversations.
        inputBottomBar.setTag(imConversation.getConversationId());
        // The member profiles load in parallel with fetchMessages. When they arrive, the list is
        // redrawn so cached names and avatars appear.
        getNewSysGroup(imConversation);
        fetchMessages();
        // Marks the conversation read on the server as soon as it is opened.
        imConversation.read();
        LCIMNotificationUtils.addTag(conversation.getConversationId());
        // Replaces any filters already on the text field with a single MyInputFilter built from
        // the conversation and the current title.
        inputBottomBar.contentEditText.setFilters(new InputFilter[]{new MyInputFilter(getActivity(), imConversation,title)});
    }

    /**
     * 异常捕捉显示统一处理
     *
     * @param e
     * @return
     */
    private boolean filterException(Exception e) {
        // Logs the error and shows its message as a toast. It returns true only when e is null, so
        // callers use it as the success test.
        if (null != e) {
            LCIMLogUtils.logException(e);
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return (null == e);
    }

    /**
     * 清楚会话未读消息条目
     */
    private void clearUnreadCount() {
        // Calls read() only when the conversation reports unread messages, which avoids a needless
        // server call.
        if (imConversation.getUnreadMessagesCount() > 0) {
            imConversation.read();
        }
    }

    private void scrollToBottom() {
        // Scrolls to the last item; with 30 items that is index 29, aligned to the top edge.
        layoutManager.scrollToPositionWithOffset(itemAdapter.getItemCount() - 1, 0);
    }

    private void fetchMessages() {
        // Loads the newest page of messages and replaces the whole list. It is used when a
        // conversation is opened and on each ImTypeMessageEvent.
        imConversation.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                if (filterException(e)) {
                    // The adapter check matters because the callback can arrive at any time after
                    // the query starts.
                    if (itemAdapter != null) {
                        itemAdapter.setMessageList(list);
                        recyclerView.setAdapter(itemAdapter);
                        // Passes the conversation's last delivered and last read times to the
                        // adapter before the redraw.
                        itemAdapter.setDeliveredAndReadMark(imConversation.getLastDeliveredAt(),
                                imConversation.getLastReadAt());
                        itemAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        // The unread count is cleared only after the messages have been shown.
                        clearUnreadCount();
                    }
                } else {
                    LogUtils.v("拉取失败：" + e.toString());
                }

                // ButterKnife's unbinder sets bound views to null in onDestroyView, so a late
                // callback may find refreshLayout null.
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    public void onEvent(LCIMInputBottomBarTextEvent textEvent) {
        if (null != imConversation && null != textEvent) {
            // Blank text is ignored, and only events tagged with this conversation's id are sent.
            if (!TextUtils.isEmpty(textEvent.sendContent) && imConversation.getConversationId().equals(textEvent.tag)) {
                sendText(textEvent.sendContent);
            }
        }
    }

    public void onEvent(LCIMInputBottomBarEvent bottomBarEvent) {
        if (null != imConversation && null != bottomBarEvent && imConversation.getConversationId().equals(bottomBarEvent.tag)) {
            // Gallery and camera actions start the picker flows whose results come back through
            // onActivityResult. The quick reply action opens a web page instead.
            switch (bottomBarEvent.eventAction) {
                case InputBottomBar.ACTION_GALLERY:
                    startImagePick();
                    break;
                case InputBottomBar.ACTION_CAMERA:
                    selectImageFromCamera();
                    break;
                case InputBottomBar.ACTION_QUICK_REPLY:
                    // Opens WebviewActivity on REPLY_URL, passing from "3", the current user id
                    // and the conversation id as extras.
                    Intent intent = new Intent(mActivity, WebviewActivity.class);
                    intent.putExtra("url", MyConstants.REPLY_URL);
                    intent.putExtra("from", "3");
                    intent.putExtra("client_id", LCChatKit.getInstance().getCurrentUserId());
                    intent.putExtra("conv_id", imConversation.getConversationId());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    public void onEvent(LCIMInputBottomBarRecordEvent recordEvent) {
        if (null != imConversation && null != recordEvent) {
            // A recording is sent only if its path is non-empty, its tag matches and its duration
            // is above 0, so a recording of length 0 is dropped.
            if (!TextUtils.isEmpty(recordEvent.audioPath) &&
                    imConversation.getConversationId().equals(recordEvent.tag)) {
                if (recordEvent.audioDuration > 0) {
                    sendAudio(recordEvent.audioPath);
                }
            }
        }
    }

    /**
     * 发送撤回消息，修改成消息类型未自定义的hint消息
     *
     * @param sendRecallMessageEvent
     */
    public void onEvent(final SendRecallMessageEvent sendRecallMessageEvent) {
        // Builds a hint message whose attributes carry the recalled message's id and type "3". It
        // then replaces the original message on the server through updateMessage.
        AVIMHintMessage hintMessage = new AVIMHintMessage();
        // The 10 is only the initial capacity of the map.
        Map<String, Object> map = new HashMap<>(10);
        map.put("recalledMessage", sendRecallMessageEvent.message.getMessageId());
        map.put("type", "3");
        hintMessage.setAttrs(map);
        imConversation.updateMessage(sendRecallMessageEvent.message, hintMessage, new AVIMMessageUpdatedCallback() {
            @Override
            public void done(AVIMMessage avimMessage, AVException e) {
                if (null == e) {
                    LogUtils.v("修改成功");
                    // Swaps the local item for the updated message returned by the server.
                    itemAdapter.updateMessage(avimMessage);
                    imConversation.queryMessages(new AVIMMessagesQueryCallback() {
                        @Override
                        public void done(List<AVIMMessage> list, AVIMException e) {
                            if (e == null) {
                                // SelfRecallMessageEvent is posted only after the follow-up query
                                // succeeds; a failed update or query just logs or does nothing.
                                EventBus.getDefault().post(new SelfRecallMessageEvent());
                            }
                        }
                    });
                } else {
                    LogUtils.v(e.toString());
                }
            }
        });
    }

    public void startImagePick() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 9);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // Results arrive in onActivityResult under GALLERY_KITKAT_REQUEST, as a "select_result"
        // list of paths.
        startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
    }

    public void selectImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is kept in a field, and in the saved state should the app be ended meanwhile,
        // so onActivityResult can find the photo after the camera returns.
        localCameraPath = PathUtils.getPicturePathByCurrentTime(getContext());

        // The file is shared through a FileProvider URI under the authority "<package>.provider".
        // Android 7 and later reject plain file URIs passed to other apps.
        Uri imageUri = MyFileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider",
                new File(localCameraPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Nothing is started if no app can handle image capture, although localCameraPath has
        // already been set by then.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, TAKE_CAMERA_REQUEST);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST:
                case GALLERY_KITKAT_REQUEST:
                    if (null == data) {
                        return;
                    }
                    // Each selected path is sent as its own image message, so picking 9 images
                    // sends 9 messages.
                    List<String> path = data.getStringArrayListExtra("select_result");
                    inputBottomBar.hideMoreLayout();
                    for (String p : path) {
                        sendImage(p);
                    }
                    break;
                case TAKE_CAMERA_REQUEST:
                    inputBottomBar.hideMoreLayout();
                    try {
                        // 压缩拍得的图片并覆盖原文件
                        ImageUtils.createImageThumbnail(getContext(), localCameraPath, localCameraPath, 1600, 60, true);
                    } catch (Exception e) {
                        // If compression fails, the error is printed and the uncompressed photo is
                        // still sent.
                        e.printStackTrace();
                    }
                    sendImage(localCameraPath);
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onViewCreated, so a photo taken while the process was ended
        // can still be found.
        outState.putString("localCameraPath", localCameraPath);
    }

    public void hideMoreLayout() {
        inputBottomBar.hideMoreLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the bar's extra panel whenever the fragment stops being visible.
        hideMoreLayout();
    }

    /**
     * 回话列表点进来未读消息提示
     *
     * @param conversation
     */
    private void paddingNewMessage(AVIMConversation conversation) {
        // Fetches the unread messages, capped at 100, and appends them to the list. With 250
        // unread it asks for 100; with 7 it asks for 7. A query error returns without touching the
        // list.
        if (conversation != null && conversation.getUnreadMessagesCount() >= 1) {
            conversation.queryMessages(conversation.getUnreadMessagesCount() <= 100 ? conversation.getUnreadMessagesCount() : 100, new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMMessage> messages, AVIMException e) {
                    if (e != null) {
                        return;
                    }

                    for (AVIMMessage msg : messages) {
                        itemAdapter.addMessage(msg);
                    }
                    itemAdapter.notifyDataSetChanged();
                    // The count is cleared and the list scrolled to the end only after the
                    // messages are added.
                    clearUnreadCount();
                    scrollToBottom();
                }
            });
        }
    }

    /**
     * 发送消息实现
     *
     * @param content
     */
    protected void sendText(String content) {
        final AVIMTextMessage message = new AVIMTextMessage();
        // Collects the memberId of each @ pick in order. A member picked twice appears twice,
        // since atbeanlist.add does not check for duplicates.
        if (atbeanlist != null && atbeanlist.size() > 0) {
            List<String> atIDList = new ArrayList<>();
            for (int i = 0; i < atbeanlist.size(); i++) {
                String id = atbeanlist.get(i).memberId;
                atIDList.add(id);
            }
            message.setMentionList(atIDList);
        }
        message.setText(content);
        // The message is sent from inside the profile lookup callback, so it goes out only after
        // the current user's cached profile is returned. That profile fills the nickname, id,
        // avatar and identity attributes; without a profile the message goes out without them.
        LCIMProfileCache.getInstance().getCachedUser(LCChatKit.getInstance().getCurrentUserId(), new AVCallback<LCChatKitUser>() {
            @Override
            protected void internalDone0(LCChatKitUser lcChatKitUser, AVException e) {
                Map<String, Object> map = new HashMap<>();
                if (lcChatKitUser != null) {
                    map.put("nickname", lcChatKitUser.name);
                    map.put("id", lcChatKitUser.userId);
                    map.put("avatar", lcChatKitUser.avatarUrl);
                    map.put("identity_formated", lcChatKitUser.identity_formated);
                }
                // These two attributes are set on every message, whether or not a profile was
                // found.
                map.put("_ver", 2);
                map.put("conversationType", 1);
                message.setAttrs(map);

                sendMessage(message);
            }
        });
    }

    protected void sendImage(final String imagePath) {
        final AVIMImageMessage imageMessage;
        try {
            // The constructor reads the file. An IOException is logged and no message is sent or
            // shown.
            imageMessage = new AVIMImageMessage(imagePath);
            LCIMProfileCache.getInstance().getCachedUser(LCChatKit.getInstance().getCurrentUserId(), new AVCallback<LCChatKitUser>() {
                @Override
                protected void internalDone0(LCChatKitUser lcChatKitUser, AVException e) {
                    Map<String, Object> map = new HashMap<>();
                    if (lcChatKitUser != null) {
                        map.put("nickname", lcChatKitUser.name);
                        map.put("id", lcChatKitUser.userId);
                        map.put("avatar", lcChatKitUser.avatarUrl);
                        map.put("identity_formated", lcChatKitUser.identity_formated);
                    }
                    map.put("_ver", 2);
                    map.put("conversationType", 1);
                    imageMessage.setAttrs(map);
                    sendMessage(imageMessage);
                    // An image is added to the list right after the send starts, so it is shown
                    // before the server answers. For images, sendMessage's callback only redraws
                    // the list.
                    itemAdapter.addMessage(imageMessage);
                    itemAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            });
        } catch (IOException e) {
            LCIMLogUtils.logException(e);
        }
    }

    protected void sendAudio(String audioPath) {
        try {
            // If the audio file cannot be read, the IOException is logged and nothing is sent.
            final AVIMAudioMessage audioMessage = new AVIMAudioMessage(audioPath);
            LCIMProfileCache.getInstance().getCachedUser(LCChatKit.getInstance().getCurrentUserId(), new AVCallback<LCChatKitUser>() {
                @Override
                protected void internalDone0(LCChatKitUser lcChatKitUser, AVException e) {
                    Map<String, Object> map = new HashMap<>();
                    if (lcChatKitUser != null) {
                        map.put("nickname", lcChatKitUser.name);
                        map.put("id", lcChatKitUser.userId);
                        map.put("avatar", lcChatKitUser.avatarUrl);
                        map.put("identity_formated", lcChatKitUser.identity_formated);
                    }
                    map.put("_ver", 2);
                    map.put("conversationType", 1);
                    audioMessage.setAttrs(map);
                    // Unlike images, audio appears in the list only when sendMessage's callback
                    // runs.
                    sendMessage(audioMessage);
                }
            });
        } catch (IOException e) {
            LCIMLogUtils.logException(e);
        }

    }

    private void sendHint(String hint) {
        final AVIMHintMessage hintMessage = new AVIMHintMessage();
        hintMessage.setText(hint);
        // Sets the sender explicitly to the current user before the profile attributes are added.
        hintMessage.setFrom(LCChatKit.getInstance().getCurrentUserId());
        LCIMProfileCache.getInstance().getCachedUser(LCChatKit.getInstance().getCurrentUserId(), new AVCallback<LCChatKitUser>() {
            @Override
            protected void internalDone0(LCChatKitUser lcChatKitUser, AVException e) {
                Map<String, Object> map = new HashMap<>();
                if (lcChatKitUser != null) {
                    map.put("nickname", lcChatKitUser.name);
                    map.put("id", lcChatKitUser.userId);
                    map.put("avatar", lcChatKitUser.avatarUrl);
                    map.put("identity_formated", lcChatKitUser.identity_formated);
                }
                map.put("_ver", 2);
                map.put("conversationType", 1);
                hintMessage.setAttrs(map);
                sendMessage(hintMessage);
            }
        });
    }

    /**
     * 实际发送消息至服务器
     *
     * @param message
     */
    public void sendMessage(final AVIMMessage message) {
        // Sends with default options; the callback runs whether the send succeeds or fails.
        AVIMMessageOption option = new AVIMMessageOption();
        imConversation.sendMessage(message, option, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // Images were already added by sendImage, so here they only trigger a redraw. Any
                // other message is added now, even when e reports a failed send.
                if (message instanceof AVIMImageMessage) {
                    itemAdapter.notifyDataSetChanged();
                } else {
                    itemAdapter.addMessage(message);
                    itemAdapter.notifyDataSetChanged();
                }
                scrollToBottom();
                // Clears the @ picks after any send, including image and audio sends.
                atbeanlist.clear();
                if (null != e) {
                    LCIMLogUtils.logException(e);
                }
                // Records the conversation in LCIMConversationItemCache after every send attempt.
                LCIMConversationItemCache.getInstance().insertConversation(imConversation.getConversationId());
            }
        });
    }

    @Override
    public void onEventMainThread(IEvent event) {
        // A recall made by the other side replaces the item in place with the message carried by
        // the event.
        if (event instanceof RecallMessageEvent) {
            RecallMessageEvent recallMessageEvent = (RecallMessageEvent) event;
            itemAdapter.updateMessage(recallMessageEvent.message);
        } else if (event instanceof GroupAtMemeberEvent) {
            // The keyboard opens and the picked member's name is inserted at the cursor. Then the
            // one character before the cursor is removed. With "hi @" and the cursor at 4, the
            // name goes in at 4 and the "@" at index 3 is deleted, so the name takes the place of
            // the typed @.
            LCIMSoftInputUtils.showSoftInput(getContext(), inputBottomBar.contentEditText);
            GroupMemberBean bean = ((GroupAtMemeberEvent) event).bean;
            if (bean != null) {
                lastNameStr = bean.memberName;//点击名字获取memberName
                atbeanlist.add(bean);
                int indexNum = inputBottomBar.contentEditText.getSelectionStart();//获取光标位置
                inputBottomBar.contentEditText.getText().insert(indexNum, lastNameStr);//光标位置上加入@人名字符串
                if (indexNum >= 1) {
                    inputBottomBar.contentEditText.getText().replace(indexNum - 1, indexNum, "");//删掉记号：@
                }
                // setOnKeyListener replaces any earlier listener, so each pick installs a fresh
                // one. On a backspace key-down with text ending in a space, it scans left from the
                // end for the mention to remove.
                inputBottomBar.contentEditText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                            String sContent = inputBottomBar.contentEditText.getText().toString();
                            if (sContent.endsWith(" ")) {//内容以空格结尾，@名字属性，先从后面开始遍历，到空格终止，判断索引后一位是否是@，是则将其以后的全部字符删除，如果不是，终止比对方法执行，光标事件继续向左移动
                                //如果有@，判断@和最后空格之间的字符串名字atbeanlist里面是否有
                                for (int i = sContent.length() - 1; i > 0; i--) {
                                    // A space reached before any @ means the last word is not a
                                    // mention, so nothing is deleted.
                                    if (sContent.substring(i - 1, i).equals(" ")) {//游标左移之间碰上一个空格，则不删除
                                        break;
                                    } else if (sContent.substring(i - 1, i).equals("@")) {//游标左移之间碰上一个@，则删除@以后所有的内容
                                        // Deletes from the @ up to, but not including, the
                                        // trailing space. In the example, delete(3, 7) removes
                                        // "@Ann".
                                        inputBottomBar.contentEditText.getText().delete(i - 1, sContent.length() - 1);//@及后面的内容删除
                                        String nameStr = sContent.substring(i - 1, sContent.length() - 1);//输出需要删除的人名
                                        // In the example nameStr is "@Ann". Any pick whose trimmed
                                        // memberName equals it is removed, so that member is not
                                        // mentioned when the message is sent.
                                        nameStr = nameStr.trim();
                                        //判断被删除需要@的人名，改变list长度
                                        for (int j = 0; j < atbeanlist.size(); j++) {
                                            String memberName = atbeanlist.get(j).memberName;
                                            memberName = memberName.trim();//去除空格
                                            if (memberName.equals(nameStr)) {//如果是@的人，直接删除，这样发消息时，人员列表就不会包含改人员
                                                atbeanlist.remove(j);
                                            }
                                        }
                                        LogUtils.v("删除的：" + nameStr);
                                        break;
                                    }
                                }
                            } else {//内容以非空格结尾，正常的退格操作
                                // Both paths return false, so the backspace also reaches the
                                // field's normal handling.
                                return false;
                            }
                        }
                        return false;
                    }

                });
            }
        } else if (event instanceof ImTypeMessageEvent) {
            // Reloads the newest page and replaces the list, the same way fetchMessages does, and
            // also stops a running refresh spinner.
            imConversation.queryMessages(new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMMessage> list, AVIMException e) {
                    if (filterException(e)) {
                        if (itemAdapter != null) {
                            itemAdapter.setMessageList(list);
                            recyclerView.setAdapter(itemAdapter);
                            itemAdapter.setDeliveredAndReadMark(imConversation.getLastDeliveredAt(),
                                    imConversation.getLastReadAt());
                            itemAdapter.notifyDataSetChanged();
                            scrollToBottom();
                            clearUnreadCount();
                        }
                    }

                    if (refreshLayout != null) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }
            });
        } else if (event instanceof CopyQuickRepeyEvent) {
            CopyQuickRepeyEvent quickReplyEvent = (CopyQuickRepeyEvent) event;
            // Replaces the whole draft with the quick reply text rather than inserting it at the
            // cursor.
            inputBottomBar.contentEditText.setText(quickReplyEvent.content);
        }
    }

    public void getNewSysGroup(AVIMConversation imConversation) {
        // The request carries the current user id and the conversation id; it runs on the io
        // scheduler and is observed on the main thread.
        Map<String, String> map = new HashMap<>(10);
        map.put("member_id", LCChatKit.getInstance().getCurrentUserId());
        map.put("conv_id", imConversation.getConversationId());
        App.mApp.ucrmApiService.getGroupMembers(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewSysGroupMemberResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NewSysGroupMemberResult newSysGroupMemberResult) {
                        LogUtils.v(new Gson().toJson(newSysGroupMemberResult));
                        if (newSysGroupMemberResult != null) {
                            // Only a response with error_code 0 is used; other codes are ignored
                            // silently.
                            if (newSysGroupMemberResult.getError_code() == 0) {
                                NewSysGroupMemberResult.DataBean data = newSysGroupMemberResult.getData();
                                if (data != null) {
                                    if (data.getMembers() != null) {
                                        List<NewSysGroupMemberResult.DataBean.MembersBean> members = data.getMembers();
                                        if (members != null && members.size() > 0) {
                                            for (int i = 0; i < members.size(); i++) {
                                                NewSysGroupMemberResult.DataBean.MembersBean membersBean = members.get(i);
                                                LCChatKitUser lcChatKitUser = new LCChatKitUser();
                                                lcChatKitUser.name = membersBean.getNickname();
                                                lcChatKitUser.userId = membersBean.getId();
                                                lcChatKitUser.avatarUrl = membersBean.getAvatar();
                                                lcChatKitUser.identity_formated = membersBean.getIdentity_formated();
                                                // Caches each member's profile. This is where the
                                                // send paths and the list can later find nicknames,
                                                // avatars and identities.
                                                LCIMProfileCache.getInstance().cacheUser(lcChatKitUser);
                                                // When a member's id equals the logged-in customer
                                                // id, that member's identity is copied onto the
                                                // app's token result.
                                                if (membersBean.getId().equals(mApp.mTokenResult.cust_id)) {
                                                    mApp.mTokenResult.identity_formated = membersBean.getIdentity_formated();
                                                }
                                            }
                                            // Redraws the list so items already shown pick up the
                                            // newly cached profiles.
                                            itemAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }


                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released; rootView stays cached for the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls NotificationUtils.cancelNotification with the host activity each time the fragment
        // resumes.
        NotificationUtils.cancelNotification(mActivity);
    }
}
