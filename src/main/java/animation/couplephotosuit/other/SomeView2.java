package animation.couplephotosuit.other;

import android.content.Context;
import android.util.AttributeSet;

import animation.couplephotosuit.CropActivity2;

/**
 * The traceable image view (ivImg) of CropActivity2's layout; its Crop cuts the traced area out.
 */
public class SomeView2 extends CropingView implements CropActivity2.Crop {

    public SomeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropActivity2.Crop getCrop() {
        return this;
    }

    @Override
    public void crop() {
        // The returned bitmap is dropped here. Only a successful cut changes getUrl, which keeps
        // the last written path.
        cropBitmap();
    }
}
