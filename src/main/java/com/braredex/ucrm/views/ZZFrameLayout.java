/*
 * Frame container that can carry loading, error and blank overlay views next to its own content.
 * showDataView stops the animDrawable animation, then detaches whichever of those overlays is
 * currently attached, so only the remaining children stay shown.
 */
package com.braredex.ucrm.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ZZFrameLayout extends FrameLayout {
    public ZZFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView loading_anim;
    private AnimationDrawable mAnimation;
    public View mBlankView;
    public View mErrorMsgView;
    public View mLoadingView;
    public ImageView anim;
    public AnimationDrawable animDrawable;

    /**
     * Can be called repeatedly or before any overlay is assigned, because null or unattached
     * overlay views are skipped.
     */
    public void showDataView() {
        stopAnim();
        if (mLoadingView != null && mLoadingView.getParent() != null) {
            removeView(mLoadingView);
        }
        if (mErrorMsgView != null && mErrorMsgView.getParent() != null) {
            removeView(mErrorMsgView);
        }
        if (mBlankView != null && mBlankView.getParent() != null) {
            removeView(mBlankView);
        }
    }

    /**
     * Does nothing while animDrawable is unset.
     */
    public void stopAnim() {
        if (animDrawable != null) {
            animDrawable.stop();
        }
    }
}
