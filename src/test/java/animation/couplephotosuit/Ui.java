package animation.couplephotosuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * What the tests do as a user would: touches, taps, and handing a result back to the screen that
 * asked for it.
 */
public final class Ui {

    public static void idle() {
        // Runs the tasks posted to the main looper, so a test sees the state after queued work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static EditActivity editor() {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Work posted while the screen was created has run before the editor is handed out.
        idle();
        return editor;
    }

    public static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the view, not through its parents, so no parent offset is
        // applied to the points.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }

    /** Traces the points in order with one finger. */
    public static void trace(View view, float... xy) {
        // xy needs an even count of at least two, or xy[i + 1] throws.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        // The lift is reported at the first point, not the last.
        touch(view, MotionEvent.ACTION_UP, xy[0], xy[1]);
    }

    /** The i-th item that a screen put into a strip (style, colour or pattern). */
    public static View stripItem(Activity activity, int stripId, int i) {
        // The strip's scroll view holds one row, and the items are that row's children.
        ViewGroup row = (ViewGroup) ((HorizontalScrollView) activity.findViewById(stripId)).getChildAt(0);
        return row.getChildAt(i);
    }

    /** Starts the screen that caller asked for last, runs it with use, and hands its result back. */
    public static <T extends Activity> T answer(Activity caller, Class<T> screen, Use<T> use) throws Exception {
        // This takes the request off the queue; with none pending it is null and the next line
        // throws.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        T activity = Robolectric.buildActivity(screen, asked.intent).setup().get();
        idle();
        use.with(activity);
        // The request's own intent goes back, so Robolectric can match it to its request code.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
        return activity;
    }

    public interface Use<T> {
        void with(T activity) throws Exception;
    }
}
