package be.galvilia.swhc_android;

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
import java.net.Socket;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the club server stand-in (unless one answers on 8069), then
 * the app from its launcher activity under Robolectric, its host here; saves the first screen as
 * target/first-screen.png and prints its texts, then stops the server it started. Not a test:
 * `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Process server = null;
        try (Socket ignored = new Socket("127.0.0.1", 8069)) {
            System.out.println("club server: already answering on 127.0.0.1:8069");
        } catch (Exception e) {
            server = new ProcessBuilder("python3", "stubs/odoo/server.py").inheritIO().start();
            System.out.println("club server: stubs/odoo/server.py started on 127.0.0.1:8069");
        }
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File picture = new File("target/first-screen.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("first screen: " + picture.getAbsolutePath());
            printTexts(root);
        } finally {
            // Only the server started here is stopped; one that already answered is left alone.
            if (server != null) {
                server.destroy();
                server.waitFor();
                System.out.println("club server: stopped");
            }
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
