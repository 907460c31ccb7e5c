package animation.couplephotosuit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the launcher, EditActivity, saves its drawn window to target/launch.png and
 * prints the ids of the views that show. Run by name (mvn test -Dtest=Launch), not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // setup() has laid the window out; a zero width or height here would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printShown(window);
    }

    static void printShown(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Only the app's own ids, whose top byte is 0x7f, have entry names worth printing;
        // View.NO_ID (-1) and framework ids are skipped.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
