/*
 * Lets the user trace and cut a region out of the shared photo in Glob.bitmap, then writes the cut
 * result back into that same static field. onCreate starts loading an interstitial ad and calls
 * init. init reads the screen size into the static fields, finds the views and calls initImg,
 * which puts a stretched copy of the photo into a new CropingView and only then wires the cut and
 * reset buttons. A cut crops with feathering, reloads the saved result, sets RESULT_OK and
 * finishes; the feather dialog's two answers crop with or without feathering and open EditActivity
 * instead.
 */
package animation.couplephotosuit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import animation.couplephotosuit.other.CropingView;
import animation.couplephotosuit.other.Glob;
import animation.couplephotosuit.other.SomeView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CropActivity extends Activity {
    /**
     * Filled by init from the default display and read by initImg and by the cut and feather
     * listeners to size bitmaps. Being static, every instance of this screen shares the last
     * values written.
     */
    public static int screenWidth;
    public static int screenHeight;
    float heightratio = 0;
    boolean crop;
    AlertDialog featherDialog;
    AlertDialog.Builder featherDialogBuilder;
    Bitmap m_bitmap1;
    SomeView ivImg;
    int mode = 0;
    public static Bitmap bitmap1 = null;
    Bitmap image_bitmap;
    Bitmap bitmap2;
    File tempFile;
    InterstitialAd interstitialAd;
    Uri imageUri;
    private Bitmap previewBitmap;
    private Crop crop1;
    private ImageView cut;
    private CropingView cropingView;
    private RelativeLayout layout_crop;
    /**
     * Matched in onActivityResult: a REQUEST_CAMERA result rebuilds the crop view from the camera
     * file, while a SELECT_FILE result passes through with no action.
     */
    protected static final int REQUEST_CAMERA = 111;
    protected static final int SELECT_FILE = 222;
    public static ArrayList<Uri> mSelectedImages = new ArrayList<>();
    private ImageView backbtn;
    private ImageView reset;
    LinearLayout llFirst;
    RelativeLayout lout_croview;
    private ImageView mDrawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropping_image);
        LoadFBInterestial();
        ImageView btnClose = (ImageView) this.findViewById(R.id.close_zoom_pan);
        btnClose.setOnClickListener(new CloseButtonListener(btnClose));
        // init is what looks up backbtn, so it has to run before the next line sets its listener,
        // or that call would hit a null field.
        init();

        backbtn.setOnClickListener(new BackClickListener());
        mSelectedImages.clear();
    }

    /**
     * Replaces the interstitialAd field with a new ad for the unit id in R.string.interstitial_fb
     * and starts loading it. Every listener callback is empty, so load errors, clicks and
     * dismissal have no effect here.
     */
    private void LoadFBInterestial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only once it has finished loading, and otherwise does nothing. After a show, a
     * fresh ad is built and starts loading for the next call.
     */
    private void showFBInterestial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            LoadFBInterestial();
        }
    }

    /**
     * The screen size is read before initImg because initImg scales the photo to screenWidth and
     * screenHeight.
     */
    public void init() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        llFirst = (LinearLayout) findViewById(R.id.llFirst);
        lout_croview = (RelativeLayout) findViewById(R.id.lout_croview);
        ivImg = (SomeView) this.findViewById(R.id.ivImg);
        crop1 = ivImg.getCrop();
        layout_crop = (RelativeLayout) this.findViewById(R.id.crop);
        cut = (ImageView) this.findViewById(R.id.cut);
        reset = (ImageView) this.findViewById(R.id.reset);
        backbtn = (ImageView) this.findViewById(R.id.backbtn);
        initImg();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.featherDialogBuilder = new AlertDialog.Builder(this);
        } else {
            this.featherDialogBuilder = new AlertDialog.Builder(this);
        }
        this.featherDialogBuilder.setTitle("Feather");
        this.featherDialogBuilder.setMessage("Do you want to apply feather effect ?");
        this.featherDialogBuilder.setPositiveButton("Yes", new FeatherYesListener(this))
                .setNegativeButton("No", new FeatherNoListener(this));
        // Yes and No both crop and open EditActivity on success, and both dismiss this dialog
        // whether or not the crop worked.
        this.featherDialog = this.featherDialogBuilder.create();
    }

    public void initImg() {
        mDrawingView = (ImageView) findViewById(R.id.drawing);
        System.gc();
        try {
            // Stretches the photo to the full width and to screenHeight minus screenHeight/4.5,
            // without keeping its aspect ratio. On a 1080x1920 screen: 1920 - 426.67 = 1493.33,
            // cast to 1493, so the copy is 1080x1493. A missing Glob.bitmap throws here and lands
            // in the catch.
            bitmap2 = Bitmap.createScaledBitmap(Glob.bitmap, screenWidth, (int) (screenHeight - screenHeight / 4.5), true);
            cropingView = new CropingView(this);
            cropingView.setBitmap(bitmap2);
            // Calling initImg again adds another crop view on top of this one rather than
            // replacing it.
            layout_crop.addView(cropingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            // Without a photo there is nothing to cut, so the screen closes before cut and reset
            // are given to a crop view that was never made.
            MDToast.makeText(this, "Could not open the photo", MDToast.LENGTH_SHORT, 3).show();
            finish();
            return;
        }
        cut.setOnClickListener(new CutClickListener());
        reset.setOnClickListener(new ResetClickListener());
        // The shared gallery list is emptied before Glob.listAllImages is called on the folder
        // named by Glob.Edit_Folder_name under the external storage root.
        Glob.IMAGEALLARY.clear();
        Glob.listAllImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Fits a bitmap to maxWidth by maxHeight, choosing the branch by the shape of the limits, not
     * of the image. Example: a 200x400 image with 800x600 limits has ratioMax 1.33, so the width
     * becomes 600*0.5 = 300, giving 300x600. A 400x200 image with 300x600 limits gets a height of
     * 300/2 = 150, giving 300x150. Zero or negative limits return the image unchanged.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > 1) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Searches the external storage root for temp.jpg. If no file has that name,
                // tempFile is left pointing at the root directory itself.
                tempFile = new File(Environment.getExternalStorageDirectory().toString());
                for (File temp : tempFile.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        tempFile = temp;
                        break;
                    }
                }
                // Maps EXIF orientation to degrees; any other tag value, or an unreadable EXIF
                // block, keeps 0.
                int orientation = 0;
                try {
                    ExifInterface exif = new ExifInterface(tempFile.getAbsolutePath());
                    int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (rotation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            orientation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            orientation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            orientation = 270;
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    m_bitmap1 = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                    // The width is fixed at 500 and the height keeps the photo's ratio: a
                    // 4000x3000 shot becomes 500 x (3000 * 500/4000) = 500x375.
                    m_bitmap1 = Bitmap.createScaledBitmap(m_bitmap1, 500, (int) (m_bitmap1.getHeight() * (500.0 / m_bitmap1.getWidth())), true);
                    Matrix m = new Matrix();
                    m.postRotate(orientation);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
                    // Rebuilds the crop view from Glob.bitmap and rebinds cut and reset.
                    initImg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode != SELECT_FILE) {
                // A result for request 2 that carries no data closes this screen with RESULT_OK.
                if (requestCode == 2 && data == null) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, so the caller gets RESULT_CANCELED unless setResult ran
        // earlier.
        finish();
    }

    class CloseButtonListener implements android.view.View.OnClickListener {
        final ImageView btnClose;

        CloseButtonListener(ImageView imageButton) {
            btnClose = imageButton;
        }

        @Override
        public void onClick(View arg0) {
            btnClose.setVisibility(View.GONE);
        }
    }

    public interface Crop {
        void crop();
    }

    class ResetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            cropingView.resetBitmap();
        }
    }

    class CutClickListener implements View.OnClickListener {
        CutClickListener() {
        }

        @Override
        public void onClick(View arg0) {
            // An empty path from getP means nothing was traced, so the user is told to select an
            // area and the screen stays open.
            if (cropingView.getP().isEmpty()) {
                MDToast mdToast = MDToast.makeText(CropActivity.this, "Please select area to crop", MDToast.LENGTH_SHORT, 3);
                mdToast.show();
            } else {
                // The cut button always asks for feathering; only the dialog's No answer turns it
                // off.
                cropingView.setFeater(true);
                image_bitmap = cropingView.cropBitmap();
                // A null crop leaves the screen open with no message.
                if (image_bitmap != null) {
                    // The result is read back from the file at cropingView.getUrl rather than
                    // taken from image_bitmap. It is then squeezed to a square half the screen
                    // width, so a 1080-wide screen gives 540x540 whatever the cut's shape.
                    Glob.bitmap = BitmapFactory.decodeFile(cropingView.getUrl());
                    Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, screenWidth / 2, screenWidth / 2, true);
                    setResult(RESULT_OK);
                    showFBInterestial();
                    finish();
                }
            }
        }
    }

    /**
     * Dialog Yes crops with feathering, opens EditActivity and stores the saved cut, scaled to a
     * half-width square, in Glob.bitmap before closing.
     */
    class FeatherYesListener implements android.content.DialogInterface.OnClickListener {
        final CropActivity activity;

        FeatherYesListener(CropActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface arg0, int arg1) {
            activity.cropingView.setFeater(true);
            activity.image_bitmap = activity.cropingView.cropBitmap();
            if (activity.image_bitmap != null) {
                Intent mainpage = new Intent(activity.getApplicationContext(), EditActivity.class);
                activity.startActivity(mainpage);
                Glob.bitmap = BitmapFactory.decodeFile(activity.cropingView.getUrl());
                Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, screenWidth / 2, screenWidth / 2, true);
                activity.finish();
            }
            // This runs whether or not the crop succeeded, so a failed crop leaves the user on the
            // crop screen.
            activity.featherDialog.dismiss();
        }
    }

    /**
     * Dialog No follows the same steps as Yes, but with feathering turned off.
     */
    class FeatherNoListener implements android.content.DialogInterface.OnClickListener {
        final CropActivity activity;

        FeatherNoListener(CropActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface arg0, int arg1) {
            activity.cropingView.setFeater(false);
            activity.image_bitmap = activity.cropingView.cropBitmap();
            if (activity.image_bitmap != null) {
                Intent mainpage = new Intent(activity.getApplicationContext(), EditActivity.class);
                activity.startActivity(mainpage);
                Glob.bitmap = BitmapFactory.decodeFile(activity.cropingView.getUrl());
                Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, screenWidth / 2, screenWidth / 2, true);
                activity.finish();
            }
            activity.featherDialog.dismiss();
        }
    }

    /**
     * The on-screen back button closes the screen without a result, the same as the system back
     * key.
     */
    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }

}
