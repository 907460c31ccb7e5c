package animation.couplephotosuit.other;

import android.content.Context;
import android.util.AttributeSet;

import animation.couplephotosuit.CropActivity;

/**
 * The traceable image view (ivImg) of CropActivity's layout; its Crop cuts the traced area out.
 */
public class SomeView extends CropingView implements CropActivity.Crop {

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropActivity.Crop getCrop() {
        return this;
    }

    @Override
    public void crop() {
        // The returned bitmap is not passed on. A successful cut updates getUrl.
        cropBitmap();
    }
}
