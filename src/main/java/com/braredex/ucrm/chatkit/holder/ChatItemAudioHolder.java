/*
 * Adds an audio view to a chat bubble that shows the clip's length in whole seconds and plays the
 * local file on tap. One static MediaPlayer is shared by every holder, so starting a clip releases
 * whatever was playing before.
 */
package com.braredex.ucrm.chatkit.holder;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.utils.LCIMLogUtils;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.braredex.ucrm.R;

/**
 * Audio bubble: its length; a tap plays it.
 */
public class ChatItemAudioHolder extends ChatItemHolder {
    private static MediaPlayer player;
    protected TextView durationView;

    public ChatItemAudioHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initView() {
        super.initView();
        contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_audio_layout, null));
        durationView = (TextView) itemView.findViewById(R.id.chat_item_audio_duration);
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (o instanceof AVIMAudioMessage) {
            final AVIMAudioMessage audioMessage = (AVIMAudioMessage) o;
            // The duration is rounded: 3.6 shows as 4 followed by a double quote.
            durationView.setText(Math.round(audioMessage.getDuration()) + "\"");
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(audioMessage.getLocalFilePath());
                }
            });
        }
    }

    private static void play(String path) {
        try {
            if (player != null) {
                player.release();
            }
            // A fresh player is made for each clip; prepare loads the file synchronously before
            // start.
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            LCIMLogUtils.logException(e);
        }
    }
}
