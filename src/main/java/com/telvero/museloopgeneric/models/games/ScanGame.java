/*
 * Models a scan game read from JSON by Gson: an image URL that load prefetches through Picasso
 * after the base class load, a localized question and popup, and the URL of a zip holding the
 * tracker database. The zip's last path segment names every file it works with in the app's cache
 * directory; for example a segment of Stones.zip gives Stones.zip, Stones.xml and Stones.dat.
 * loadTrackerData skips the download when both Stones.xml and Stones.dat already exist, and
 * otherwise queues the zip on the shared ThinDownloadManager and reports through a
 * TrackerDataDownloadCallback. downloadDB also unzips the archive and records the xml path that
 * getDbXml returns, which is parceled along with the JSON fields.
 */
package com.telvero.museloopgeneric.models.games;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.core.logic.GameLogic;
import com.telvero.museloopgeneric.core.logic.ScanLogic;
import com.telvero.museloopgeneric.fragments.GameImplFragment;
import com.telvero.museloopgeneric.fragments.ScanFragment;
import com.telvero.museloopgeneric.models.LanguageString;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.ThirdPartyUtils;
import com.telvero.museloopgeneric.utils.UnzipTask;
import com.squareup.picasso.Picasso;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;

public class ScanGame extends Game implements Parcelable {

    /**
     * Receives the outcome of a download started by loadTrackerData; neither method is called when
     * that method returns false.
     */
    public interface TrackerDataDownloadCallback{
        void onDownloadComplete();
        void onDownloadFailed();
    }

    @SerializedName("VuforiaImage")
    @Expose
    private String vuforiaImage;

    @SerializedName("Question")
    @Expose
    private LanguageString question;

    @SerializedName("VuforiaDB")
    @Expose
    private String vuforiaDB;

    @SerializedName("Popup")
    @Expose
    private LanguageString popup;

    /**
     * Path of the tracker xml in the cache directory; null until downloadDB finds or unzips the
     * data, unless restored from a Parcel.
     */
    private String mVuforiaDestination;

    public String getVuforiaImage() {
        return vuforiaImage;
    }

    public void setVuforiaImage(String vuforiaImage) {
        this.vuforiaImage = vuforiaImage;
    }

    public LanguageString getQuestion() {
        return question;
    }

    public void setQuestion(LanguageString question) {
        this.question = question;
    }

    public String getVuforiaDB() {
        return vuforiaDB;
    }

    public void setVuforiaDB(String vuforiaDB) {
        this.vuforiaDB = vuforiaDB;
    }

    public LanguageString getPopup() {
        return popup;
    }

    public void setPopup(LanguageString popup) {
        this.popup = popup;
    }

    @Override
    public String getType() {
        return Game.TYPE_SCAN;
    }

    @Override
    public GameImplFragment getFragment(String pathId, String galleryId, String stationId) {
        return ScanFragment.newInstance(pathId, galleryId, stationId);
    }

    @Override
    public void load(Context context) {
        // Base class loading runs first, then the scan image is prefetched into Picasso's cache.
        super.load(context);

        Picasso.with(context)
            .load(vuforiaImage).fetch();
    }

    public File getTrackerData(Context context){
        // Points at the downloaded zip itself, e.g. <cache>/Stones.zip; a URI without a path gives
        // a null segment, which string concatenation turns into a file named "null".
        Uri trackedDataURI = Uri.parse(vuforiaDB);
        String zipName = trackedDataURI.getLastPathSegment();
        return new File(context.getCacheDir() + File.separator + zipName);
    }

    public File getTrackerXml(Context context){
        Uri trackedDataURI = Uri.parse(vuforiaDB);
        String zipName = trackedDataURI.getLastPathSegment();
        // Cuts at the first dot, so Stones.v2.zip gives Stones.xml, and a name with no dot makes
        // substring throw StringIndexOutOfBoundsException.
        String xmlName = zipName.substring(0, zipName.indexOf(".")) + ".xml";
        return new File(context.getCacheDir() + File.separator + xmlName);
    }

    public boolean loadTrackerData(Context context, TrackerDataDownloadCallback trackerDataDownloadCallback){


        Uri trackedDataURI = Uri.parse(vuforiaDB);
        String zipName = trackedDataURI.getLastPathSegment();
        String xmlName = zipName.substring(0, zipName.indexOf(".")) + ".xml";
        String datName = zipName.substring(0, zipName.indexOf(".")) + ".dat";

        // Strips ".xml" back off to get the base name (Stones) that isDataAvailable expects;
        // returning false tells the caller nothing was queued and the callback will not fire.
        if (isDataAvailable(context, xmlName.substring(0, xmlName.indexOf(".")))) {
            Logger.log(TAG, xmlName + " " + datName + " already exist. No need to download zip");
            return false;
        }

        // Same file that getTrackerData returns; this path only saves the zip and does not unpack
        // it.
        File destination = new File(context.getCacheDir(), zipName);
        Uri destinationUri = Uri.parse(destination.toString());

        DownloadRequest downloadRequest = new DownloadRequest(trackedDataURI)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        Logger.log(TAG, "Scan Download complete. ID = " + getID());
                        // The caller's callback is invoked with no null check, so a queued
                        // download needs a non-null callback.
                        trackerDataDownloadCallback.onDownloadComplete();
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        Logger.log(TAG, "Download failed. ID = " + getID() + ". Error message = " + errorMessage);
                        trackerDataDownloadCallback.onDownloadFailed();
                    }

                    // Progress updates are ignored.
                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytesToDownload, long downloadedBytes, int progress){

                    }

                });
        ThinDownloadManager downloadManager = ThirdPartyUtils.getDownloadManager();
        downloadManager.add(downloadRequest);

        // true means the zip was queued and the result arrives later through the callback.
        return true; //download in progress
    }

    public String getDbXml(){
        return mVuforiaDestination;
    }

    /**
     * Data counts as present only when both the .xml and the .dat file exist in the cache
     * directory; a null or missing cache directory reports false.
     */
    private boolean isDataAvailable(Context context, String databaseName){
        boolean isDataPresent = false;
        File cacheDir = context.getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            File xml = new File(cacheDir, databaseName + ".xml");
            File dat = new File(cacheDir, databaseName + ".dat");
            if (xml.exists() && dat.exists()) {
                isDataPresent = true;
            }
        }
        return isDataPresent;
    }

    private void downloadDB(Context context) {
        Uri uri = Uri.parse(vuforiaDB);
        // Unlike the other methods, the name is cut from the raw URL string after the last
        // File.separator rather than taken from the parsed Uri, so any query string stays part of
        // it.
        String zipName = vuforiaDB.substring(vuforiaDB.lastIndexOf(File.separator) + 1);
        final String databaseName = zipName.substring( 0, zipName.indexOf("."));

        if(isDataAvailable(context, databaseName)){
          Logger.log(TAG, databaseName + ".xml " + databaseName + ".dat already exist. No need to download zip");
            // With cached data the xml path is recorded at once and nothing is downloaded.
            mVuforiaDestination = context.getCacheDir() + File.separator + databaseName + ".xml";
            return;
        }


        final File destination = new File(context.getCacheDir(), zipName);



        Uri destinationUri = Uri.parse(destination.toString());

        DownloadRequest downloadRequest = new DownloadRequest(uri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        // The downloaded zip's path is handed to UnzipTask, which reports success
                        // as a Boolean.
                        String downloadPath = downloadRequest.getDestinationURI().toString();
                        new UnzipTask() {
                            @Override
                            protected void onPostExecute(Boolean isSuccess) {
                                // mVuforiaDestination changes only on a successful unzip, so
                                // otherwise getDbXml keeps returning its earlier value.
                                if (isSuccess) {
                                    //now we are sure, xml file is present and we know name of
                                    //dat file
                                    File xmlFile = new File(destination.getParent(), databaseName + ".xml");

                                    mVuforiaDestination = xmlFile.toString();
                                }
                            }
                        }.execute(downloadPath);
                    }

                    // A failed download leaves mVuforiaDestination unchanged and reports nothing.
                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytesToDownload, long downloadedBytes, int progress) {

                    }

                });
        ThinDownloadManager downloadManager = ThirdPartyUtils.getDownloadManager();
        downloadManager.add(downloadRequest);
    }

    @Override
    public GameLogic getLogic() {
        // A new ScanLogic wraps this game on each call.
        return new ScanLogic(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.vuforiaImage);
        dest.writeSerializable(this.question);
        dest.writeString(this.vuforiaDB);
        dest.writeSerializable(this.popup);
        // The resolved xml path is parceled last so a restored copy can return it from getDbXml
        // without downloading again; the constructor reads it in the same position.
        dest.writeString(this.mVuforiaDestination);
    }

    public ScanGame() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with the base class.
     */
    protected ScanGame(Parcel in) {
        super(in);
        this.vuforiaImage = in.readString();
        this.question = (LanguageString) in.readSerializable();
        this.vuforiaDB = in.readString();
        this.popup = (LanguageString) in.readSerializable();
        this.mVuforiaDestination = in.readString();
    }

    public static final Parcelable.Creator<ScanGame> CREATOR = new Parcelable.Creator<ScanGame>() {
        @Override
        public ScanGame createFromParcel(Parcel source) {
            return new ScanGame(source);
        }

        @Override
        public ScanGame[] newArray(int size) {
            return new ScanGame[size];
        }
    };
}
