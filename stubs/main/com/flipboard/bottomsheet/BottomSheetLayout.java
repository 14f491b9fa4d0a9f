/* Stand-in for Flipboard's BottomSheetLayout (not served): shows one sheet view at the bottom, peeked; a tap above it closes it. */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View sheetView;
    private float peekSheetTranslation;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the view over the content at the bottom, in place of any sheet already showing. */
    public void showWithSheetView(View view) {
        if (sheetView != null) removeView(sheetView);
        sheetView = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(view, params);
        view.setTranslationY(0f);
        view.setClickable(true); // the taps that land on the sheet stop there
    }

    /** How far up the sheet shows when peeked; only a taller sheet is pushed down to show that much. */
    public void setPeekSheetTranslation(float peekSheetTranslation) {
        this.peekSheetTranslation = peekSheetTranslation;
        if (sheetView != null) sheetView.setTranslationY(Math.max(0f, sheetView.getHeight() - peekSheetTranslation));
    }

    /** While a sheet shows, a touch above it is kept from the views below. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSheetShowing() && event.getY() < sheetView.getY();
    }

    /** A tap above the showing sheet takes the sheet away. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!onInterceptTouchEvent(event)) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) removeView(sheetView);
        return true;
    }

    public boolean isSheetShowing() {
        return sheetView != null && sheetView.getParent() == this;
    }

    public View getSheetView() {
        return sheetView;
    }
}
