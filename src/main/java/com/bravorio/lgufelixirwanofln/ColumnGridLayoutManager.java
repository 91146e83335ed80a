/*
 * A grid layout manager that sets its column count from the width of the RecyclerView it is
 * attached to. onAttachedToWindow keeps a weak reference to the view and calls fitSpanCount. If
 * the view has no width yet, a one-shot global layout listener runs the fit again after layout.
 * The spanCount field holds the last count given to setSpanCount, and each fit starts from it.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A {@link GridLayoutManager} subclass that automatically determines its column count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak so the manager does not keep the view reachable by itself; onDetachedFromWindow
     * replaces it with an empty reference, and fitSpanCount then returns its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    /**
     * Obtain the optimal column count (span).
     *
     * @param spanCount The initial column count (span)
     * @return The optimal column count (span)
     */
    protected final int fitSpanCount(final int spanCount) {

        int fitSpanCount = spanCount;
        RecyclerView recyclerView = recyclerViewRef.get();

        if (recyclerView != null) {

            // A width of zero means the view is not laid out yet, so the input count is returned
            // now and the listener applies the fitted count later.
            if (recyclerView.getWidth() == 0) {

                // not laid out yet
                ViewTreeObserver vto = recyclerView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(
                        new SpanCountLayoutListener(recyclerView));
                return fitSpanCount;

            } else {

                // laid out already
                Context context = recyclerView.getContext();
                if (ScreenUtils.isPortrait(context)) {

                    // fit the column width closest to the initial one
                    int parentWidth = recyclerView.getWidth();
                    // Target column width is the screen width split by the starting count, e.g. a
                    // 1080 px screen with 2 columns gives 540.
                    int minimumWidth = ( ScreenUtils.getScreenWidth(context) / spanCount );
                    int minimumWidthIndex = spanCount;
                    int minimumWidthDiff = Integer.MAX_VALUE;
                    int previousWidthDiff = Integer.MAX_VALUE;

                    // Tries counts from spanCount to spanCount + 8 and keeps the one whose column
                    // width is nearest the target, stopping once the gap grows. For example,
                    // parent 1000, span 2, target 540: 2 gives 500 (gap 40), 3 gives 333 (gap
                    // 207), so the loop stops and 2 is kept.
                    for (int index = 0; index <= 8; index++) {

                        int trialSpanCount = (spanCount + index);
                        int trialWidth = (parentWidth / trialSpanCount);
                        int trialWidthDiff = Math.abs(trialWidth - minimumWidth);

                        if (trialWidthDiff < minimumWidthDiff) {

                            minimumWidthDiff = trialWidthDiff;
                            minimumWidthIndex = trialSpanCount;
                        } else if (trialWidthDiff > previousWidthDiff) {

                            break;
                        }

                        previousWidthDiff = trialWidthDiff;
                    }

                    fitSpanCount = minimumWidthIndex;
                } else {

                    // keep the initial column count
                    recyclerView.getWidth();
                }
            }
        }

        return fitSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        setSpanCount(fitSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // fitSpanCount reads this field, so it must follow every change to the grid's count.
        this.spanCount = spanCount;
    }


    /**
     * Initial layout listener to set the optimal column count.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            View v = recyclerView;
            // The listener removes itself first so the fit runs only once; below API 16 only the
            // older method name exists.
            if (Build.VERSION.SDK_INT < 16) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager layoutManager =
                    ((GridLayoutManager)recyclerView.getLayoutManager());

            layoutManager.setSpanCount(fitSpanCount(spanCount));
        }
    }
}
