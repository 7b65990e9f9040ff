/*
 * Plays the faces game at station faces1 through GameActivity under Robolectric, with the
 * PhotoCamera shadow standing in for Camera.takePicture. setUp signs in, launches the app through
 * TestSupport, clears scores and registers a front-facing camera. Each test then starts the
 * activity, mostly through play(), and must assign mController because tearDown closes it.
 * takePicture, checkPicture and assertNextStation chain together: take a picture and wait until
 * the media scanner has its file, tap check and wait for the share dialog, then expect the
 * activity to finish toward the next station. The tests cover saving, retrying, sharing,
 * recovering from a failed picture and refused permissions.
 */
package com.telvero.museloopgeneric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.museloopgeneric.activities.GameActivity;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.views.CameraPreview;
import com.telvero.museloopgeneric.views.SlidingView;
import com.telvero.museloopgeneric.views.dialogs.FacesShareDialog;
import com.telvero.museloopgeneric.views.dialogs.TelveroAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** Plays the faces game of the sample museum (p1/g2/faces1) on Robolectric's camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacesTest.PhotoCamera.class)
public class FacesTest {
    /** Takes a picture as a device does: the preview stops and a 200 x 150 JPEG arrives (the stock shadow sends none). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /** Set by a test for the next picture: it throws, as a camera that is gone does. */
        static boolean sGone;
        /** Set by a test for the next picture: its bytes are no image. */
        static boolean sUnreadable;

        /**
         * Robolectric fills this with the Camera being shadowed; it is stopped here and handed
         * back to the jpeg callback.
         */
        @RealObject
        Camera mCamera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // One-shot flag: it is cleared before throwing, so only the next picture fails and the
            // retry after a pause works.
            if (sGone) {
                sGone = false;
                throw new RuntimeException("camera is gone");
            }
            // The preview stops before any callback, as on a device, which is why the tests see
            // isPreviewing() go false after a picture.
            mCamera.stopPreview();
            if (sUnreadable) {
                sUnreadable = false;
                // Three bytes that form no JPEG; once invalid image data is disallowed they decode
                // to nothing.
                jpeg.onPictureTaken(new byte[]{1, 2, 3}, mCamera);
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 200 x 150 bitmap compressed at quality 90 gives real JPEG bytes, whose width
            // the tests later read back from the saved file.
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), mCamera);
        }
    }

    /**
     * The folder where saved pictures are expected: Telvero inside the public Pictures directory.
     */
    private File mPictures;
    private ActivityController<GameActivity> mController;
    private GameActivity mActivity;
    /**
     * Root view of the fragment tagged "active_fragment", where the camera, take, retry and check
     * controls live.
     */
    private View mGame;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signInAnonymously();
        TestSupport.launch();
        // Score checks expect exactly 100 or 200, so scores left over from other tests must not
        // count.
        UserStateManager.get().scoreManager.clearScores();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera 0 as front-facing so the game has a front camera to open.
        ShadowCamera.addCameraInfo(0, front);
        mPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Telvero");
    }

    @After
    public void tearDown() {
        // Runs after every test, so each test must have built mController.
        mController.pause().stop().destroy();
    }

    @Test
    public void pictureUnderTheMaskIsSavedRetakenAndContinued() throws Exception {
        play();
        ViewGroup preview = (ViewGroup) mGame.findViewById(R.id.camera_preview);
        CameraPreview cameraPreview = (CameraPreview) preview.getChildAt(0);
        ShadowCamera camera = Shadow.extract(ReflectionHelpers.getField(cameraPreview, "mCamera"));
        Bitmap mask = ((BitmapDrawable) ((ImageView) preview.getChildAt(1)).getDrawable()).getBitmap();
        // The mask over the preview has the same pixel size as the preview.
        assertEquals(cameraPreview.getPreviewSize(), new Point(mask.getWidth(), mask.getHeight()));
        assertTrue(camera.isPreviewing());

        File photo = takePicture();
        assertFalse(camera.isPreviewing());
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        // A JPEG starts with bytes 0xFF 0xD8; read low byte first they give 0xff | 0xd8 << 8 =
        // 0xd8ff.
        assertEquals(0xd8ff, (jpeg[0] & 0xff) | (jpeg[1] & 0xff) << 8);
        // A decoded width of 200 shows the file holds the shadow's picture.
        assertEquals(200, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        assertEquals(mPictures, photo.getParentFile());

        // Retry deletes the saved file and restarts the preview; the take button becomes clickable
        // again only later, hence the wait.
        mGame.findViewById(R.id.retry_button).performClick();
        assertFalse(photo.exists());
        assertTrue(camera.isPreviewing());
        TestSupport.waitUntil(() -> mGame.findViewById(R.id.take_picture).isClickable());

        Dialog dialog = checkPicture(takePicture());
        // Checking a picture alone scores 100.
        assertEquals(100, UserStateManager.get().scoreManager.score("faces1"));
        dialog.findViewById(R.id.button_continue).performClick();
        assertFalse(dialog.isShowing());
        assertNextStation();
    }

    @Test
    public void sharingHandsThePictureToTheChooserAndSavesTheBonus() throws Exception {
        play();
        File photo = takePicture();
        Dialog dialog = checkPicture(photo);
        dialog.findViewById(R.id.button_share).performClick();

        // Sharing starts a chooser that wraps an ACTION_SEND of the JPEG as a file URI.
        Intent chooser = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // the file:// stream is refused to apps targeting 24 or later
        assertTrue(mActivity.getApplicationInfo().targetSdkVersion < 24);

        // The chooser covers the game; it returns to onActivityResult before onResume.
        mController.pause().stop().restart();
        // The result arrives between restart and resume, the order in which a device returns from
        // the chooser.
        shadowOf(mActivity).receiveResult(chooser, Activity.RESULT_OK, null);
        mController.resume();
        TestSupport.waitUntil(() -> mActivity.isFinishing());
        // 100 for the picture plus 100 for sharing shows as a total of 200.
        assertEquals("200", ((TextView) dialog.findViewById(R.id.total_score)).getText().toString());
        assertEquals(200, UserStateManager.get().scoreManager.score("faces1"));
        assertNextStation();
    }

    /**
     * An unreadable picture shows the game_error toast and restarts the preview; a camera that
     * throws is replaced after a pause by a new CameraPreview whose camera previews again.
     */
    @Test
    public void aFailedPictureIsToldAndTheCameraComesBackAfterAPauseToo() {
        play();
        ViewGroup preview = (ViewGroup) mGame.findViewById(R.id.camera_preview);
        CameraPreview first = (CameraPreview) preview.getChildAt(0);
        ShadowCamera camera = Shadow.extract(ReflectionHelpers.getField(first, "mCamera"));
        PhotoCamera.sUnreadable = true;
        ShadowBitmapFactory.setAllowInvalidImageData(false); // bytes that are no image decode to nothing, as on a device
        mGame.findViewById(R.id.take_picture).performClick();
        String error = RuntimeEnvironment.getApplication().getString(R.string.game_error);
        TestSupport.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(camera.isPreviewing());

        // The second attempt waits until the take button accepts taps again.
        TestSupport.waitUntil(() -> mGame.findViewById(R.id.take_picture).isClickable());
        PhotoCamera.sGone = true;
        mGame.findViewById(R.id.take_picture).performClick();
        mController.pause().resume(); // the camera is let go while paused, and a new preview opens it again
        // The new preview must be a different view from the first one and shown on screen before
        // its camera is checked.
        TestSupport.waitUntil(() -> preview.getChildAt(0) != first && ((CameraPreview) preview.getChildAt(0)).isShown());
        CameraPreview second = (CameraPreview) preview.getChildAt(0);
        TestSupport.waitUntil(() -> ((ShadowCamera) Shadow.extract(ReflectionHelpers.getField(second, "mCamera"))).isPreviewing());
    }

    /**
     * When a rationale is due, the game shows an alert; tapping its button asks for both
     * permissions, and denying one of them ends the activity as cancelled.
     */
    @Test
    public void refusingThePermissionsAfterTheirRationaleLeavesTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        mController = Robolectric.buildActivity(GameActivity.class,
                GameActivity.getGameActivityIntent(app, "p1", "g2", "faces1")).setup();
        mActivity = mController.get();
        // Clearing earlier starts makes the next activity started for a result the permission
        // request.
        shadowOf(mActivity).clearNextStartedActivities();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TelveroAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();

        ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(2, request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").length);
        // Grants the camera (0 is PERMISSION_GRANTED) and denies storage (-1 is
        // PERMISSION_DENIED).
        shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, -1}));
        assertTrue(mActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mActivity).getResultCode());
    }

    /** Starts the game with both permissions granted and taps its instructions away. */
    private void play() {
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions already granted, neither a rationale nor a request appears.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mController = Robolectric.buildActivity(GameActivity.class,
                GameActivity.getGameActivityIntent(app, "p1", "g2", "faces1")).setup();
        mActivity = mController.get();
        ViewGroup wrapper = (ViewGroup) mActivity.findViewById(R.id.game_wrapper_layout);
        // A one-element array lets the lambda store the card it finds.
        View[] card = new View[1];
        TestSupport.waitUntil(() -> {
            for (int i = 0; i < wrapper.getChildCount(); i++) {
                // The instructions card is the SlidingView child of the wrapper that has a click
                // listener.
                if (wrapper.getChildAt(i) instanceof SlidingView && wrapper.getChildAt(i).hasOnClickListeners()) {
                    card[0] = wrapper.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        card[0].performClick();
        // The card is gone once it has left its parent, and only then is the game fragment in
        // place.
        TestSupport.waitUntil(() -> card[0].getParent() == null);
        mGame = mActivity.getFragmentManager().findFragmentByTag("active_fragment").getView();
        // Clears earlier starts so a later getNextStartedActivityForResult returns the share
        // chooser.
        shadowOf(mActivity).clearNextStartedActivities();
    }

    /** Taps the camera button and returns the picture once it is announced to the media scanner and retry/check are up. */
    private File takePicture() {
        // The reset makes the size check count only this picture's path.
        ShadowMediaScannerConnection.reset();
        mGame.findViewById(R.id.take_picture).performClick();
        TestSupport.waitUntil(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1
                && mGame.findViewById(R.id.check_button).isClickable());
        assertEquals("image/jpeg", ShadowMediaScannerConnection.getSavedMimeTypes().iterator().next());
        return new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
    }

    private Dialog checkPicture(File photo) {
        mGame.findViewById(R.id.check_button).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FacesShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Unlike retry, checking keeps the file on disk.
        assertTrue(photo.exists());
        return ShadowDialog.getLatestDialog();
    }

    private void assertNextStation() {
        // The activity finishes with RESULT_GOTO_NEXT and names faces1 as the station it leaves.
        TestSupport.waitUntil(() -> mActivity.isFinishing());
        assertEquals(GameActivity.RESULT_GOTO_NEXT, shadowOf(mActivity).getResultCode());
        assertEquals("faces1", shadowOf(mActivity).getResultIntent().getStringExtra("station_id"));
    }
}
