/*
 * Shows or hides one progress dialog for an activity in response to handler messages, holding the
 * activity only weakly. A SHOW message first releases any dialog still held and then creates a new
 * one, so the handler holds at most one dialog at a time. A HIDE message releases it and clears
 * the field. Once the activity has been collected, every message is dropped.
 */
package com.telvero.museloopgeneric.core.vuforia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvero.museloopgeneric.utils.Misc;

import java.lang.ref.WeakReference;

public final class LoadingDialogHandler extends Handler
{
    public static final int SHOW_LOADING_DIALOG = 1;
    public static final int HIDE_LOADING_DIALOG = 0;
    
    public ProgressDialog mLoadingDialogContainer;
    private final WeakReference<Activity> mActivity;
    
    
    public LoadingDialogHandler(Activity activity)
    {
        mActivity = new WeakReference<>(activity);
    }
    
    
    @Override
    public void handleMessage(Message msg)
    {
        Activity activity = mActivity.get();
        // With the activity gone, no dialog can be built or shown, so the message is ignored.
        if (activity == null)
        {
            return;
        }
        
        if (msg.what == SHOW_LOADING_DIALOG)
        {
            Context context = mActivity.get();
            if (context != null)
            {
                if (mLoadingDialogContainer != null){
                    release();    
                }
                create();
            }
        }
        else if (msg.what == HIDE_LOADING_DIALOG)
        {
            release();
        }
    }

    private void release(){
        Misc.releaseDialog(mLoadingDialogContainer);
        mLoadingDialogContainer = null;
    }

    private void create(){
        Context context = mActivity.get();
        mLoadingDialogContainer = Misc.showProgressBarDialog(context);
    }
}
