/*
 * Checks with Robolectric that the editor opens with its tool panel and canvas showing and four
 * other panels gone, and that each static view field of EditActivity is the very view its layout
 * holds under the matching id.
 */
package animation.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void opensWithItsToolsShownAndItsOtherPanelsHidden() {
        EditActivity editor = Ui.editor();
        assertSame(editor.findViewById(R.id.toolPanel), EditActivity.toolPanel);
        assertEquals(View.VISIBLE, EditActivity.toolPanel.getVisibility());
        // The field and id arrays pair up by index, so each field is matched against the id in the
        // same position.
        View[] hidden = {EditActivity.rlEffect, EditActivity.rl_bg, EditActivity.rv_sticker, EditActivity.relativelayout_background};
        int[] ids = {R.id.rlEffect, R.id.rl_bg, R.id.rv_sticker, R.id.relativelayout_background};
        for (int i = 0; i < ids.length; i++) {
            assertSame(editor.findViewById(ids[i]), hidden[i]);
            assertEquals(View.GONE, hidden[i].getVisibility());
        }
        assertEquals(View.VISIBLE, editor.findViewById(R.id.canvas).getVisibility());
    }
}
