package com.telvero.museloopgeneric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvero.museloopgeneric.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would (not a test: the test run leaves this class out). Run it with
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the content stand-in on a free port, opens SplashActivity and follows the screens the app starts
 * until one waits for the user, printing each screen's texts and writing its picture to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Relative to the working directory.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        System.out.println("content server: " + TestSupport.startServer().baseUrl());
        SCREENS.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.telvero.museloopgeneric", SplashActivity.class.getName());
        for (int n = 1; intent != null; n++) {
            // The started intent must name its activity class, since Class.forName reads it from
            // the component.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the screen through create, start and resume.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            // Cleared so the loop ends unless this screen starts another one.
            intent = null;
            // The screen waits for the user when it starts nothing for 5 s.
            for (int i = 0; i < 100 && intent == null; i++) {
                // Moves the looper clock on by 50 ms; the sleep lets background threads progress
                // in real time too.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                intent = shadowOf(screen.get()).getNextStartedActivity();
            }
            show(n, screen.get());
            // Stopped, like a screen covered by the next one; destroyed only if it finished
            // itself.
            screen.pause().stop();
            if (screen.get().isFinishing()) {
                screen.destroy();
            }
        }
        System.out.println("waiting for the user; screens in " + SCREENS.getAbsolutePath());
    }

    private static void show(int n, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("screen " + n + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view must be laid out, since a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // e.g. target/screens/1-SplashActivity.png
        File file = new File(SCREENS, n + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    private static void printTexts(View view) {
        // Views that are not shown are skipped together with all their children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
