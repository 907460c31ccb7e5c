/*
 * Robolectric tests of the text screen, on its own and in a round trip from the editor. The
 * helpers open the screen, type into the add-text dialog without confirming it, and tap done to
 * read back the intent the screen set as its result, which the tests then check extra by extra.
 * Other tests cover the dialog's refusal of empty text, which panel each button shows, and how
 * AutoResizeTextView shrinks long text.
 */
package animation.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import animation.couplephotosuit.other.ColorPalette;
import animation.couplephotosuit.sticker.AutoResizeTextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextTest {

    private static AddtextActivity open() {
        // setup takes the screen through creation to resumed before anything is tapped.
        AddtextActivity activity = Robolectric.buildActivity(AddtextActivity.class).setup().get();
        Ui.idle();
        return activity;
    }

    /**
     * Leaves the dialog open with the text typed, so each caller chooses which dialog button to
     * press.
     */
    private static AlertDialog typeText(AddtextActivity activity, String text) {
        activity.findViewById(R.id.btn_addnewtext).performClick();
        Ui.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_addtext)).setText(text);
        return dialog;
    }

    /**
     * The result intent is whatever the screen last set, so done can be called several times on
     * one screen to sample each state.
     */
    private static Intent done(AddtextActivity activity) {
        activity.findViewById(R.id.done).performClick();
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void textFromTheEditorShowsOnItsCanvasWithTheGradient() throws Exception {
        EditActivity editor = Ui.editor();
        editor.findViewById(R.id.btn_text).performClick();
        // Confirms the text, opens the colour panel, switches it to gradients and picks red to
        // blue before done.
        Ui.answer(editor, AddtextActivity.class, activity -> {
            typeText(activity, "Hello there").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Ui.idle();
            activity.findViewById(R.id.btn_setcolortext).performClick();
            activity.findViewById(R.id.btn_multicolorcolorselectADDTEXT).performClick();
            activity.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
            activity.findViewById(R.id.done).performClick();
        });
        // addView appends, so the newest text is the canvas's last child.
        AutoResizeTextView text = (AutoResizeTextView) editor.canvas.getChildAt(editor.canvas.getChildCount() - 1);
        assertEquals("Hello there", text.getText().toString());
        // A shader on the paint shows that the gradient extras reached addText.
        assertNotNull(text.getPaint().getShader());

        // Backing out of a second text screen leaves the canvas as it was.
        int views = editor.canvas.getChildCount();
        editor.findViewById(R.id.btn_text).performClick();
        Ui.answer(editor, AddtextActivity.class, activity -> activity.findViewById(R.id.Back).performClick());
        // The unchanged child count shows that Back's answer never reached addText.
        assertEquals(views, editor.canvas.getChildCount());
    }

    @Test
    public void emptyTextIsRefusedAndCancelKeepsThePreview() {
        AddtextActivity activity = open();
        TextView preview = (TextView) activity.findViewById(R.id.txt_previewtext);
        AlertDialog first = typeText(activity, "");
        EditText field = (EditText) first.findViewById(R.id.edt_addtext);
        // Confirming an empty field puts the error on that field, and the latest dialog afterwards
        // is a new one whose field starts without an error.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals("* Text Required", field.getError().toString());
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertNull(((EditText) second.findViewById(R.id.edt_addtext)).getError());

        ((EditText) second.findViewById(R.id.edt_addtext)).setText("ignored");
        // Cancel discards the typed text, so the preview keeps its starting text.
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertEquals("hello", preview.getText().toString());
    }

    @Test
    public void eachPanelButtonShowsOnePanelAndASecondTapHidesIt() {
        AddtextActivity activity = open();
        View style = activity.findViewById(R.id.hscrollview_style);
        View pattern = activity.findViewById(R.id.hscrollview_pattern);
        View colors = activity.findViewById(R.id.layout_colorplatteADDTEXT);
        View gradients = activity.findViewById(R.id.layout_multicolorplatteADDTEXT);
        View[] panels = {style, pattern, colors, gradients};
        // One button per panel; the gradient button is tapped while the colour panel from the
        // previous pass is still open.
        int[][] taps = {{R.id.btn_setstyletext}, {R.id.btn_setpatterntext}, {R.id.btn_setcolortext},
                {R.id.btn_multicolorcolorselectADDTEXT}};
        for (int p = 0; p < panels.length; p++) {
            for (int id : taps[p]) {
                activity.findViewById(id).performClick();
            }
            for (View panel : panels) {
                // After each tap only the panel just opened is visible.
                assertEquals(panel == panels[p], panel.getVisibility() == View.VISIBLE);
            }
        }
        // Back from the gradients returns to the plain colour panel.
        activity.findViewById(R.id.btn_backmulticolorplatterADDTEXT).performClick();
        assertEquals(View.VISIBLE, colors.getVisibility());
        assertEquals(View.GONE, gradients.getVisibility());
        // A second tap on the colour button closes its panel, and two taps on style open and close
        // it, leaving every panel gone.
        activity.findViewById(R.id.btn_setcolortext).performClick();
        activity.findViewById(R.id.btn_setstyletext).performClick();
        activity.findViewById(R.id.btn_setstyletext).performClick();
        for (View panel : panels) {
            assertEquals(View.GONE, panel.getVisibility());
        }
    }

    @Test
    public void eachChoiceChangesWhatDoneSendsBack() {
        AddtextActivity activity = open();
        TextView preview = (TextView) activity.findViewById(R.id.txt_previewtext);
        // Done before any choice sends the starting preview text and its opaque colour.
        Intent untouched = done(activity);
        assertEquals("hello", untouched.getStringExtra("TEXT"));
        assertEquals(preview.getCurrentTextColor(), untouched.getIntExtra("TEXT_COLOR", 0));
        assertEquals(0xFF, Color.alpha(untouched.getIntExtra("TEXT_COLOR", 0)));

        activity.findViewById(R.id.btn_tealgreycolorADDTEXT).performClick();
        Intent gradient = done(activity);
        // The teal-to-grey button is the fifth gradient, getGradient5, so its position is 4.
        assertEquals(4, gradient.getIntExtra("TEXT_SHADER_POS", -1));
        assertTrue(gradient.getBooleanExtra("TEXT_SHADER_ENABLED", false));

        // Picking pattern 7 turns the gradient off, and the style choice travels in the same
        // intent.
        Ui.stripItem(activity, R.id.hscrollview_pattern, 7).performClick();
        Ui.stripItem(activity, R.id.hscrollview_style, 2).performClick();
        Intent pattern = done(activity);
        assertEquals(7, pattern.getIntExtra("TEXT_PATTERN_POS", -1));
        assertTrue(pattern.getBooleanExtra("TEXT_PATTERN_ENABLED", false));
        assertFalse(pattern.getBooleanExtra("TEXT_SHADER_ENABLED", true));
        assertEquals(2, pattern.getIntExtra("TEXT_TYPEFACE_POS", -1));
        // Choosing a gradient again turns the pattern off.
        activity.findViewById(R.id.btn_rainbowcolorADDTEXT).performClick();
        assertFalse(done(activity).getBooleanExtra("TEXT_PATTERN_ENABLED", true));

        // A solid colour from the strip, here ColorPalette's fourth, turns off both pattern and
        // gradient and removes the preview's shader.
        Ui.stripItem(activity, R.id.hscrollview_color, 3).performClick();
        Intent color = done(activity);
        assertEquals((int) ColorPalette.getColors().get(3), color.getIntExtra("TEXT_COLOR", 0));
        assertFalse(color.getBooleanExtra("TEXT_PATTERN_ENABLED", true));
        assertFalse(color.getBooleanExtra("TEXT_SHADER_ENABLED", true));
        assertNull(preview.getPaint().getShader());
    }

    @Test
    public void longTextGetsASmallerSizeNeverBelowTheMinimum() {
        AutoResizeTextView text = new AutoResizeTextView(open());
        // Starts at size 100 in a 120 by 60 box that is laid out before any text is set.
        text.setTextSize(100);
        text.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 120, 60);
        text.setText("Hi");
        float shortSize = text.getTextSize();
        text.setText("A much longer text");
        float longSize = text.getTextSize();
        // The size falls as the text grows but stops at 20, the floor that a text too long for the
        // box reaches.
        assertTrue(longSize < shortSize);
        assertTrue(longSize >= 20);
        text.setText("A text far too long to fit into this small box at any size at all");
        assertEquals(20, text.getTextSize(), 0);
        // Null text is shown as an empty string.
        text.setText(null);
        assertEquals("", text.getText().toString());
    }
}
