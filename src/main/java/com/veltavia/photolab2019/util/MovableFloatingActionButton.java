/*
 * Makes a floating action button draggable once it is registered as a view's touch listener. A
 * press records the finger's offset from the view's position, and moves place the view under the
 * finger, clamped inside its parent. A release either counts as a click or animates the view to
 * the nearest parent edge. The offset and start fields carry state from ACTION_DOWN to later
 * events, so a down event must come first. The stored CoordinatorLayout params are only kept and
 * returned; the touch logic never reads them.
 */
package com.veltavia.photolab2019.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener
{
    /**
     * Difference between the view's position and the raw screen touch point at ACTION_DOWN; adding
     * it to later raw coordinates keeps the same grip point under the finger.
     */
    private float offsetX, offsetY;
    /**
     * Raw screen point of the press, used at release to measure total travel.
     */
    private float touchStartX, touchStartY;
    private CoordinatorLayout.LayoutParams layoutParams;

    public MovableFloatingActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getActionMasked();

        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                Log.d("MovableFAB", "ACTION_DOWN");

                touchStartX = event.getRawX();
                touchStartY = event.getRawY();

                offsetX = v.getX() - touchStartX;
                offsetY = v.getY() - touchStartY;
                return true;
            case MotionEvent.ACTION_UP:
                float uX = event.getRawX();
                float uY = event.getRawY();
                // Because && short-circuits, performClick runs only when both axes moved under 10
                // px; if it returns false, the release falls through to snapping.
                float moveX = uX - touchStartX;
                float moveY = uY - touchStartY;

                // A short touch without movement counts as a click
                if(Math.abs(moveX) < 10 && Math.abs(moveY) < 10 && performClick())
                    return true;

                View parent = (View) v.getParent();

                float snapX = v.getX();
                float snapY = v.getY();

                // Distances from the view's top-left corner to the parent's edges; they mix the
                // view's parent-relative coordinates with the parent's own position in its parent.
                float closestYwall = Math.min(v.getY() - parent.getTop(), parent.getBottom() - v.getY());
                float closestXwall = Math.min(v.getX() - parent.getLeft(), parent.getRight() - v.getX());



                // Snap the button to the nearest wall of the parent
                if (closestXwall > closestYwall ) {
                    // The top or bottom edge is closer, so y snaps 15 px inside the bottom or top,
                    // and x is pulled in only when it sits within 15 px of a side.
                    if (v.getY() > parent.getHeight() / 2)
                        snapY = Math.min(parent.getHeight() - v.getHeight(), parent.getBottom() - v.getHeight()) - 15;
                    else snapY = Math.max(0, parent.getTop()) + 15;
                    if ((v.getX() + parent.getLeft()) < 15) snapX = parent.getLeft() + 15;
                    if ((parent.getRight() - v.getX() - v.getWidth()) < 15)
                        snapX = parent.getRight() - v.getWidth() - 15;
                } else {
                    // A side is closer, so x snaps 15 px inside the right or left. For example,
                    // with a parent from 0 to 1080 and a 168 px wide button at x 700, snapX = 1080
                    // - 168 - 15 = 897.
                    if (v.getX() > parent.getWidth() / 2)
                        snapX = Math.max(0, parent.getRight() - v.getWidth()) - 15;
                    else
                        snapX = Math.min(parent.getWidth() - v.getWidth(), parent.getLeft()) + 15;

                    if ((v.getY() + parent.getTop()) < 15) snapY = parent.getTop() + 15;
                    if ((parent.getBottom() - v.getY() - v.getHeight()) < 15)
                        snapY = parent.getBottom() - v.getHeight() - 15;
                }

                v.animate()
                        .x(snapX)
                        .y(snapY)
                        .setDuration(400)
                        .start();

                Log.d("MovableFAB", "ACTION_UP");
                // Returning false after the release lets the view's own onTouchEvent still receive
                // the event.
                return false;
            case MotionEvent.ACTION_MOVE:
                int fullWidth_child = v.getWidth();
                int fullHeight_child = v.getHeight();
                View parent_move = (View) v.getParent();
                int fullWidth_parent = parent_move.getWidth();
                int fullHeight_parent = parent_move.getHeight();

                // Keep the button inside the parent while dragging
                float newX = Math.min(fullWidth_parent - fullWidth_child, Math.max(0, event.getRawX() + offsetX));
                float newY = Math.min(fullHeight_parent - fullHeight_child, Math.max(0, event.getRawY() + offsetY));

                // Zero duration moves the view at once, so it tracks the finger without lag.
                v.animate().x(newX).y(newY).setDuration(0).start();
                return true;
            default:
                // Other actions, such as ACTION_CANCEL, go to this button's inherited
                // onTouchEvent.
                return super.onTouchEvent(event);
        }
    }

    public void setCoordinatorLayout(CoordinatorLayout.LayoutParams layoutParams)
    {
        this.layoutParams = layoutParams;
    }

    public CoordinatorLayout.LayoutParams getCoordinatorLayout()
    {
        return layoutParams;
    }
}
