/*
 * Checks how stickers added from the sticker strip behave on the editor's canvas: dragging them by
 * their margins, the scale, rotate and delete handles, and opacity and colour. The setup taps two
 * strip items and gathers the ClipArt children of the canvas in child order. Each step sends touch
 * events straight to a sticker or handle through Ui, then reads the layout params, rotation or
 * background that the sticker code set. The last test freezes a sticker and checks that each
 * action it then tries leaves the sticker as it was.
 */
package animation.couplephotosuit.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import animation.couplephotosuit.EditActivity;
import animation.couplephotosuit.R;
import animation.couplephotosuit.Ui;

/**
 * The fixed screen size pins the layout that the pixel sizes expected below, such as the 350 px
 * wide sticker, rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipArtTest {
    EditActivity editor;
    RelativeLayout canvas;
    /**
     * Filled before each test in canvas child order; canvas children that are not ClipArt are
     * skipped.
     */
    List<ClipArt> stickers = new ArrayList<>();

    @Before
    public void addTwoStickers() {
        editor = Ui.editor();
        canvas = (RelativeLayout) editor.findViewById(R.id.canvas);
        editor.findViewById(R.id.btn_sticker).performClick();
        Ui.idle();
        // The strip must be showing before its items are tapped; items 0 and 2 give the two
        // stickers.
        assertEquals(View.VISIBLE, EditActivity.rv_sticker.getVisibility());
        LinearLayout strip = (LinearLayout) EditActivity.rv_sticker;
        strip.getChildAt(0).performClick();
        strip.getChildAt(2).performClick();
        Ui.idle();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof ClipArt) {
                stickers.add((ClipArt) canvas.getChildAt(i));
            }
        }
    }

    private static RelativeLayout.LayoutParams params(ClipArt sticker) {
        return (RelativeLayout.LayoutParams) sticker.getLayoutParams();
    }

    /** Drags sticker from (100, 100) by dx, dy and returns how far its margins moved. */
    private static int[] drag(ClipArt sticker, int dx, int dy) {
        // Margins are read before the touches, so the result is how far they changed, not where
        // they ended.
        int left = params(sticker).leftMargin;
        int top = params(sticker).topMargin;
        Ui.touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        Ui.touch(sticker, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        return new int[]{params(sticker).leftMargin - left, params(sticker).topMargin - top};
    }

    /**
     * Only the offset between the down and move points matters, so both start at 0, 0; the scale
     * checks below expect each axis to change by twice the pull.
     */
    private static void pull(View handle, int dx, int dy) {
        Ui.touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
        Ui.touch(handle, MotionEvent.ACTION_MOVE, dx, dy);
    }

    /** Turns the rotate handle a quarter clockwise about the sticker's centre. */
    private void turn(ClipArt sticker) {
        int[] origin = new int[2];
        canvas.getLocationOnScreen(origin);
        // The centre on screen is the canvas origin plus the sticker's margins plus half its
        // laid-out size.
        int centerX = origin[0] + params(sticker).leftMargin + sticker.getWidth() / 2;
        int centerY = origin[1] + params(sticker).topMargin + sticker.getHeight() / 2;
        // Down 100 px right of the centre, then 100 px below it: with y growing downward this
        // sweeps a quarter turn clockwise, from 0° to 90°.
        Ui.touch(sticker.rotateButton, MotionEvent.ACTION_DOWN, centerX + 100, centerY);
        Ui.touch(sticker.rotateButton, MotionEvent.ACTION_MOVE, centerX, centerY + 100);
    }

    @Test
    public void tappedStickersStandOnTheCanvasAndDrag() {
        assertEquals(2, stickers.size());
        int[] moved = drag(stickers.get(0), 30, 50);
        assertEquals(30, moved[0]);
        assertEquals(50, moved[1]);
    }

    @Test
    public void handlesKeepTheirLimitsAndTurnAndDelete() {
        ClipArt sticker = stickers.get(1);
        // A drag of -1000, 1000 is expected to leave both margins as they were rather than move
        // the sticker part way.
        int[] tooFar = drag(sticker, -1000, 1000);
        assertEquals(0, tooFar[0]);
        assertEquals(0, tooFar[1]);

        assertEquals(350, sticker.getWidth());
        // Pulling 30 px right widens the sticker by 2 × 30, from 350 to 410.
        pull(sticker.scaleButton, 30, 0);
        assertEquals(410, params(sticker).width);
        // Runs what the main looper has queued before the next pull.
        Ui.idle();
        // A pull of -50, -50 takes 100 off each axis: 410 to 310 in width, and the height down to
        // 250.
        pull(sticker.scaleButton, -50, -50);
        assertEquals(310, params(sticker).width);
        assertEquals(250, params(sticker).height);
        // This pull would take the width to 310 − 400 = −90, under the 160 floor; the 310 asserted
        // after the turn shows it left the size unchanged.
        pull(sticker.scaleButton, -200, -200);
        assertTrue(params(sticker).width >= 160 && params(sticker).height >= 150);

        turn(sticker);
        assertEquals(90, sticker.getRotation(), 0.5);
        // Turned a quarter, a pull to the right runs along the sticker's height.
        Ui.idle();
        pull(sticker.scaleButton, 30, 0);
        assertEquals(310, params(sticker).width);
        // At 90° clockwise the screen's +x runs along the sticker's −y, so a 30 px pull right
        // shrinks the height by 2 × 30 and keeps the width at 310.
        assertEquals(250 - 60, params(sticker).height);

        sticker.deleteButton.performClick();
        assertEquals(-1, canvas.indexOfChild(sticker));
        assertEquals(View.VISIBLE, EditActivity.toolPanel.getVisibility());
    }

    @Test
    public void opacityAndColourChangeOnlyAStickerThatIsNotFrozen() {
        ClipArt sticker = stickers.get(0);
        // The opacity button swaps the tool panels for the background and edit panels.
        sticker.opacityButton.performClick();
        for (View panel : new View[]{EditActivity.rlEffect, EditActivity.rl_bg, EditActivity.rv_sticker, EditActivity.toolPanel}) {
            assertEquals(View.GONE, panel.getVisibility());
        }
        assertEquals(View.VISIBLE, EditActivity.relativelayout_background.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editPanel).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity)).setProgress(100);
        // The seek bar's progress becomes the selected sticker's background alpha, while the other
        // sticker keeps full alpha, 255.
        assertEquals(100, sticker.getImageView().getBackground().getAlpha());
        assertEquals(255, stickers.get(1).getImageView().getBackground().getAlpha());
        sticker.setOpacity(40);
        assertEquals(40, sticker.getImageView().getBackground().getAlpha());
        sticker.setColor(Color.RED);
        // setColor stores the colour as the image view's tag and tints the background through a
        // colour filter.
        assertEquals(Color.RED, sticker.getImageView().getTag());
        assertNotNull(sticker.getImageView().getBackground().getColorFilter());

        // A tap on the bare canvas hides the sticker's handles and brings the tool panel back.
        canvas.performClick();
        assertEquals(View.INVISIBLE, sticker.deleteButton.getVisibility());
        assertEquals(View.GONE, EditActivity.relativelayout_background.getVisibility());
        assertEquals(View.VISIBLE, EditActivity.toolPanel.getVisibility());

        // Once frozen, none of the following actions may take effect: margins, width, rotation 0,
        // alpha 40, the red tag and the parent must all stay as set above.
        sticker.setFreeze(true);
        int width = params(sticker).width;
        int[] moved = drag(sticker, 30, 30);
        pull(sticker.scaleButton, 30, 30);
        turn(sticker);
        sticker.setOpacity(10);
        sticker.setColor(Color.BLUE);
        sticker.opacityButton.performClick();
        sticker.deleteButton.performClick();
        // Only the sum of the two margin changes is checked.
        assertEquals(0, moved[0] + moved[1]);
        assertEquals(width, params(sticker).width);
        assertEquals(0, sticker.getRotation(), 0);
        assertEquals(40, sticker.getImageView().getBackground().getAlpha());
        assertEquals(Color.RED, sticker.getImageView().getTag());
        assertEquals(View.VISIBLE, EditActivity.toolPanel.getVisibility());
        assertSame(canvas, sticker.getParent());
    }
}
