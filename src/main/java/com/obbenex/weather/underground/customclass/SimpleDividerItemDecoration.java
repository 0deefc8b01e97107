/*
 * Paints the line_divider drawable between rows after they are drawn, so it sits over them,
 * spanning the width inside the list's left and right padding.
 */
package com.obbenex.weather.underground.customclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.obbenex.weather.underground.R;

/**
 * Draws a divider line under each row of a RecyclerView but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public SimpleDividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stops one short of the child count: with 3 rows laid out, rows 0 and 1 get a line and
        // the last gets none, and 0 or 1 rows draw nothing.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            // Each line starts at the row's bottom edge and is as tall as the drawable's intrinsic
            // height.
            int top = parent.getChildAt(i).getBottom();
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
