/*
 * Robolectric tests of the photo path from the editor through the picker and either crop screen,
 * of CropingView's cut itself, and of Glob.listAllImages. The helpers build an opaque
 * single-colour photo, find the CropingView inside a crop screen's layout, answer the editor's
 * picker with a file uri and drive the crop screen that then opens. Because Glob's bitmaps and
 * image list are static, tests set or clear them before relying on them.
 */
package animation.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import animation.couplephotosuit.other.CropingView;
import animation.couplephotosuit.other.Glob;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    private static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One opaque colour, so any transparency in a cut comes from the trace mask alone.
        photo.eraseColor(Color.rgb(30, 140, 60));
        return photo;
    }

    private static CropingView cropingView(Activity crop) {
        // The CropingView is the first child of the layout's crop container.
        return (CropingView) ((ViewGroup) crop.findViewById(R.id.crop)).getChildAt(0);
    }

    /** Photo 1 or 2 from the editor: pick file, then use the crop screen that opens. */
    private static <T extends Activity> T pick(EditActivity editor, int button, File file, Class<T> screen, Ui.Use<T> use) throws Exception {
        editor.findViewById(button).performClick();
        // The picker intent is checked, then answered with the file's uri, which runs the editor's
        // onActivityResult.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return Ui.answer(editor, screen, use);
    }

    /** Pick a PNG, trace a diamond on the crop screen, cut. */
    private static void cutPhoto(EditActivity editor, int button, Class<? extends Activity> screen) throws Exception {
        File png = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo(300, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity crop = pick(editor, button, png, screen, activity -> {
            // A diamond whose four points sit at the middle of each side of its bounds, so the
            // corners of those bounds fall outside it.
            Ui.trace(cropingView(activity), 160, 20, 300, 180, 160, 340, 20, 180);
            activity.findViewById(R.id.cut).performClick();
        });
        // Cutting closes the crop screen with RESULT_OK, which lets the editor fill the slot.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }

    private static void assertCut(Bitmap cut, ImageView slot) {
        assertEquals(160, cut.getWidth());
        assertEquals(160, cut.getHeight());
        // The middle lies inside the diamond, and pixels near the corners lie outside it.
        assertEquals(255, Color.alpha(cut.getPixel(80, 80)));
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertEquals(0, Color.alpha(cut.getPixel(157, 157)));
        // The slot shows the very bitmap held in Glob, not a copy.
        assertSame(cut, ((BitmapDrawable) slot.getDrawable()).getBitmap());
    }

    @Test
    public void photoOneIsCutAndShownInTheFirstSlot() throws Exception {
        EditActivity editor = Ui.editor();
        cutPhoto(editor, R.id.btn_photo1, CropActivity.class);
        assertCut(Glob.bitmap, editor.photo1);
    }

    @Test
    public void photoTwoIsCutAndShownInTheSecondSlot() throws Exception {
        EditActivity editor = Ui.editor();
        Bitmap first = photo(10, 10);
        // Glob.bitmap is set beforehand so the test can show that the second photo's path leaves
        // it and the first slot alone.
        Glob.bitmap = first;
        cutPhoto(editor, R.id.btn_photo2, CropActivity2.class);
        assertCut(Glob.bitmap2, editor.photo2);
        assertSame(first, Glob.bitmap);
        assertNull(editor.photo1.getDrawable());
    }

    @Test
    public void aFileThatIsNoPhotoClosesEitherCropScreen() throws Exception {
        EditActivity editor = Ui.editor();
        File notes = new File(editor.getCacheDir(), "notes.png");
        // Text bytes that BitmapFactory cannot decode, so each crop screen gets a null bitmap.
        Files.write(notes.toPath(), "not a photo".getBytes());
        Ui.Use<Activity> tapCutAndReset = activity -> {
            activity.findViewById(R.id.cut).performClick();
            activity.findViewById(R.id.reset).performClick();
        };
        for (Activity crop : new Activity[]{
                pick(editor, R.id.btn_photo1, notes, CropActivity.class, tapCutAndReset::with),
                pick(editor, R.id.btn_photo2, notes, CropActivity2.class, tapCutAndReset::with)}) {
            // Both screens close cancelled, so the editor never fills a slot.
            assertTrue(crop.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        }
        assertEquals("Could not open the photo", ShadowToast.getTextOfLatestToast());
        assertNull(editor.photo1.getDrawable());
        assertNull(editor.photo2.getDrawable());
    }

    @Test
    public void cutWithoutATraceAsksForOneAndResetClearsTheTrace() {
        Glob.bitmap = photo(300, 400);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        // With no trace, the cut only shows a toast and the screen stays open.
        crop.findViewById(R.id.cut).performClick();
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());

        Ui.trace(cropingView(crop), 10, 10, 100, 10, 100, 100);
        assertFalse(cropingView(crop).getP().isEmpty());
        crop.findViewById(R.id.reset).performClick();
        assertTrue(cropingView(crop).getP().isEmpty());
    }

    @Test
    public void featheredAndPlainCutsDifferAtTheEdge() {
        CropingView view = new CropingView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setBitmap(photo(100, 100));
        // With fewer than three points there is no area to enclose, so the cut is null.
        assertNull(view.cropBitmap());
        Ui.trace(view, 20, 20, 80, 20, 80, 80, 20, 80);
        view.setFeater(false);
        Bitmap plain = view.cropBitmap();
        assertNotNull(plain);
        // cropBitmap also wrote the PNG whose path getUrl returns.
        assertTrue(new File(view.getUrl()).isFile());
        view.setFeater(true);
        Bitmap feathered = view.cropBitmap();
        // A square from 20 to 80 gives 60 by 60 bounds. Column 0 lies on the square's left edge:
        // fully opaque when plain, but faded by the 8 pixel blur when feathered, while column 30,
        // thirty pixels in, stays opaque either way.
        assertEquals(60, plain.getWidth());
        assertEquals(255, Color.alpha(plain.getPixel(0, 30)));
        assertTrue(Color.alpha(feathered.getPixel(0, 30)) < 200);
        assertEquals(255, Color.alpha(feathered.getPixel(30, 30)));
    }

    @Test
    public void listAllImagesAddsTheImagesOfAFolder() throws Exception {
        File folder = Files.createTempDirectory("images").toFile();
        for (String name : new String[]{"a.png", "b.JPG", "c.jpeg", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        // The list is static and only appended to, so it is emptied first.
        Glob.IMAGEALLARY.clear();
        Glob.listAllImages(folder);
        // a.png, b.JPG and c.jpeg count, the uppercase extension being matched after lowercasing;
        // notes.txt does not.
        assertEquals(3, Glob.IMAGEALLARY.size());
        // A missing folder lists as null and adds nothing.
        Glob.listAllImages(new File(folder, "missing"));
        assertEquals(3, Glob.IMAGEALLARY.size());
    }
}
