package com.dalralin.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: surefire runs it only when asked with -Dtest=StartApp): starts the
 * stub backend, then the app's launcher as the system would, follows the screens it opens, and
 * writes target/start/screen.png and screen.txt with the texts on the last screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final String LAUNCHER = "com.dalralin.android.SplashActivity";

    @Test
    public void start() throws Exception {
        TestBackend.start();
        TestFirebase.start();
        TestFacebook.start();
        // -Dstart.email=...: a user registered on the stub backend and saved as an earlier run would
        // have saved it, so the start logs it in and goes on to the main screen.
        String email = System.getProperty("start.email");
        if (email != null) {
            app.account.ApiClient.register(true, email, "secret1", null, null, 30);
            CuApplication.get().getPrefs().edit().putString("email", email).putString("password", "secret1").commit();
            app.di.SessionStore.getInstance().setUserId(email);
            app.di.SessionStore.getInstance().setPassword("secret1");
        }
        // The launcher, by name as the manifest gives it.
        Activity activity = launch(new Intent(Intent.ACTION_MAIN).setClassName(CuApplication.get(), LAUNCHER));
        System.out.println(shoot(activity, "screen"));
    }

    /** Writes target/start/NAME.png (the activity's window as drawn) and NAME.txt (its texts); returns the texts. */
    public static String shoot(Activity activity, String name) throws java.io.IOException {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder(activity.getClass().getName()).append('\n');
        collectTexts(root, texts);
        Files.write(new File(dir, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        return texts.toString();
    }

    /** Starts an activity, then each one it opens in turn, until none opens within a few seconds. */
    public static Activity launch(Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        while (true) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(CuApplication.get()).getNextStartedActivity();
                // The system's own screens (a permission request) have no component here.
                if (next != null && next.getComponent() == null) {
                    next = null;
                }
                if (next == null) {
                    Thread.sleep(50);
                }
            }
            if (next == null) {
                return activity;
            }
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(intent.getComponent().getClassName() + " is not in the build yet (see build-excluded.txt)", e);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
