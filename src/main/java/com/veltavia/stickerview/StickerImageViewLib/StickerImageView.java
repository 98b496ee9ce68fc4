/*
 * Sticker whose content is an ImageView stretched with FIT_XY to fill the sticker's bounds. The
 * ImageView is created lazily by getMainView. The image setters dereference the field directly, so
 * they need getMainView to have run before them, including the setImageDrawable call made right
 * after the superclass constructor.
 */
package com.veltavia.stickerview.StickerImageViewLib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class StickerImageView extends StickerView {

    private ImageView imageView;
    /**
     * Free-form tag that is stored and returned unchanged; nothing shown here reads it.
     */
    private String ownerId;
    Context context;

    public StickerImageView(Context context, Activity activity, int borderColor, Drawable drawable) {
        super(context, activity, borderColor);
        this.context=context;
        setImageDrawable(drawable);
    }
    public Bitmap getImageBitmap() {
        // The cast holds only while the current drawable is a BitmapDrawable.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Override
    public View getMainView() {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return imageView;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
    public void setImageResource(int resid){
        imageView.setImageResource(resid);
    }
    
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
