package com.telvero.museloopgeneric.views.external.tooltip;

import android.os.Handler;
import android.os.Looper;

import com.telvero.museloopgeneric.core.interfaces.OnFinishedListener;

import java.util.ArrayList;
import java.util.List;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

/**
 * Shows tooltips one at a time: each one the delay after the previous one is dismissed. When the
 * last is dismissed the finished listener is called with null. The builders' own dismiss
 * listeners are replaced.
 */
public class SequenceBuilder {
    private final List<SimpleTooltip.Builder> mTooltips = new ArrayList<>();
    /**
     * Bound to the main looper, so the next tooltip shows on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mDelay;
    private OnFinishedListener mListener;

    /**
     * Tooltips are shown in the order they are added.
     */
    public void addTooltip(SimpleTooltip.Builder tooltip) {
        mTooltips.add(tooltip);
    }

    /**
     * @param delay milliseconds between one tooltip's dismissal and the next one showing
     */
    public void setDelay(int delay) {
        mDelay = delay;
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        mListener = listener;
    }

    public void startSequence() {
        // With no tooltips added, the finished listener is called at once.
        show(0);
    }

    private void show(final int index) {
        if (index >= mTooltips.size()) {
            if (mListener != null) {
                mListener.onFinished(null);
            }
            return;
        }
        // Replaces any dismiss listener already set on the builder.
        mTooltips.get(index).onDismissListener(new SimpleTooltip.OnDismissListener() {
            @Override
            public void onDismiss(SimpleTooltip tooltip) {
                // Posted even with a delay of 0, so the next tooltip shows only after this
                // dismissal is done.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show(index + 1);
                    }
                }, mDelay);
            }
        }).build().show();
    }
}
