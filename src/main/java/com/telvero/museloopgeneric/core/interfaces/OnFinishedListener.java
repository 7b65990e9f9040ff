package com.telvero.museloopgeneric.core.interfaces;

/**
 * Callback when work has finished.
 */
public interface OnFinishedListener {

    /**
     * Finish callback
     * @param data data of finish request.
     */
    public void onFinished(Object data);
}
