/*
 * Shrinks the view's text until it fits inside the measured content area. Changes to the text,
 * size, line limit, minimum size, cache setting or view size all rerun adjustTextSize. That method
 * builds the padded box and asks findBestSize for a whole pixel size between minTextSize and the
 * requested size. findBestSize either binary-searches directly or remembers results per text
 * length. Each probe goes through TextFitChecker, which lays out the text on a private copy of the
 * paint and returns -1 when it fits and 1 when it overflows. The requested size in textSize is
 * kept separate from the size shown, so every refit searches from the same upper bound.
 */
package animation.couplephotosuit.sticker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView
{
	private static final int NO_LINE_LIMIT = -1;
	private float lineSpacingMultiplier;
	private float lineSpacingExtra;
	private boolean sizeCacheEnabled;
	private boolean initialized;
	private SparseIntArray textSizeCache;
	private int maxLines;
	private float minTextSize;
	private float textSize;
	private RectF sizeBuffer;
	private int availableWidth;
	private TextPaint textPaint;
	private RectF textBounds = new RectF();
	/**
	 * The checker reads textPaint and availableWidth and writes textBounds. adjustTextSize sets
	 * availableWidth before each search, so the checker must not run before that.
	 */
	private final FitChecker fitChecker = new TextFitChecker(this);

	public AutoResizeTextView(Context context) {
		super(context);
		this.lineSpacingMultiplier = 0.9F;
		this.lineSpacingExtra = 0.0f;
		this.minTextSize = 20;
		this.sizeCacheEnabled = true;
		initPaints();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.lineSpacingMultiplier = 0.9F;
		this.lineSpacingExtra = 0.0f;
		this.minTextSize = 20;
		this.sizeCacheEnabled = true;
		initPaints();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.lineSpacingMultiplier = 0.9F;
		this.lineSpacingExtra = 0.0f;
		this.minTextSize = 20;
		this.sizeCacheEnabled = true;
		initPaints();
	}

	private void initPaints() {
		// A copy of the view's paint, so probing sizes never changes the paint used to draw the
		// text.
		this.textPaint = new TextPaint(getPaint());
		this.textSize = getTextSize();
		this.sizeBuffer = new RectF();
		this.textSizeCache = new SparseIntArray();
		// Zero means the TextView constructor never set a line limit, so it becomes
		// NO_LINE_LIMIT, the marker that TextFitChecker tests for.
		if (this.maxLines == 0) {
			this.maxLines = NO_LINE_LIMIT;
		}
		// Set last on purpose. The TextView constructor calls setText before these fields exist,
		// and adjustTextSize returns early until this flag is true.
		this.initialized = true;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		adjustTextSize(getText().toString());
	}

	@Override
	public void setTextSize(float size) {
		// The value is stored as given and used as a pixel bound. The cache is cleared because the
		// cached sizes were found against the old bound.
		this.textSize = size;
		this.textSizeCache.clear();
		adjustTextSize(getText().toString());
	}

	@Override
	public void setTypeface(Typeface tf) {
		// setTypeface can run during TextView construction, before initPaints, so the probe paint
		// is created here if it is still missing.
		if (this.textPaint == null) {
			this.textPaint = new TextPaint(getPaint());
		}
		this.textPaint.setTypeface(tf);
		super.setTypeface(tf);
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		// This field mirrors the line limit because getMaxLines is overridden to return it, and
		// the fit checker compares line counts against it.
		this.maxLines = maxLines;
		refitText();
	}

	@Override
	public int getMaxLines() {
		return this.maxLines;
	}

	@Override
	public void setSingleLine() {
		super.setSingleLine();
		this.maxLines = 1;
		refitText();
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		if (singleLine)
			this.maxLines = 1;
		else {
			this.maxLines = NO_LINE_LIMIT;
		}
		refitText();
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		this.maxLines = lines;
		refitText();
	}

	@Override
	public void setTextSize(int unit, float size) {
		Context c = getContext();
		Resources r;
		if (c == null)
			r = Resources.getSystem();
		else {
			r = c.getResources();
		}
		// Converts the unit to pixels with the display metrics, using system resources when there
		// is no context.
		this.textSize = TypedValue.applyDimension(unit, size, r
				.getDisplayMetrics());
		this.textSizeCache.clear();
		adjustTextSize(getText().toString());
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		// Kept so that the probe layouts use the same spacing as the displayed text.
		this.lineSpacingMultiplier = mult;
		this.lineSpacingExtra = add;
	}

	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		refitText();
	}

	private void refitText() {
		adjustTextSize(getText().toString());
	}

	private void adjustTextSize(String text) {
		if (!this.initialized) {
			return;
		}
		int startSize = (int) this.minTextSize;
		int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
				- getCompoundPaddingTop();
		// Before the first measure these values are zero or negative, so nothing fits and the
		// search falls back to minTextSize.
		this.availableWidth = (getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
		this.sizeBuffer.right = this.availableWidth;
		this.sizeBuffer.bottom = heightLimit;
		// The size is in pixels. Calling super keeps textSize as the search's upper bound instead
		// of overwriting it with the fitted size.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findBestSize(startSize,
				(int) this.textSize, this.fitChecker, this.sizeBuffer));
	}

	public void setSizeCacheEnabled(boolean enabled) {
		this.sizeCacheEnabled = enabled;
		this.textSizeCache.clear();
		adjustTextSize(getText().toString());
	}

	/**
	 * With the cache on, the key is the text length, so texts of equal length share one size. A
	 * stored 0 means no entry, because SparseIntArray returns 0 for missing keys.
	 */
	private int findBestSize(int minSize, int maxSize, FitChecker fitChecker,
			RectF targetSize) {
		int result;
		if (!this.sizeCacheEnabled) {
			result = binarySearchSize(minSize, maxSize, fitChecker, targetSize);
		} else {
			String text = getText().toString();
			int key = text == null ? 0 : text.length();
			int size = this.textSizeCache.get(key);
			if (size == 0) {
				size = binarySearchSize(minSize, maxSize, fitChecker,
						targetSize);
				this.textSizeCache.put(key, size);
			}
			result = size;
		}
		return result;
	}

	/**
	 * Searches sizes from minSize to maxSize-1. For min 20 and max 30, with 26 the largest size
	 * that fits: 24 fits, so lo=25; 27 overflows, so hi=26; 25 fits, so lo=26; 26 fits, so
	 * lastBest=26 and lo=27; the loop ends and returns 26.
	 */
	private static int binarySearchSize(int minSize, int maxSize,
			FitChecker fitChecker, RectF targetSize) {
		int lo = minSize;
		int hi = maxSize - 1;
		int lastBest = lo;
		while (lo <= hi) {
			// Addition binds tighter than the shift, so this is (lo+hi)>>>1. The unsigned shift
			// keeps the midpoint non-negative.
			int size = lo + hi >>> 1;
			int fit = fitChecker.checkFit(size, targetSize);
			if (fit < 0) {
				lastBest = lo;
				lo = size + 1;
			} else {
				// A result of 0 would end the search at once, but the checker only returns -1 or
				// 1.
				if (fit <= 0)
					return size;
				hi = size - 1;
				lastBest = hi;
			}
		}
		// When even minSize overflows, hi ends one below it; the minimum still holds.
		return Math.max(lastBest, minSize);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,

	int after) {
		super.onTextChanged(text, start, before, after);
		refitText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cached sizes depend on the box size, so the cache is cleared on every size callback.
		this.textSizeCache.clear();
		super.onSizeChanged(w, h, oldw, oldh);
		if ((w != oldw) || (h != oldh)) {
			refitText();
		}
	}

	/**
	 * The contract is: negative means the text fits, positive means it overflows, zero means an
	 * exact fit.
	 */
	private interface FitChecker {
		int checkFit(int size, RectF availableSpace);
	}
		class TextFitChecker implements FitChecker {
		AutoResizeTextView textView;

			TextFitChecker(AutoResizeTextView textView) {
					this.textView = textView;
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public int checkFit(int testSize, RectF availableSpace) {
			this.textView.textPaint.setTextSize(testSize);
			String text = AutoResizeTextView.this.getText().toString();
			boolean singleLine = getMaxLines() == 1;
				if (singleLine) {
					this.textView.textBounds.bottom = this.textView.textPaint
							.getFontSpacing();
					this.textView.textBounds.right = this.textView.textPaint
							.measureText(text);
				} else {
					StaticLayout layout = new StaticLayout(text,
							this.textView.textPaint, this.textView.availableWidth,
							Layout.Alignment.ALIGN_NORMAL,
							AutoResizeTextView.this.lineSpacingMultiplier,
							AutoResizeTextView.this.lineSpacingExtra, true);

					if ((getMaxLines() != NO_LINE_LIMIT)
							&& (layout.getLineCount() > getMaxLines())) {
						return 1;
					}
					this.textView.textBounds.bottom = layout.getHeight();

					int maxWidth = -1;
					for (int i = 0; i < layout.getLineCount(); i++) {
						if (maxWidth < layout.getLineWidth(i))
							maxWidth = (int) layout.getLineWidth(i);
					}
					this.textView.textBounds.right = maxWidth;
				}
			

			// Moves the bounds to the origin so that the containment test compares only width and
			// height.
			this.textView.textBounds.offsetTo(0.0f, 0.0f);
			if (availableSpace.contains(this.textView.textBounds)) {
				return -1;
			}

			return 1;
		}
	}
}
