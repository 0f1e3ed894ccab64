/*
 * Decides one size for every child: either the full view, or the largest box with the video's
 * aspect that fits inside it. onLayout then centres each child in the view, while the view's own
 * measured size is always the full size it was offered.
 */
package app.live;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the video surface and fits it, centred, to the aspect of videoWidth x videoHeight (set by
 * PlayerEventListener from the stream's size); with no size yet the surface fills the view.
 */
public final class BackdropView extends FrameLayout {
    public int videoWidth;
    public int videoHeight;

    public BackdropView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = width;
        int childHeight = height;
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // The aspects are compared by cross-multiplying in long, which avoids both division
            // and int overflow. For example, a 1920x1080 video in a 1280x800 view gives 1,536,000
            // > 1,382,400, so the video is wider: it keeps the full width, and its height is
            // 1280*1080/1920 = 720.
            if ((long) videoWidth * height > (long) videoHeight * width) {
                childHeight = (int) ((long) width * videoHeight / videoWidth);
            } else {
                childWidth = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = (right - left - child.getMeasuredWidth()) / 2;
            int y = (bottom - top - child.getMeasuredHeight()) / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
