package animation.couplephotosuit.other;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * The fonts and patterns that the text screen offers.
 */
public class TextAssets {
    /**
     * File names under assets/style/. A position in this array is the TEXT_TYPEFACE_POS that the
     * text screen returns.
     */
    public static String[] styleFonts = {
            "DejaVuSansMono-Bold.ttf",
            "DejaVuSerif-Italic.ttf",
            "DejaVuSansMono-Oblique.ttf",
            "DejaVuSerifCondensed-Bold.ttf"};

    /**
     * Filled by AddtextActivity; a position in it is the TEXT_PATTERN_POS that it returns.
     */
    public static ArrayList<PatternItem> patterns = new ArrayList<>();

    /**
     * Decodes a drawable subsampled by the largest power of two that keeps it at least
     * reqWidth by reqHeight.
     */
    public static Bitmap decodeScaledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the size into outWidth and outHeight. It returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // For a 1000 by 800 drawable and 200 by 200 required: halving gives 500x400, then 250x200;
        // the next step, 125x100, is too small. sampleSize is 4 and the result is 250 by 200.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
