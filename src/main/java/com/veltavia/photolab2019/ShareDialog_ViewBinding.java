/*
 * ButterKnife view binding for ShareDialog: the constructor finds each required view by id in
 * source, checks its type and stores it in the matching field. unbind sets the same fields back to
 * null. The stored target doubles as the bound flag, so a second unbind throws
 * IllegalStateException instead of clearing twice.
 */
package com.veltavia.photolab2019;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception describing the field if the id is absent from the layout
        // or has another view type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.imgFaceboook = Utils.findRequiredViewAsType(source, R.id.imgFaceboook, "field 'imgFaceboook'", ImageView.class);
        target.imgInstagram = Utils.findRequiredViewAsType(source, R.id.imgInstagram, "field 'imgInstagram'", ImageView.class);
        target.imgWhatsapp = Utils.findRequiredViewAsType(source, R.id.imgWhatsapp, "field 'imgWhatsapp'", ImageView.class);
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShareDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.imgFaceboook = null;
        target.imgInstagram = null;
        target.imgWhatsapp = null;
        target.imgMore = null;
        target.imgClose = null;
    }
}
