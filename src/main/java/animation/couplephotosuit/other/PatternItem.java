package animation.couplephotosuit.other;

/**
 * One entry of the text pattern strip: the drawable that is tiled over the text.
 */
public class PatternItem {
    /**
     * The drawable the editor tiles over the text with a repeating BitmapShader.
     */
    private final int resId;

    public PatternItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
