/*
 * ButterKnife binding for PrismaActivity: the constructor fills imgMainForeground and rcvPrisma
 * from source by id and type, and unbind nulls them. Clearing target first makes a second unbind
 * throw.
 */
package com.veltavia.photolab2019;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrismaActivity_ViewBinding implements Unbinder {
    private PrismaActivity target;

    @UiThread
    public PrismaActivity_ViewBinding(PrismaActivity target, View source) {
        this.target = target;

        // ButterKnife.bind in onCreate runs this constructor, so both fields are usable only after
        // that call.
        target.imgMainForeground = Utils.findRequiredViewAsType(source, R.id.imgMainForeground, "field 'imgMainForeground'", ImageView.class);
        target.rcvPrisma = Utils.findRequiredViewAsType(source, R.id.rcvPrisma, "field 'rcvPrisma'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PrismaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgMainForeground = null;
        target.rcvPrisma = null;
    }
}
