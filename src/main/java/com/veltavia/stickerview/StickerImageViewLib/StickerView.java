/*
 * Base for draggable stickers. The constructor sizes a 2 dp border, pads the frame by that width
 * so the subclass's view fits inside the stroke, then adds that view. onDraw draws the border
 * rectangle. onTouchEvent moves the whole sticker by the finger's travel in screen coordinates.
 */
package com.veltavia.stickerview.StickerImageViewLib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sticker: the view that getMainView gives, inside a frame drawn in the border colour. Dragging
 * it with one finger moves it.
 */
public abstract class StickerView extends FrameLayout {

    private final Paint borderPaint = new Paint();
    private float lastRawX, lastRawY;

    public StickerView(Context context, Activity activity, int borderColor) {
        super(context);
        // A density of 3 gives 6 px, used both as the stroke width and as the padding.
        int borderWidth = Math.round(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        // FrameLayout skips onDraw by default, so without this the border would not be drawn.
        setWillNotDraw(false);
        addView(getMainView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The view the sticker shows. It is called from the constructor, before subclass fields are
     * initialised.
     */
    public abstract View getMainView();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half keeps the whole width inside the
        // view: a 6 px stroke runs from 3 to width minus 3.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() != 1) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay steady while the view itself moves. Returning true
                // keeps the later MOVE events coming.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves the sticker by the finger's travel since the last event: raw x going from
                // 100 to 130 shifts it 30 px right.
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
