/*
 * For image messages, both the local path and the remote URL go to
 * PhotoUtils.displayImageCacheElseNetwork; other message types leave the view untouched.
 */
package com.braredex.ucrm.chatkit.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.braredex.ucrm.R;
import com.braredex.ucrm.chatkit.utils.PhotoUtils;

/**
 * Image bubble: the local file when it is there, else the image's URL.
 */
public class ChatItemImageHolder extends ChatItemHolder {
    protected ImageView contentView;

    public ChatItemImageHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initView() {
        super.initView();
        // The image layout is added to contentLayout after the base view is built, and then its
        // ImageView is looked up.
        contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_image_layout, null));
        contentView = (ImageView) itemView.findViewById(R.id.chat_item_image_view);
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        // Other message objects only get the base bubble data.
        if (o instanceof AVIMImageMessage) {
            AVIMImageMessage imageMessage = (AVIMImageMessage) o;
            PhotoUtils.displayImageCacheElseNetwork(contentView, imageMessage.getLocalFilePath(), imageMessage.getFileUrl());
        }
    }
}
