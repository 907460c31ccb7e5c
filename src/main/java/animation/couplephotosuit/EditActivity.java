/*
 * Runs the editing screen: each button's onClick either opens another screen for a result or
 * changes what the canvas shows. A photo makes two round trips, the file picker and then a crop
 * screen, and its decoded bitmap travels through Glob.bitmap or Glob.bitmap2 rather than the
 * intent. The slot is filled only when the crop screen answers RESULT_OK. Text comes back as
 * intent extras from AddtextActivity and is rebuilt as an AutoResizeTextView row, and stickers
 * become ClipArt views that share one opacity bar and edit panel.
 */
package animation.couplephotosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import animation.couplephotosuit.other.Glob;
import animation.couplephotosuit.other.TextAssets;
import animation.couplephotosuit.sticker.AutoResizeTextView;
import animation.couplephotosuit.sticker.ClipArt;

import java.io.InputStream;

/**
 * The editor and launcher: the two cut-out photos, text and stickers on one canvas. The buttons
 * of activity_edit call onClick through android:onClick.
 */
public class EditActivity extends AppCompatActivity {

    /**
     * Each pick code has a matching crop code, so onActivityResult can tell which slot a result
     * belongs to at every step.
     */
    static final int PICK_PHOTO1 = 1;
    static final int PICK_PHOTO2 = 2;
    static final int CROP_PHOTO1 = 3;
    static final int CROP_PHOTO2 = 4;
    static final int ADD_TEXT = 5;
    /**
     * Height in pixels of one text row, used both for the row spacing in addText and as the size a
     * new text view starts from.
     */
    static final int TEXT_HEIGHT = 120;

    /**
     * Panels that ClipArt hides while its opacity panel is open.
     */
    public static View rlEffect, rl_bg, rv_sticker, toolPanel, relativelayout_background;

    RelativeLayout canvas;
    LinearLayout editPanel;
    SeekBar opacitySeekBar;
    ImageView photo1, photo2;
    int textCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        rlEffect = findViewById(R.id.rlEffect);
        rl_bg = findViewById(R.id.rl_bg);
        rv_sticker = findViewById(R.id.rv_sticker);
        toolPanel = findViewById(R.id.toolPanel);
        relativelayout_background = findViewById(R.id.relativelayout_background);
        canvas = (RelativeLayout) findViewById(R.id.canvas);
        editPanel = (LinearLayout) findViewById(R.id.editPanel);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_opacity);
        photo1 = (ImageView) findViewById(R.id.photo1);
        photo2 = (ImageView) findViewById(R.id.photo2);
    }

    /**
     * Dispatches by view id; the default branch casts any id not listed here to an ImageView,
     * taking it for a sticker of the strip.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_photo1: {
                pickPhoto(PICK_PHOTO1);
                break;
            }
            case R.id.btn_photo2: {
                pickPhoto(PICK_PHOTO2);
                break;
            }
            case R.id.btn_text: {
                startActivityForResult(new Intent(this, AddtextActivity.class), ADD_TEXT);
                break;
            }
            case R.id.btn_sticker: {
                rv_sticker.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.canvas: {
                // A tap on the canvas ends sticker editing.
                for (int i = 0; i < canvas.getChildCount(); i++) {
                    // Only ClipArt children lose their controls; photos and text views on the
                    // canvas are skipped.
                    if (canvas.getChildAt(i) instanceof ClipArt) {
                        ((ClipArt) canvas.getChildAt(i)).hideControls();
                    }
                }
                relativelayout_background.setVisibility(View.GONE);
                editPanel.setVisibility(View.GONE);
                rv_sticker.setVisibility(View.GONE);
                toolPanel.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                // A sticker of the strip. Each ClipArt gets its own copy of the drawable, so
                // fading or tinting one leaves the others alone.
                Drawable sticker = ((ImageView) view).getDrawable().getConstantState().newDrawable().mutate();
                ClipArt clipArt = new ClipArt(this, sticker, opacitySeekBar, editPanel);
                canvas.addView(clipArt);
                clipArt.setLocation();
            }
        }
    }

    /**
     * The request code is the only thing that tells the later result which slot the picked file is
     * for.
     */
    private void pickPhoto(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled answer stops here, so data is never read after a screen was backed out of,
        // and the slot or canvas stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PICK_PHOTO1:
            case PICK_PHOTO2: {
                // A stream that fails to open is printed and starts no crop screen; a file that
                // opens but is no image still starts one, with a null bitmap in Glob.
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    if (requestCode == PICK_PHOTO1) {
                        Glob.bitmap = BitmapFactory.decodeStream(in);
                        startActivityForResult(new Intent(this, CropActivity.class), CROP_PHOTO1);
                    } else {
                        Glob.bitmap2 = BitmapFactory.decodeStream(in);
                        startActivityForResult(new Intent(this, CropActivity2.class), CROP_PHOTO2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case CROP_PHOTO1: {
                photo1.setImageBitmap(Glob.bitmap);
                break;
            }
            case CROP_PHOTO2: {
                photo2.setImageBitmap(Glob.bitmap2);
                break;
            }
            case ADD_TEXT: {
                addText(data);
                break;
            }
        }
    }

    /**
     * Adds the text that AddtextActivity returned, styled as its preview was, in the row below the
     * text added before it, from the top again once the canvas is full.
     */
    private void addText(Intent data) {
        AutoResizeTextView text = new AutoResizeTextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TEXT_HEIGHT);
        // The row is textCount modulo the rows that fit: a 500 pixel canvas fits 500 / 120 = 4
        // rows, so texts 0 to 3 get top margins 0, 120, 240 and 360, and the fifth goes back to 0.
        // Math.max keeps the divisor at 1 when the canvas is under 120 pixels high or not yet laid
        // out, so every text then sits at the top.
        params.topMargin = TEXT_HEIGHT * (textCount++ % Math.max(1, canvas.getHeight() / TEXT_HEIGHT));
        canvas.addView(text, params);
        text.setGravity(Gravity.CENTER);
        text.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + TextAssets.styleFonts[data.getIntExtra("TEXT_TYPEFACE_POS", 0)]));
        text.setTextSize(TEXT_HEIGHT);
        text.setText(data.getStringExtra("TEXT"));
        text.setTextColor(data.getIntExtra("TEXT_COLOR", Color.BLACK));
        // A gradient wins over a pattern when both flags are set; with neither, only the solid
        // colour applies.
        if (data.getBooleanExtra("TEXT_SHADER_ENABLED", false)) {
            Shader shader = AddtextActivity.gradientShader(data.getIntExtra("TEXT_SHADER_POS", 0));
            // The view is moved to a software layer using its own paint before the gradient shader
            // is set on that paint.
            text.setLayerType(View.LAYER_TYPE_SOFTWARE, text.getPaint());
            text.getPaint().setShader(shader);
        } else if (data.getBooleanExtra("TEXT_PATTERN_ENABLED", false)) {
            // TEXT_PATTERN_POS indexes TextAssets.patterns, which AddtextActivity filled; the
            // pattern image is tiled in both directions across the text.
            int pattern = TextAssets.patterns.get(data.getIntExtra("TEXT_PATTERN_POS", 0)).getResId();
            text.getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), pattern), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }
}
