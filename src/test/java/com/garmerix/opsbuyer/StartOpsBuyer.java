/*
 * Runs the launcher activity Main under Robolectric with native graphics. It sets only BASE_URL in
 * the preferences, pointing at a server process started from the default data file. It then starts
 * whatever activity Main started, draws that activity's window into target/start/login.png and
 * prints its visible texts. The server process is closed in finally, even if a step throws.
 */
package com.garmerix.opsbuyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the app in its host, Robolectric, against the stand-in
 * buyer server, from the launcher activity past the splash to the login screen; writes a
 * screenshot and prints the texts that the screen shows. Not part of the unit test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartOpsBuyer {

    @Test
    public void start() throws Exception {
        BuyerServer server = new BuyerServer("stubs/buyer_data.json");
        try {
            Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit()
                    .putString("BASE_URL", server.restUrl()).commit();
            System.out.println("buyer server: " + server.restUrl());

            Main main = Robolectric.buildActivity(Main.class).setup().get();
            // The splashtime string is read as milliseconds. Advancing the looper by that much
            // runs anything Main posted with that delay before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(main.getString(R.string.splashtime))));
            Intent next = shadowOf(main).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Runs the tasks posted during setup, so the screen is drawn in its settled state.
            shadowOf(Looper.getMainLooper()).idle();

            View decor = screen.getWindow().getDecorView();
            // At xhdpi the 360 by 640 dp screen is 720 by 1280 pixels, and the bitmap takes the
            // decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start/login.png");
            png.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(png);
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            System.out.println("screen: " + screen.getClass().getSimpleName() + " (screenshot " + png.getPath() + ")");
            printTexts(decor);
        } finally {
            server.close();
        }
    }

    /**
     * Walks the view tree depth first, printing each TextView's text. A view that is INVISIBLE or
     * GONE is skipped together with everything below it.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // When the text is empty, the hint is printed in brackets instead. When the hint is
            // missing too, nothing is printed. An empty EditText with a hint prints as "  field ["
            // + hint + "]".
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + (view instanceof EditText ? "field " : "") + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
