/*
 * Runs the same crop screen as CropActivity, but reads and writes Glob.bitmap2 and uses layout
 * activity_cropping_image2 with a SomeView2. onCreate loads an interstitial ad and calls init,
 * which must run first because it fills the static screen size and the view fields that initImg
 * and every listener read. initImg stretches Glob.bitmap2 into a new CropingView before binding
 * the cut and reset buttons. A successful cut replaces Glob.bitmap2 with the saved result scaled
 * to a square half the screen width, sets RESULT_OK and finishes; the feather dialog's answers
 * open EditActivity instead.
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
import animation.couplephotosuit.other.SomeView2;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CropActivity2 extends Activity {
    /**
     * Static values written by init and read when sizing bitmaps; they are shared with every other
     * instance of this screen.
     */
    public static int screenWidth;
    public static int screenHeight;
    float heightratio = 0;
    boolean crop;
    AlertDialog featherDialog;
    AlertDialog.Builder featherDialogBuilder;
    Bitmap m_bitmap1;
    SomeView2 ivImg;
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
     * Checked in onActivityResult: REQUEST_CAMERA rebuilds the crop view, and SELECT_FILE is let
     * through without any action.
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
        setContentView(R.layout.activity_cropping_image2);
        LoadFBInterestial();
        ImageView btnClose = (ImageView) this.findViewById(R.id.close_zoom_pan);
        btnClose.setOnClickListener(new CloseButtonListener(btnClose));
        init();

        // backbtn is only non-null after init has run on the line above.
        backbtn.setOnClickListener(new BackClickListener());
        mSelectedImages.clear();
    }

    /**
     * Builds a new ad for the unit id in R.string.interstitial_fb, stores it in interstitialAd and
     * starts loading. The listener callbacks are all empty, so a failed load is silent and is
     * never retried here.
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
     * Does nothing unless the current ad has loaded. After a show, the field is replaced by a
     * freshly loading ad.
     */
    private void showFBInterestial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            LoadFBInterestial();
        }
    }

    /**
     * initImg depends on screenWidth and screenHeight, so the display metrics are read before it
     * is called.
     */
    public void init() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        llFirst = (LinearLayout) findViewById(R.id.llFirst);
        lout_croview = (RelativeLayout) findViewById(R.id.lout_croview);
        ivImg = (SomeView2) this.findViewById(R.id.ivImg);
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
        // Both answers of this dialog crop and dismiss it, whether the crop returns a bitmap or
        // null.
        this.featherDialog = this.featherDialogBuilder.create();

    }

    public void initImg() {
        mDrawingView = (ImageView) findViewById(R.id.drawing);
        System.gc();
        try {
            // Fills the width and screenHeight minus screenHeight/4.5 without keeping the aspect
            // ratio. For a 720x1280 screen: 1280 - 284.44 = 995.56, cast to 995, giving 720x995. A
            // null Glob.bitmap2 throws here and ends in the catch.
            bitmap2 = Bitmap.createScaledBitmap(Glob.bitmap2, screenWidth, (int) (screenHeight - screenHeight / 4.5), true);
            cropingView = new CropingView(this);
            cropingView.setBitmap(bitmap2);
            // Every call to initImg adds one more crop view to layout_crop; earlier ones stay in
            // it.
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
        // Empties the shared gallery list, then calls Glob.listAllImages on the
        // Glob.Edit_Folder_name folder under the external storage root.
        Glob.IMAGEALLARY.clear();
        Glob.listAllImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Scales to fit maxWidth by maxHeight, branching on whether the limits are wider than tall.
     * With 800x600 limits and a 200x400 image, the width is 600*0.5 = 300, giving 300x600. With
     * 300x600 limits and a 400x200 image, the height is 300/2 = 150, giving 300x150. Non-positive
     * limits return the input unchanged.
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
                // Scans the external storage root for a file named temp.jpg; if none is found,
                // tempFile stays set to the root directory.
                tempFile = new File(Environment.getExternalStorageDirectory().toString());
                for (File temp : tempFile.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        tempFile = temp;
                        break;
                    }
                }
                // The degrees stay 0 for normal, mirrored or unknown orientation and when the EXIF
                // read fails.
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
                    // Fixes the width at 500 and keeps the ratio: a 3000x4000 photo becomes 500 x
                    // (4000 * 500/3000) = 500x666.
                    m_bitmap1 = Bitmap.createScaledBitmap(m_bitmap1, 500, (int) (m_bitmap1.getHeight() * (500.0 / m_bitmap1.getWidth())), true);
                    Matrix m = new Matrix();
                    m.postRotate(orientation);
                    // Has the media scanner index the camera file before the crop view is rebuilt
                    // from Glob.bitmap2.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
                    initImg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode != SELECT_FILE) {
                // Request 2 returning with no data ends this screen with RESULT_OK.
                if (requestCode == 2 && data == null) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller sees RESULT_CANCELED unless setResult already ran.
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
            // Nothing traced means an empty path, so a message is shown and no crop happens.
            if (cropingView.getP().isEmpty()) {
                MDToast mdToast = MDToast.makeText(CropActivity2.this, "Please select area to crop", MDToast.LENGTH_SHORT, 3);
                mdToast.show();
            } else {
                // Feathering is always on for the cut button.
                cropingView.setFeater(true);
                image_bitmap = cropingView.cropBitmap();
                // When cropBitmap gives null, the screen stays open and nothing is reported.
                if (image_bitmap != null) {
                    // Reloads the cut from the file the crop view saved at getUrl and forces it to
                    // a square of screenWidth/2: 720 wide gives 360x360 regardless of the cut's
                    // shape.
                    Glob.bitmap2 = BitmapFactory.decodeFile(cropingView.getUrl());
                    Glob.bitmap2 = Bitmap.createScaledBitmap(Glob.bitmap2, screenWidth / 2, screenWidth / 2, true);
                    setResult(RESULT_OK);
                    showFBInterestial();
                    finish();
                }
            }
        }
    }

    /**
     * Dialog Yes crops with feathering, starts EditActivity and stores the saved cut, as a
     * half-width square, in Glob.bitmap2, then closes.
     */
    class FeatherYesListener implements android.content.DialogInterface.OnClickListener {
        final CropActivity2 activity;

        FeatherYesListener(CropActivity2 activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface arg0, int arg1) {
            activity.cropingView.setFeater(true);
            activity.image_bitmap = activity.cropingView.cropBitmap();
            if (activity.image_bitmap != null) {
                Intent mainpage = new Intent(activity.getApplicationContext(), EditActivity.class);
                activity.startActivity(mainpage);
                Glob.bitmap2 = BitmapFactory.decodeFile(activity.cropingView.getUrl());
                Glob.bitmap2 = Bitmap.createScaledBitmap(Glob.bitmap2, screenWidth / 2, screenWidth / 2, true);
                activity.finish();
            }
            // The dialog is dismissed even after a failed crop, leaving the user on this screen.
            activity.featherDialog.dismiss();
        }
    }

    /**
     * Dialog No repeats the Yes steps with feathering off.
     */
    class FeatherNoListener implements android.content.DialogInterface.OnClickListener {
        final CropActivity2 activity;

        FeatherNoListener(CropActivity2 activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface arg0, int arg1) {
            activity.cropingView.setFeater(false);
            activity.image_bitmap = activity.cropingView.cropBitmap();
            if (activity.image_bitmap != null) {
                Intent mainpage = new Intent(activity.getApplicationContext(), EditActivity.class);
                activity.startActivity(mainpage);
                Glob.bitmap2 = BitmapFactory.decodeFile(activity.cropingView.getUrl());
                Glob.bitmap2 = Bitmap.createScaledBitmap(Glob.bitmap2, screenWidth / 2, screenWidth / 2, true);
                activity.finish();
            }
            activity.featherDialog.dismiss();
        }
    }

    /**
     * Closes the screen without a result, just like the system back key.
     */
    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }
}
