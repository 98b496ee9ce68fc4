/*
 * Makes a linear layout measure as a square whose side is the smaller of the two incoming spec
 * sizes.
 */
package com.veltavia.photolab2019.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout
{

    public SquareLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children are measured with the width spec on both axes. Specs of 1080 wide and 600 high
        // therefore measure children against 1080x1080, while the layout itself ends up 600x600.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int size = (width > height) ? height : width; // get smaller size (for square)
        setMeasuredDimension(size, size);

    }
}
