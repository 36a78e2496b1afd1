// Stand-in for chrisbanes PhotoView (com.github.chrisbanes.photoview), not served on Maven Central: only the members the app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image view that pinch-zooms between 1x and 3x. */
public class PhotoView extends ImageView {
    private final ScaleGestureDetector detector;

    public PhotoView(Context context) { this(context, null); }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector d) {
                setScale(Math.max(1f, Math.min(3f, getScale() * d.getScaleFactor())));
                return true;
            }
        });
    }

    public float getScale() { return getScaleX(); }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
