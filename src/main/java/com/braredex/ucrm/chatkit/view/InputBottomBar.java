/*
 * Builds the chat input bar from its layout and turns user actions into EventBus events: typed
 * text, panel buttons by action code, and held voice recordings. Each event carries getTag(), so
 * the owner must set the tag before the bar is used. The emotion and more panels exclude each
 * other, because both are hidden before either is shown. mActivity is set by the owner and is
 * needed for hiding the keyboard and measuring its height.
 */
package com.braredex.ucrm.chatkit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.leancloud.chatkit.event.LCIMInputBottomBarEvent;
import cn.leancloud.chatkit.event.LCIMInputBottomBarRecordEvent;
import cn.leancloud.chatkit.event.LCIMInputBottomBarTextEvent;
import cn.leancloud.chatkit.utils.LCIMLogUtils;
import cn.leancloud.chatkit.utils.LCIMSoftInputUtils;

import com.braredex.ucrm.R;
import com.braredex.ucrm.chatkit.adapter.ChatEmotionPagerAdapter;
import com.braredex.ucrm.chatkit.utils.EmotionHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat input bar: text with send, an emotion panel, a "more" panel (gallery 0, camera 1,
 * quick reply 7) and hold-to-talk. Every event carries the bar's tag, the conversation id.
 */
public class InputBottomBar extends LinearLayout {
    public static final int ACTION_GALLERY = 0;
    public static final int ACTION_CAMERA = 1;
    public static final int ACTION_QUICK_REPLY = 7;
    /**
     * Twenty-one per page fills three rows of the seven-column grid. The 24 emotions make two
     * pages, of 21 and 3.
     */
    private static final int EMOTIONS_PER_PAGE = 21;

    /**
     * Left null, voice mode does not hide the keyboard and getSupportSoftKeyboardHeight returns 0.
     */
    public Activity mActivity;
    public View contentView;
    public EditText contentEditText;
    private final View moreLayout;
    private final ViewPager emotionPager;
    private final View recordButton;
    /**
     * Non-null only while a recording runs; stopRecording returns at once when it is null.
     */
    private MediaRecorder recorder;
    private String recordPath;
    private long recordStart;

    public InputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.input_bottom_bar, this);
        contentEditText = (EditText) findViewById(R.id.input_bar_et_content);
        moreLayout = findViewById(R.id.input_bar_layout_more);
        emotionPager = (ViewPager) findViewById(R.id.input_bar_emotion_pager);
        recordButton = findViewById(R.id.input_bar_btn_record);
        // Emotion pages are built once, here, from EmotionHelper.EMOTIONS.
        emotionPager.setAdapter(new ChatEmotionPagerAdapter(emotionPages(context)));

        findViewById(R.id.input_bar_btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = contentEditText.getText().toString();
                // Empty text posts nothing. The field is cleared before posting, so the event
                // holds the only copy of the text.
                if (text.length() > 0) {
                    contentEditText.setText("");
                    EventBus.getDefault().post(new LCIMInputBottomBarTextEvent(text, getTag()));
                }
            }
        });
        findViewById(R.id.input_bar_btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is read before hideMoreLayout hides both panels. One tap therefore
                // closes an open more panel, or switches to it from the emotion panel.
                boolean show = !isShowMoreLayout();
                hideMoreLayout();
                moreLayout.setVisibility(show ? VISIBLE : GONE);
            }
        });
        findViewById(R.id.input_bar_btn_emotion).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the more button: read first, hide both panels, then show this one
                // if it was hidden.
                boolean show = emotionPager.getVisibility() != VISIBLE;
                hideMoreLayout();
                emotionPager.setVisibility(show ? VISIBLE : GONE);
            }
        });
        findViewById(R.id.input_bar_btn_voice).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice mode swaps the text field for the hold-to-talk button, and hides the
                // keyboard when an activity is known.
                boolean voice = recordButton.getVisibility() != VISIBLE;
                recordButton.setVisibility(voice ? VISIBLE : GONE);
                contentEditText.setVisibility(voice ? GONE : VISIBLE);
                if (voice && mActivity != null) {
                    LCIMSoftInputUtils.hideSoftInput(mActivity, contentEditText);
                }
            }
        });
        postAction(R.id.input_bar_btn_gallery, ACTION_GALLERY);
        postAction(R.id.input_bar_btn_camera, ACTION_CAMERA);
        postAction(R.id.input_bar_btn_reply, ACTION_QUICK_REPLY);
        // Press starts recording, release sends it, and a cancelled gesture stops without sending.
        // Returning true keeps the later events of the same gesture coming to this listener.
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                }
                return true;
            }
        });
    }

    /**
     * Wires a more-panel button to post its action code, e.g. the camera button posts
     * ACTION_CAMERA with the bar's tag.
     */
    private void postAction(int buttonId, final int action) {
        findViewById(buttonId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LCIMInputBottomBarEvent(action, getTag()));
            }
        });
    }

    private List<View> emotionPages(Context context) {
        List<View> pages = new ArrayList<>();
        // Slices the emotion list into pages: starts 0 and 21 give sublists 0–21 and 21–24, the
        // last capped by Math.min.
        for (int start = 0; start < EmotionHelper.EMOTIONS.length; start += EMOTIONS_PER_PAGE) {
            final List<String> emotions = Arrays.asList(EmotionHelper.EMOTIONS)
                    .subList(start, Math.min(start + EMOTIONS_PER_PAGE, EmotionHelper.EMOTIONS.length));
            GridView grid = new GridView(context);
            grid.setNumColumns(7);
            grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emotions));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getSelectionStart is -1 when the field has no selection, so it is clamped to
                    // 0 and the emoji goes at the front.
                    int at = Math.max(contentEditText.getSelectionStart(), 0);
                    contentEditText.getText().insert(at, emotions.get(position));
                }
            });
            pages.add(grid);
        }
        return pages;
    }

    private void startRecording() {
        try {
            File dir = new File(getContext().getCacheDir(), "audio");
            dir.mkdirs();
            // Each recording gets a new millisecond-named AMR file under the cache folder's audio
            // directory.
            recordPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            LCIMLogUtils.logException(e);
            recorder = null;
        }
    }

    private void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws when no audio was captured, for example on a very short
            // press; that recording is then not sent.
            recorder.stop();
        } catch (Exception e) {
            LCIMLogUtils.logException(e);
            send = false;
        }
        // The recorder is released and cleared whether or not stop succeeded, so the next press
        // starts fresh.
        recorder.release();
        recorder = null;
        // Duration is truncated to whole seconds: a 1.9 s hold reports 1, and a quick tap reports
        // 0.
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        if (send) {
            EventBus.getDefault().post(new LCIMInputBottomBarRecordEvent(recordPath, seconds, getTag()));
        }
    }

    public boolean isShowMoreLayout() {
        return moreLayout.getVisibility() == VISIBLE;
    }

    public void hideMoreLayout() {
        moreLayout.setVisibility(GONE);
        emotionPager.setVisibility(GONE);
    }

    /**
     * The height the soft keyboard covers now, 0 when it is hidden.
     */
    public int getSupportSoftKeyboardHeight() {
        if (mActivity == null) {
            return 0;
        }
        View decor = mActivity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, decor.getRootView().getHeight() - visible.bottom);
    }
}
