/*
 * Makes a frame layout measure itself and its children as a square.
 */
package com.veltavia.photolab2019.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

//For square frame layouts
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int parWidthSpec, int parHeightSpec) {
        int width = View.MeasureSpec.getSize(parWidthSpec);
        int height = View.MeasureSpec.getSize(parHeightSpec);

        // Both specs report size 0, for example when unspecified, so measure normally and then
        // shrink to the smaller measured side.
        if (width == 0 && height == 0) {
            super.onMeasure(parWidthSpec,parHeightSpec);
            int minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(minSize, minSize);
        }
        else {
            int finalSize;
            // When one side is 0, the other side is used so the square does not collapse;
            // otherwise the smaller side is used, so 720x1280 gives 720, passed down as EXACTLY.
            if (width == 0 || height == 0)
                finalSize = Math.max(width, height);
            else finalSize = Math.min(width, height);
            int newSpec = MeasureSpec.makeMeasureSpec(finalSize, MeasureSpec.EXACTLY);
            super.onMeasure(newSpec, newSpec);
        }

    }


}
