/*
 * Separates list rows with grey bars. getItemOffsets reserves height pixels under each row except
 * the last, and onDraw paints a bar into exactly that gap, running between the list's left and
 * right padding.
 */
package be.galvilia.swhc_android.commons.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a grey line of the given height in pixels below every row of a list but the last.
 */
public class VerticalLineDecorator extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    public VerticalLineDecorator(int height) {
        this.height = height;
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the gap and position 4 gets none; a view without an
        // adapter position reports -1, which is below the bound, so it keeps its gap.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the attached children are walked, so bars are drawn for the rows on screen; each
        // bar starts at the child's bottom edge, where the reserved offset begins.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
