/*
 * Measures SquareFrameLayout and SquareLinearLayout with hand-built MeasureSpecs and checks that
 * both come out square. An EXACTLY or AT_MOST side is compared with the other and the smaller one
 * wins, while an UNSPECIFIED side gives way to the size that was given.
 */
package com.veltavia.photolab2019.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareFrameLayoutTest {

    @Test
    public void measuresSquareOnTheSmallerSideOrTheOnlyOneGiven() {
        // Only the context is needed; a null AttributeSet stands for a view built without XML
        // attributes.
        SquareFrameLayout layout = new SquareFrameLayout(RuntimeEnvironment.getApplication(), null);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.AT_MOST));
        // Width is 200 EXACTLY and height at most 120: the smaller, 120, becomes both sides, even
        // though the width was EXACTLY.
        assertEquals(120, layout.getMeasuredWidth());
        assertEquals(120, layout.getMeasuredHeight());

        layout.measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The UNSPECIFIED 0 does not count as the smaller side; the height follows the width's 90.
        assertEquals(90, layout.getMeasuredHeight());
    }

    @Test
    public void squareLinearLayoutInflatesAndMeasuresOnTheSmallerSide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // createView builds the class by name through its (Context, AttributeSet) constructor, the
        // same path that XML inflation takes, so the test also proves that constructor exists.
        View layout = LayoutInflater.from(context).createView(context, SquareLinearLayout.class.getName(), null, null);
        layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        assertEquals(720, layout.getMeasuredWidth());
        // Both sizes are EXACTLY, 720×1280; the smaller, 720, is taken for the height too.
        assertEquals(720, layout.getMeasuredHeight());
    }
}
