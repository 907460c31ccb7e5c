package animation.couplephotosuit.other;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared between the editor and the two crop screens.
 */
public class Glob {
    /**
     * The first and second photo: the editor puts each picked photo here, and its crop screen
     * replaces it with the cut.
     */
    public static Bitmap bitmap;
    public static Bitmap bitmap2;
    /**
     * Paths of the images in the app's folder on external storage.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
    public static String Edit_Folder_name = "PhotoSuit";

    /**
     * Adds the paths of the image files in folder to IMAGEALLARY. A missing folder adds nothing.
     */
    public static void listAllImages(File folder) {
        File[] files = folder.listFiles();
        // null for a missing folder, a non-directory or a read error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lowercased, so names like b.JPG match. Calls append without clearing, so listing one
            // folder twice adds its paths twice.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                IMAGEALLARY.add(file.getAbsolutePath());
            }
        }
    }
}
