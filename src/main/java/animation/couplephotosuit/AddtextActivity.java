/*
 * Lets the user compose a text label and returns its text and styling to the calling screen. The
 * user types text in a dialog, then picks a font from a generated style strip, a solid color from
 * a generated palette, one of fourteen gradient buttons, or a tiled pattern, and each choice is
 * drawn at once on previewText. The fields textColor, typefacePos, shaderPos and patternPos, with
 * the flags shaderEnabled and patternEnabled, record the latest choices, and the Done button packs
 * them into the result Intent. Gradient and pattern exclude each other: choosing one clears the
 * other's flag, and a solid color clears both and removes the shader.
 */
package animation.couplephotosuit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import animation.couplephotosuit.other.PatternItem;
import animation.couplephotosuit.other.ColorPalette;
import animation.couplephotosuit.other.TextAssets;

/**
 * The activity is the click listener for every fixed control in the layout, and onClick dispatches
 * on the view id; the generated style, color and pattern items get their own listeners.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener{
    
    //BASIC
    Activity activity;
    /**
     * Closes the screen without setting a result, so the caller receives RESULT_CANCELED.
     */
    ImageView back;
    /**
     * Confirms the edit; its listener returns every text state field as Intent extras.
     */
    ImageView done;
    
    //TOP BUTTONS
    ImageView addTextButton, setStyleButton, setColorButton, setPatternButton;
    
    //SCROLL VIEWS
    HorizontalScrollView styleScrollView,colorScrollView,patternScrollView;
    
    //COLOR PLATTER
    LinearLayout colorPlatterLayout,multiColorPlatterLayout;
    /**
     * The fourteen gradient buttons, from rainbowColorButton to cyanLightGreenColorButton, map in
     * declaration order to gradient positions 0 to 13 in onClick.
     */
    ImageView backColorPlatterButton,backMultiColorPlatterButton,multiColorSelectButton,rainbowColorButton,
              yellowOrangeColorButton,redBlueColorButton,orangePinkColorButton,tealGreyColorButton,
              cyanBlueColorButton,yellowGreenColorButton,ltBlueGreenColorButton,dpOrangeBlueGreyColorButton,
              dpOrangePurpleColorButton,tealPinkColorButton,purpleOrangeColorButton,tealLightBlueColorButton,
              cyanLightGreenColorButton;
    
    //CONTENT
    EditText textInput;
    /**
     * The live preview; its Paint carries any gradient or pattern shader, and its current text is
     * what Done returns.
     */
    TextView previewText;
    
    //TEXT STATE
    int textColor, typefacePos;
    /**
     * Index into TextAssets.patterns of the last pattern tapped; it only describes the preview
     * while patternEnabled is true.
     */
    int patternPos = 0;
    /**
     * True while a gradient shader is on the preview; applyGradient draws nothing while it is
     * false, so callers must set it first.
     */
    boolean shaderEnabled = false;
    /**
     * True while a pattern shader is on the preview; set by a pattern tap and cleared by a
     * gradient or a solid color.
     */
    boolean patternEnabled = false;
    /**
     * Gradient position 0 to 13 last chosen; it only describes the preview while shaderEnabled is
     * true.
     */
    int shaderPos = 0;
    /**
     * Text last confirmed in the dialog; a pattern tap restores the preview to it, and it is
     * "hello" until the user confirms some text.
     */
    String currentText = "hello";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        
        // initViews must run first: initState reads previewText's color and the list builders add
        // their rows to the scroll views it looks up.
        initViews();
        activity = this;
        initState();
        setupStyleList();
        setupColorList();
        // Patterns are loaded before setupPatternList, which builds one thumbnail per list entry;
        // an empty list would give an empty strip.
        initPatternData();
        setupPatternList();
        
        
        // BACK BUTTON
        back = (ImageView)findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(); //close the activity
            }
        });
        
        // DONE BUTTON
        done = (ImageView) findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The receiver must read the two flags to know whether TEXT_COLOR, the gradient
                 // or the pattern applies. Example: after a solid color and then gradient 3,
                 // TEXT_COLOR still holds that color while TEXT_SHADER_ENABLED is true and
                 // TEXT_SHADER_POS is 3.
                 Intent textdetails = new Intent();
                 textdetails.putExtra("TEXT",previewText.getText().toString());
                 textdetails.putExtra("TEXT_COLOR",textColor);
                 textdetails.putExtra("TEXT_TYPEFACE_POS",typefacePos);
                 textdetails.putExtra("TEXT_PATTERN_POS",patternPos);
                 textdetails.putExtra("TEXT_PATTERN_ENABLED",patternEnabled);
                 textdetails.putExtra("TEXT_SHADER_POS",shaderPos);
                 textdetails.putExtra("TEXT_SHADER_ENABLED",shaderEnabled);
                 // RESULT_OK is set only on this path; back and the close button finish without a
                 // result.
                 setResult(Activity.RESULT_OK,textdetails);
                 finish();
            }
        });
        
        // The preview starts in font 0, matching typefacePos, which keeps its default of 0 until a
        // style is tapped.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(),"style/" + TextAssets.styleFonts[0]));
        
    }

    //INITIALIZE VIEWS OF ACTIVITY
    private void initViews() 
    {
        // Looks up every fixed control and routes its clicks to this activity's onClick; the
        // generated list items are wired separately in the setup methods.
        colorPlatterLayout = (LinearLayout) findViewById(R.id.layout_colorplatteADDTEXT);
        multiColorPlatterLayout = (LinearLayout) findViewById(R.id.layout_multicolorplatteADDTEXT);
        
        backColorPlatterButton = (ImageView) findViewById(R.id.btn_backcolorplatterADDTEXT);
        backMultiColorPlatterButton = (ImageView) findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multiColorSelectButton = (ImageView) findViewById(R.id.btn_multicolorcolorselectADDTEXT);
        rainbowColorButton = (ImageView) findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeColorButton = (ImageView) findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueColorButton = (ImageView) findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkColorButton = (ImageView) findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyColorButton = (ImageView) findViewById(R.id.btn_tealgreycolorADDTEXT);
        cyanBlueColorButton = (ImageView) findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenColorButton = (ImageView) findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenColorButton = (ImageView) findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        dpOrangeBlueGreyColorButton = (ImageView) findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        dpOrangePurpleColorButton = (ImageView) findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkColorButton = (ImageView) findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeColorButton = (ImageView) findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueColorButton = (ImageView) findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenColorButton = (ImageView) findViewById(R.id.btn_cyanlightgreencolorADDTEXT);
        
        rainbowColorButton.setOnClickListener(this);
        yellowOrangeColorButton.setOnClickListener(this);
        redBlueColorButton.setOnClickListener(this);
        orangePinkColorButton.setOnClickListener(this);
        tealGreyColorButton.setOnClickListener(this);
        cyanBlueColorButton.setOnClickListener(this);
        yellowGreenColorButton.setOnClickListener(this);
        ltBlueGreenColorButton.setOnClickListener(this);
        dpOrangeBlueGreyColorButton.setOnClickListener(this);
        dpOrangePurpleColorButton.setOnClickListener(this);
        tealPinkColorButton.setOnClickListener(this);
        purpleOrangeColorButton.setOnClickListener(this);
        tealLightBlueColorButton.setOnClickListener(this);
        cyanLightGreenColorButton.setOnClickListener(this);
        
        addTextButton = (ImageView) findViewById(R.id.btn_addnewtext);
        setStyleButton = (ImageView) findViewById(R.id.btn_setstyletext);
        setColorButton = (ImageView) findViewById(R.id.btn_setcolortext);
        setPatternButton = (ImageView) findViewById(R.id.btn_setpatterntext);
        previewText = (TextView) findViewById(R.id.txt_previewtext);
        patternScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_pattern);
        colorScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_color);
        styleScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_style);
        
        addTextButton.setOnClickListener(this);
        setStyleButton.setOnClickListener(this);
        setColorButton.setOnClickListener(this);
        setPatternButton.setOnClickListener(this);
        backColorPlatterButton.setOnClickListener(this);
        backMultiColorPlatterButton.setOnClickListener(this);
        multiColorSelectButton.setOnClickListener(this);
    }

    //INITIALIZE STATE OF ACTIVITY
    private void initState() {
        // Seeds textColor with the layout's own text color, so Done returns that color when no
        // palette color was tapped.
        textColor = previewText.getCurrentTextColor();
    }

    @Override
    public void onClick(View view) {
        // Each panel button shows its own panel and hides the others, or hides them all when its
        // panel is already open; each gradient button records its position and draws it.
        switch (view.getId())
        {
            case R.id.btn_backcolorplatterADDTEXT:
            {
                colorPlatterLayout.setVisibility(View.GONE);
                break;
            }    
            case R.id.btn_multicolorcolorselectADDTEXT:
            {
                // Switches to the gradient palette only from the solid palette, so a tap while the
                // solid palette is hidden does nothing.
                if(colorPlatterLayout.getVisibility()==View.VISIBLE)
                {
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.VISIBLE);
                }
                break;
            }    
            case R.id.btn_backmulticolorplatterADDTEXT:
            {
                // Returns to the solid palette only while the gradient palette is showing.
                if(multiColorPlatterLayout.getVisibility()==View.VISIBLE)
                {
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.VISIBLE);
                }
                break;
            }    
            case R.id.btn_addnewtext:
            {
                showAddTextDialog();
                break;
            }    
            case R.id.btn_setcolortext:
            {
                // Toggles on the solid palette's current visibility; both branches hide the style
                // and pattern strips.
                if(colorPlatterLayout.getVisibility()==View.GONE)
                {
                    colorPlatterLayout.setVisibility(View.VISIBLE);
                    patternScrollView.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                }
                else
                {
                    colorPlatterLayout.setVisibility(View.GONE);
                    patternScrollView.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                }
                break;
            }    
            case R.id.btn_setstyletext:
            {
                // Opening the style strip closes every other panel; tapping again while it is open
                // closes all of them.
                if(styleScrollView.getVisibility()==View.GONE)
                {
                    patternScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.VISIBLE);
                }
                else
                {
                    styleScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    patternScrollView.setVisibility(View.GONE);
                }
                break;
            }    
            case R.id.btn_setpatterntext:
            {
                // Same toggle as the style button, with the pattern strip as the panel kept open.
                if(patternScrollView.getVisibility()==View.GONE)
                {
                    patternScrollView.setVisibility(View.VISIBLE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                }
                else
                {
                    patternScrollView.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.btn_rainbowcolorADDTEXT:
            {
                // The flag must be set before applyGradient, which returns without drawing while
                // it is false; shaderPos and the argument must match so the returned extras
                // reproduce the preview.
                shaderEnabled = true;
                shaderPos = 0;
                applyGradient(0);
                break;
            }

            case R.id.btn_yelloworangecolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 1;
                applyGradient(1);
                break;
            }

            case R.id.btn_redbluecolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 2;
                applyGradient(2);
                break;
            }

            case R.id.btn_orangepinkcolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 3;
                applyGradient(3);
                break;
            }

            case R.id.btn_tealgreycolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 4;
                applyGradient(4);
                break;
            }

            case R.id.btn_cyanbluecolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 5;
                applyGradient(5);
                break;
            }

            case R.id.btn_yellowgreencolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 6;
                applyGradient(6);
                break;
            }

            case R.id.btn_ltbluegreencolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 7;
                applyGradient(7);
                break;
            }

            case R.id.btn_dporangebluegreycolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 8;
                applyGradient(8);
                break;
            }

            case R.id.btn_dporangepurplecolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 9;
                applyGradient(9);
                break;
            }

            case R.id.btn_tealpinkcolorADDTEXT:
            {   shaderEnabled = true;
                shaderPos = 10;
                applyGradient(10);
                break;
            }

            case R.id.btn_purpleorangecolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 11;
                applyGradient(11);
                break;
            }

            case R.id.btn_teallightbluecolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 12;
                applyGradient(12);
                break;
            }

            case R.id.btn_cyanlightgreencolorADDTEXT:
            {
                shaderEnabled = true;
                shaderPos = 13;
                applyGradient(13);
                break;
            }
    }
    
        
    }

    //SETUP STYLE LIST
    private void setupStyleList() 
    {
       try
       {
           // The row is built off-screen and joins the scroll view only after the loop, so a font
           // that fails to load ends up in the catch with no style strip shown at all.
           LinearLayout mainlayout = new LinearLayout(this);
           mainlayout.setOrientation(LinearLayout.HORIZONTAL);
           mainlayout.setGravity(Gravity.CENTER);

           for (int i=0;i< TextAssets.styleFonts.length;i++)
           {
               TextView temp = new TextView(this);
               mainlayout.addView(temp);
               // Each entry shows the word Style in font i, so the strip previews every font in
               // TextAssets.styleFonts.
               temp.setText("Style");
               temp.setTextColor(Color.BLACK);
               temp.setTextSize(24);
               temp.setTypeface(Typeface.createFromAsset(getAssets(),"style/" + TextAssets.styleFonts[i]));
               temp.setPadding(20,8, 20, 8);
               mainlayout.setBackgroundColor(Color.parseColor("#bcbcbc"));
               temp.setLayoutParams(new LinearLayout.LayoutParams(
                       ViewGroup.LayoutParams.MATCH_PARENT,
                       ViewGroup.LayoutParams.WRAP_CONTENT));

               // Copies i into a final local so each listener keeps its own entry's index;
               // typefacePos then holds the index Done returns.
               final int finalI = i;
               temp.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) 
                   {
                       typefacePos = finalI;
                       previewText.setTypeface(Typeface.createFromAsset(getAssets(),"style/" + TextAssets.styleFonts[finalI]));
                   }
               });
           }
           // A HorizontalScrollView takes only one direct child, so running this setup a second
           // time would throw into the catch.
           styleScrollView.addView(mainlayout);
       }
       catch (Exception e) 
       {
           e.printStackTrace();
       }
    }

    //SET UP COLOR LIST
    private void setupColorList() 
    {
        try
        {
            // No strip is built when the palette is empty.
            if(!ColorPalette.getColors().isEmpty())
            {
                LinearLayout mainLinearLayout = new LinearLayout(this);
                mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                for(int i=0;i< ColorPalette.getColors().size();i++)
                {
                    ImageView colorCircle = new ImageView(this);
                    // The view's id is its palette index, and its tag holds the color int that
                    // ColorClickListener reads back.
                    colorCircle.setId(i);
                    colorCircle.setTag(ColorPalette.getColors().get(i));
                    colorCircle.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    colorCircle.setImageResource(R.drawable.img_color);
                    // MULTIPLY tints the shared img_color drawable by the palette color, so each
                    // circle shows its own color.
                    colorCircle.setColorFilter(new PorterDuffColorFilter(ColorPalette.getColors().get(i), PorterDuff.Mode.MULTIPLY));

                    mainLinearLayout.addView(colorCircle);
                    colorCircle.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

                    colorCircle.setOnClickListener(new ColorClickListener(this));
                }
                colorScrollView.addView(mainLinearLayout);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the color from the tapped circle's tag and applies it as a solid color; the tag must
     * be an Integer for the cast to int to succeed.
     */
    class ColorClickListener implements View.OnClickListener
    {
        final AddtextActivity	activity;
        
        ColorClickListener(AddtextActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) 
        {
            activity.applyTextColor((int)view.getTag());
        }
    }

    /**
     * Applies a solid color. When a gradient or pattern shader is active it is removed from the
     * paint first and both flags are cleared, since a Paint shader is drawn instead of the paint
     * color; textColor is updated in either case.
     */
    private void applyTextColor(int color) 
    {
       try
       {
           if(shaderEnabled || patternEnabled)
           {
               previewText.getPaint().setShader(null);
               previewText.setTextColor(color);
               textColor = color;
               shaderEnabled = false;
               patternEnabled = false;
           }
           else
           {
               previewText.setTextColor(color);
               textColor = color;
           }
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
    }

    //SETUP THE PATTERN LIST 
    private void setupPatternList() 
    {
        try
        {
            // As with the style strip, the row joins the scroll view only after every thumbnail
            // loads, so one failing resource leaves the strip empty.
            LinearLayout mainLinearLayout = new LinearLayout(this);
            mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            for(int i=0;i<TextAssets.patterns.size();i++)
            {
                ImageView pattern = new ImageView(this);
                pattern.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Thumbnails are requested at 90 by 90 from TextAssets.decodeScaledBitmap and sit
                // in 100 by 100 cells; a tap decodes the full resource for the shader instead.
                pattern.setImageBitmap(TextAssets.decodeScaledBitmap(getResources(),TextAssets.patterns.get(i).getResId(), 90, 90));

                mainLinearLayout.addView(pattern);
                pattern.setLayoutParams(new LinearLayout.LayoutParams(
                        100,
                        100));

                final int finalI = i;
                pattern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) 
                    {
                        // Restores the preview to currentText, the last text confirmed in the
                        // dialog, before the pattern goes on its paint.
                        setPreviewText(previewText.getText().toString());
                        previewText.setText(currentText);
                        
						// REPEAT on both axes tiles the pattern bitmap across the glyphs, so text
						// larger than one tile keeps the texture.
						previewText.getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),TextAssets.patterns.get(finalI).getResId()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                        patternPos = finalI;
                        patternEnabled = true;
                        // A pattern replaces any gradient, so shaderEnabled is cleared and Done
                        // reports the pattern alone.
                        shaderEnabled = false;
                    }
                });
            }
            patternScrollView.addView(mainLinearLayout);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish(); //close the activity
    }

    //INITIALIZE THE PATTERN DATA
    private void initPatternData() 
    {
        try
        {
            // Fills the shared TextAssets.patterns only when it is empty, so reopening the
            // activity keeps the 52 entries instead of appending duplicates; the order here fixes
            // the indices stored in patternPos.
            if(TextAssets.patterns.isEmpty())
            {
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern1));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern2));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern3));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern4));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern5));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern6));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern7));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern8));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern9));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern10));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern11));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern12));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern13));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern14));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern15));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern16));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern17));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern18));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern19));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern20));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern21));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern22));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern23));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern24));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern25));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern26));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern27));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern28));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern29));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern30));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern31));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern32));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern33));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern34));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern35));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern36));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern37));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern38));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern39));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern40));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern41));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern42));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern43));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern44));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern45));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern46));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern47));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern48));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern49));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern50));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern51));
                TextAssets.patterns.add(new PatternItem(R.drawable.pattern52));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the activity it was built with.
     */
    class BackClickListener implements View.OnClickListener
    {
        final AddtextActivity	activity;

        BackClickListener(AddtextActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
           activity.finish();
        }
    }
    
    //SHOW ADD TEXT DIALOG
    private void showAddTextDialog() 
    {
        try
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Each call inflates a fresh field and points textInput at it, so OkClickListener
            // reads the field of the dialog now showing.
            View dialogView = inflater.inflate(R.layout.addtext_edittext,null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.AlertNativeStyle);
            dialog.setTitle("Add New Text");
            dialog.setView(dialogView);
            textInput = (EditText) dialogView.findViewById(R.id.edt_addtext);

            textInput.requestFocus();
            textInput.setHint("Enter Text");
            textInput.setTextColor(Color.parseColor("#4d6571"));

            /*implement the ok button*/
            dialog.setPositiveButton("OK", new OkClickListener(this));
            /*implement the cancel button*/
            dialog.setNegativeButton("CANCEL", new CancelClickListener(this));
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles OK: empty input asks again, otherwise the text goes to the preview and becomes
     * currentText.
     */
    class OkClickListener implements DialogInterface.OnClickListener
    {
        final AddtextActivity	activity;

        OkClickListener(AddtextActivity activity)
        {
            this.activity  = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i)
        {
            String text = activity.textInput.getText().toString();
            if(text.equals(""))
            {
                activity.textInput.setError("* Text Required");
                // An AlertDialog closes when its button is pressed, so a new dialog is opened to
                // ask for the text again.
                activity.showAddTextDialog();

            }
            else
            {
                activity.previewText.setText(text);
                // Keeping the text here lets a later pattern tap restore exactly this string.
                activity.currentText = text;
            }
        }
    }

    /**
     * Dismisses the dialog and leaves the preview and currentText unchanged.
     */
    class CancelClickListener implements DialogInterface.OnClickListener
    {
        final AddtextActivity	activity;

        CancelClickListener(AddtextActivity activity)
        {
            this.activity  = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i)
        {
            dialogInterface.dismiss();
        }
    }

    //SHADERS MATERIAL LISTENERS
    public void applyGradient(int position) 
    {
        try
        {

            // onClick sets shaderEnabled before every call, so the body runs for each gradient
            // button.
            if(shaderEnabled)
            {
                // The gradient replaces any pattern shader, so the pattern no longer applies.
                patternEnabled = false;
                Shader shader = gradientShader(position);
                // Draws the preview in a software layer using its own paint, on which the gradient
                // shader is then set.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                setPreviewText(previewText.getText().toString());
                previewText.getPaint().setShader(shader);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The gradient of button position 0..13 as the preview shows it. The editor draws the text
     * that it receives with the same shader.
     */
    static Shader gradientShader(int position)
    {
        // Starts empty; positions 0 to 13 each pick one ColorPalette gradient, getGradient1
        // through getGradient14, and any other position keeps the empty array.
        int colors[] = new int[0];
        if(position == 0)
        {
            colors = ColorPalette.getGradient1();
        }
        else if(position == 1)
        {
            colors = ColorPalette.getGradient2();
        }
        else if(position == 2)
        {
            colors = ColorPalette.getGradient3();
        }
        else if(position == 3)
        {
            colors = ColorPalette.getGradient4();
        }
        else if(position == 4)
        {
            colors = ColorPalette.getGradient5();
        }
        else if(position == 5)
        {
            colors = ColorPalette.getGradient6();
        }
        else if(position == 6)
        {
            colors = ColorPalette.getGradient7();
        }
        else if(position == 7)
        {
            colors = ColorPalette.getGradient8();
        }
        else if(position == 8)
        {
            colors = ColorPalette.getGradient9();
        }
        else if(position == 9)
        {
            colors = ColorPalette.getGradient10();
        }
        else if(position == 10)
        {
            colors = ColorPalette.getGradient11();
        }
        else if(position == 11)
        {
            colors = ColorPalette.getGradient12();
        }
        else if(position == 12)
        {
            colors = ColorPalette.getGradient13();
        }
        else if(position == 13)
        {
            colors = ColorPalette.getGradient14();
        }

        // The gradient runs vertically over 150 pixels with its colors spaced evenly, since
        // positions is null, and MIRROR reverses it in each following band. Example: with three
        // colors, y 75 gets the middle color, y 150 the last, and y 225 the middle again on the
        // way back.
        Shader shader = new LinearGradient(0, 0, 0, 150, colors, null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        // Turns the gradient 180 degrees about its start point at the origin before it is handed
        // to the paint.
        matrix.setRotate(180);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    /**
     * Puts s on the preview, or re-sets the preview's current text when s is empty. Callers pass
     * the preview's own text, so either way the same text is set again, which makes the TextView
     * lay out and redraw with its current paint.
     */
    private void setPreviewText(String s)
    {
        try
        {
            if(s.equals(""))
            {
                previewText.setText(previewText.getText().toString());
            }
            else
            {
                previewText.setText(s);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
