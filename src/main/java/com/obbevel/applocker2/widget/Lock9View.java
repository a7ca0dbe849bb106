/*
 * Turns touches on a 3x3 grid into a digit string and draws the trail. ACTION_DOWN clears the
 * chosen dots and calls onPatternCleared; DOWN and MOVE each add any unchosen dot within reach of
 * the finger; ACTION_UP sends the dots, in visit order, to onPatternComplete. Every event ends
 * with invalidate, so onDraw repaints the lines between chosen dots, a line to the finger while
 * drawing, and the nine dots.
 */
package com.obbevel.applocker2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern pad: dots are numbered 1..9 row by row; a pattern is the numbers of the dots
 * the finger passed over, each once, in order.
 */
public class Lock9View extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> chosenNodes = new ArrayList<>();
    private float touchX;
    private float touchY;
    private boolean drawing;
    private CallBack callBack;

    public Lock9View(Context context) {
        super(context);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float nodeX(int node) {
        // Dot centres sit at 1/6, 3/6 and 5/6 of the width by column. Example: node 5 is in column
        // 1, so on a 600 px wide view it is at 600*3/6 = 300.
        return getWidth() * (2 * ((node - 1) % 3) + 1) / 6f;
    }

    private float nodeY(int node) {
        // Rows work the same way: node 7 is in row 2, at 5/6 of the height.
        return getHeight() * (2 * ((node - 1) / 3) + 1) / 6f;
    }

    private float nodeRadius() {
        // The hit radius is a tenth of the shorter side, 60 px on a 600x900 view; dots are drawn
        // at half that radius.
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    private void pickNodeAt(float x, float y) {
        for (int node = 1; node <= 9; node++) {
            // Runs on each event, so a dot is picked only when a reported touch point lies within
            // its radius, and a chosen dot is never added again. Example: drawing 1,2,3,2,5 gives
            // 1235.
            if (!chosenNodes.contains(node) && Math.hypot(x - nodeX(node), y - nodeY(node)) <= nodeRadius())
                chosenNodes.add(node);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        // Actions other than these three only update the touch point and redraw.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                chosenNodes.clear();
                drawing = true;
                if (callBack != null)
                    callBack.onPatternCleared();
                pickNodeAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                pickNodeAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // An empty pattern, such as a tap away from every dot, reports nothing.
                if (!chosenNodes.isEmpty() && callBack != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int node : chosenNodes)
                        pattern.append(node);
                    callBack.onPatternComplete(pattern.toString());
                }
                break;
        }
        invalidate();
        // Returning true after DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(nodeRadius() / 3);
        paint.setColor(Color.parseColor("#18A1C4"));
        for (int i = 1; i < chosenNodes.size(); i++) {
            int from = chosenNodes.get(i - 1);
            int to = chosenNodes.get(i);
            canvas.drawLine(nodeX(from), nodeY(from), nodeX(to), nodeY(to), paint);
        }
        // The rubber-band line from the last chosen dot to the finger is drawn only while the
        // finger is down.
        if (drawing && !chosenNodes.isEmpty()) {
            int last = chosenNodes.get(chosenNodes.size() - 1);
            canvas.drawLine(nodeX(last), nodeY(last), touchX, touchY, paint);
        }
        for (int node = 1; node <= 9; node++) {
            paint.setColor(chosenNodes.contains(node) ? Color.parseColor("#18A1C4") : Color.GRAY);
            canvas.drawCircle(nodeX(node), nodeY(node), nodeRadius() / 2, paint);
        }
    }

    public interface CallBack {
        void onPatternComplete(String pattern);

        void onPatternCleared();
    }
}
