/*
 * Unpacks each zip path passed to execute on a background thread into the zip's own folder, and
 * reports true only if every file unpacked.
 */
package com.telvero.museloopgeneric.utils;

import android.os.AsyncTask;

import java.io.File;

public class UnzipTask extends AsyncTask<String, Integer, Boolean> {
    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            for (String nextFile : params) {
                File zipFile = new File(nextFile);
                ContextUtils.unpackZip(zipFile.getParent() + "/", zipFile.getName());
            }
            return true;
        } catch (Throwable t) {
            Logger.log(TAG, "Could not unzip file " + t.getMessage());
            Logger.logException(t);
            return false;
        }
    }
}
