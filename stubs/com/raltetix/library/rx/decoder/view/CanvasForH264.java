// Stand-in for the H.264 decoder view library (GL + hardware decoder), which is not served on any
// registry. It keeps the library's pan/zoom model in "ortho" units (view height = 2, width =
// orthoWidth; the picture is a quad of half-height scale centred at translateX/Y) and draws on a
// plain View. decodeFrame shows frames whose payload after the Annex-B start code is an image
// BitmapFactory can read (what the stand-in agent sends); real H.264 needs the device decoder.
package com.raltetix.library.rx.decoder.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CanvasForH264 extends View {
    public float scale = Float.NaN;
    public float minScale = 1f;
    public float translateX;
    public float translateY;
    public float orthoWidth = 1f;
    public int currentHeight;
    public final Renderer renderer = new Renderer();
    public final Handler uiHandler;

    private int remoteWidth = 1;
    private int remoteHeight = 1;
    private int screenFix;
    private volatile Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** Pointer mark drawn over the picture. */
    public class Renderer {
        float pointerX;
        float pointerY;
        boolean pointerVisible;

        public void setPointerPosition(float orthoX, float orthoY) {
            pointerX = orthoX;
            pointerY = orthoY;
            postInvalidate();
        }

        public void setPointerVisible(boolean visible) {
            pointerVisible = visible;
            postInvalidate();
        }
    }

    public CanvasForH264(Context context) {
        this(context, null);
    }

    public CanvasForH264(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 1) {
                renderer.setPointerVisible(false);
            }
            return true;
        });
    }

    public void decodeFrame(byte[] data, int length) {
        int start = data.length > 3 && data[0] == 0 && data[1] == 0 && data[2] == 1 ? 3
                : data.length > 4 && data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1 ? 4 : 0;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, start, Math.min(length, data.length) - start);
        if (bitmap != null) {
            frame = bitmap;
            postInvalidate();
        }
    }

    public void release() {
        frame = null;
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void resetDecoderAsync() {
        frame = null;
        postInvalidate();
    }

    public void setStartScreenFix(int fix) {
        screenFix = fix;
    }

    public void setRemoteSize(int width, int height) {
        remoteWidth = Math.max(width, 1);
        remoteHeight = Math.max(height, 1);
    }

    public void updateCanvasSize(int width, int height) {
        setRemoteSize(width, height);
        updateReferenceValues(false);
    }

    private float aspect() {
        return (float) remoteWidth / remoteHeight;
    }

    private int viewHeight() {
        return currentHeight > 0 ? currentHeight : getHeight();
    }

    /** Recomputes the view's ortho width and the fitting scale, then keeps the picture in range. */
    public void updateReferenceValues(boolean redraw) {
        if (getWidth() > 0 && viewHeight() > 0) {
            orthoWidth = 2f * getWidth() / viewHeight();
        }
        minScale = Math.min(1f, orthoWidth / 2f / aspect());
        if (!Float.isNaN(scale)) {
            clampTranslation();
        }
        if (redraw) {
            postInvalidate();
        }
    }

    public void clampTranslation() {
        float limitX = Math.max(0f, scale * aspect() - orthoWidth / 2f);
        float limitY = Math.max(0f, scale - 1f);
        translateX = Math.max(-limitX, Math.min(limitX, translateX));
        translateY = Math.max(-limitY, Math.min(limitY, translateY));
        postInvalidate();
    }

    public void applyFitScreen() {
        updateReferenceValues(false);
        scale = minScale;
        translateX = 0f;
        translateY = 0f;
        updateReferenceValues(true);
    }

    /** One remote pixel per view pixel. */
    public void applyOriginalScreen() {
        scale = viewHeight() > 0 ? (float) remoteHeight / viewHeight() : 1f;
        updateReferenceValues(true);
    }

    public void fitScreenSize() {
        applyFitScreen();
    }

    /** Fills the view's width. */
    public void fitFullScreen() {
        updateReferenceValues(false);
        scale = orthoWidth / 2f / aspect();
        updateReferenceValues(true);
    }

    public void adjustCanvasPosition(int visibleHeight, boolean keepScale) {
        currentHeight = visibleHeight;
        updateReferenceValues(true);
    }

    /** Shrinks the view to [height] (special keyboard shown) or gives it back its full height. */
    public void adjustHeight(int height, boolean shrink) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = shrink ? height : ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    public float viewXToOrthoX(int x) {
        return getWidth() == 0 ? 0f : x * orthoWidth / getWidth() - orthoWidth / 2f;
    }

    public float viewYToOrthoY(int y) {
        return viewHeight() == 0 ? 0f : 1f - 2f * y / viewHeight();
    }

    private float sourceU(int x) {
        float halfWidth = scale * aspect();
        return (viewXToOrthoX(x) - (translateX - halfWidth)) / (2f * halfWidth);
    }

    private float sourceV(int y) {
        return ((translateY + scale) - viewYToOrthoY(y)) / (2f * scale);
    }

    public boolean isXInside(int x) {
        float u = sourceU(x);
        return u >= 0f && u <= 1f;
    }

    public boolean isYInside(int y) {
        float v = sourceV(y);
        return v >= 0f && v <= 1f;
    }

    public int viewXToSourceX(int x) {
        return (int) (sourceU(x) * remoteWidth);
    }

    public int viewYToSourceY(int y) {
        return (int) (sourceV(y) * remoteHeight);
    }

    private float toViewX(float orthoX) {
        return (orthoX + orthoWidth / 2f) * getWidth() / orthoWidth;
    }

    private float toViewY(float orthoY) {
        return (1f - orthoY) * viewHeight() / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateReferenceValues(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = frame;
        if (bitmap == null || Float.isNaN(scale)) {
            return;
        }
        float halfWidth = scale * aspect();
        RectF dest = new RectF(toViewX(translateX - halfWidth), toViewY(translateY + scale),
                toViewX(translateX + halfWidth), toViewY(translateY - scale));
        canvas.drawBitmap(bitmap, null, dest, paint);
        if (renderer.pointerVisible) {
            canvas.drawCircle(toViewX(renderer.pointerX), toViewY(renderer.pointerY), 12f, paint);
        }
    }
}
