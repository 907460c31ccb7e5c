package animation.couplephotosuit.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows a bitmap on which the user traces an area with a finger, and cuts that area out.
 */
public class CropingView extends View {
    /**
     * Blur radius in pixels of a feathered edge.
     */
    static final float FEATHER_RADIUS = 8;

    /**
     * Touch positions in the order they came. tracedPath and cropBitmap both read them.
     */
    private final ArrayList<Point> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean feather;
    private String url;

    public CropingView(Context context) {
        this(context, null);
    }

    public CropingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.YELLOW);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * The traced points in view coordinates, which are the bitmap's, as it is drawn at 0,0.
     */
    public ArrayList<Point> getP() {
        return points;
    }

    public void resetBitmap() {
        points.clear();
        invalidate();
    }

    public void setFeater(boolean feather) {
        this.feather = feather;
    }

    /**
     * The PNG file that the last cropBitmap wrote.
     */
    public String getUrl() {
        return url;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Drawn unscaled, so a touch point needs no conversion before cropBitmap uses it as a
            // bitmap pixel. Points past the bitmap are trimmed by the intersect in cropBitmap.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(tracedPath(), linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each new touch starts a new trace.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            points.clear();
        }
        // Down, move and up all add a point. Only the first pointer is read, and coordinates are
        // truncated to whole pixels.
        points.add(new Point((int) event.getX(), (int) event.getY()));
        invalidate();
        return true;
    }

    private Path tracedPath() {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        return path;
    }

    /**
     * Cuts the traced area out of the bitmap, transparent outside it and softened at its edge when
     * feathered, trims it to the area and writes it as a PNG file. Returns null when no area can
     * be cut.
     */
    public Bitmap cropBitmap() {
        // Fewer than three points enclose no area.
        if (bitmap == null || points.size() < 3) {
            return null;
        }
        Path path = tracedPath();
        // Joins the last point back to the first, so the fill covers the traced shape.
        path.close();
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Rect area = new Rect();
        // A square traced from 20,20 to 80,80 gives a 60 by 60 cut. Feathering blurs up to
        // FEATHER_RADIUS past the trace, and that outer part falls outside the cut.
        bounds.roundOut(area);
        // Clips area to the bitmap in place. It succeeds only for a non-empty overlap, so
        // createBitmap never gets a zero size.
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        Bitmap cut = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        // Lets the path and bitmap keep bitmap coordinates: area.left, area.top lands at 0,0.
        canvas.translate(-area.left, -area.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (feather) {
            paint.setMaskFilter(new BlurMaskFilter(FEATHER_RADIUS, BlurMaskFilter.Blur.NORMAL));
        }
        canvas.drawPath(path, paint);
        // The bitmap is kept only where the area was filled, with the area's alpha.
        paint.setMaskFilter(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The same file on every call, overwritten each time. url changes only after a successful
        // write.
        File file = new File(getContext().getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        url = file.getAbsolutePath();
        return cut;
    }
}
