/*
 * VideoView whose measured size can be pinned to fixed pixel values.
 */
package com.zalbezo.gp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The splash's VideoView. SplashView sets videoWidth and videoHeight to the size it scales the
 * clip to; until both are set the view measures as a plain VideoView.
 */
public class CustomVideoView extends VideoView {
    /**
     * Setting these fields does not request a layout, so a new size takes effect at the next
     * measure pass.
     */
    public int videoWidth;
    public int videoHeight;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be positive. The specs from the parent are then ignored, so with 1920
        // and 1080 set the view measures 1920x1080 even inside a smaller parent.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
