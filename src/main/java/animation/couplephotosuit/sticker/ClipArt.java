/*
 * A movable sticker view. It inflates an image with delete, rotate, scale and opacity buttons and
 * positions itself in a parent RelativeLayout through its margins. Dragging the body moves it.
 * Dragging the scale handle resizes it around its centre along the sticker's rotated axes.
 * Dragging the rotate handle turns it about its centre. The opacity button opens a shared editing
 * panel whose seek bar then sets the image background's alpha. The touch listeners share the
 * offset, centre and initial-size fields: ACTION_DOWN sets them and ACTION_MOVE reads them, so
 * each move depends on a down on the same handle. The frozen flag stops the touch handlers, button
 * clicks, setOpacity and setColor from editing the sticker.
 */
package animation.couplephotosuit.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import animation.couplephotosuit.EditActivity;
import animation.couplephotosuit.R;

public class ClipArt extends RelativeLayout {
	public LayoutInflater inflater;
	int initialHeight;
	int initialWidth;
	int initialLeftMargin;
	int initialTopMargin;
	/**
	 * Holds the last seek bar value applied as alpha.
	 */
	int opacity = 0;
	int centerX;
	int centerY;
	int touchOffsetY;
	/**
	 * The offsets mean different things per gesture. For a drag they are the finger minus the
	 * margins. For a scale they are the raw down position. For a rotate they are the vector from
	 * the centre with y pointing up.
	 */
	int touchOffsetX;
	public interface ChangeListener{
		public void onChanged();
	}

	Bitmap bitmap;boolean frozen = false;
	Bitmap cachedBitmap;
	Drawable clipArtDrawable;
	ImageView imageView;
	RelativeLayout container;
	RelativeLayout parentLayout;
	LinearLayout editPanel;
	Context context;
	RelativeLayout.LayoutParams layoutParams;
	ImageButton deleteButton, rotateButton, scaleButton, opacityButton;
	AutoResizeTextView textView;
	ImageView borderView;
	SeekBar opacitySeekBar;
	int idCounter;
	float initialRotation;


	public ClipArt(Context context, Drawable drawable, SeekBar opacitySeekBar, LinearLayout editPanel){
		super(context);
		this.context = context;

		container = this;
		clipArtDrawable = drawable;
		this.opacitySeekBar = opacitySeekBar;
		this.editPanel = editPanel;
		touchOffsetX = 0;
		touchOffsetY = 0;
		centerX = 0;
		centerY = 0;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clipart, this, true);

		deleteButton = (ImageButton) findViewById(R.id.del);
		rotateButton = (ImageButton) findViewById(R.id.rotate);
		scaleButton = (ImageButton) findViewById(R.id.sacle);
		opacityButton = (ImageButton) findViewById(R.id.opacity);
		borderView = (ImageView) findViewById(R.id.image);

		// Starts at 350x350 px. The drag listener edits this same params object.
		layoutParams = new RelativeLayout.LayoutParams(350, 350);
		container.setLayoutParams(layoutParams);

		imageView=(ImageView) findViewById(R.id.clipart);
		// The tag records the colour last applied by setColor; 0 means none yet.
		imageView.setBackgroundDrawable(clipArtDrawable);imageView.setTag(0);

		this.setOnTouchListener(new DragTouchListener());
		this.scaleButton.setOnTouchListener(new ScaleTouchListener());
		this.rotateButton.setOnTouchListener(new RotateTouchListener());

		this.deleteButton.setOnClickListener(new DeleteClickListener());
		this.opacityButton.setOnClickListener(new EditorClickListener());
	}

	public void hideControls(){
		deleteButton.setVisibility(View.INVISIBLE);
		rotateButton.setVisibility(View.INVISIBLE);
		scaleButton.setVisibility(View.INVISIBLE);
		borderView.setVisibility(View.INVISIBLE);
		opacityButton.setVisibility(View.INVISIBLE);
	}
	
	public void showControls(){
		deleteButton.setVisibility(View.VISIBLE);
		rotateButton.setVisibility(View.VISIBLE);
		scaleButton.setVisibility(View.VISIBLE);
		borderView.setVisibility(View.VISIBLE);
		opacityButton.setVisibility(View.VISIBLE);
	}

	public ImageView getImageView(){
		return imageView;
	}

	public float getOpacity(){
		// Maps background alpha 0–255 to 0–1; for example, 128 gives about 0.502.
		return imageView.getBackground().getAlpha() / 255f;
	}

	public void setOpacity(int opacity){
		if(frozen == false)
		{	Log.e("freeze", frozen+"");
		imageView.getBackground().setAlpha(opacity);}
	}

	public void releaseBitmap(){
		cachedBitmap = null;
		container.performLongClick();
	}

	public void setColor(int color){
		if(frozen==false)
		{
			// Each output channel is 0.33 times (R+G+B) plus the chosen colour's component, with
			// alpha kept. So the image turns grey and then takes the tint. Example: pixel
			// (90,120,150) with pure red gives red 118.8+255, clamped to 255, and green and blue
			// 118.8.
			float colorTransform[]= {
					0.33f, 0.33f, 0.33f, 0, Color.red(color),
					0.33f, 0.33f, 0.33f, 0, Color.green(color),
					0.33f, 0.33f, 0.33f, 0, Color.blue(color),
					0, 0, 0, 1, 0}; 
			imageView.getBackground().setColorFilter(new ColorMatrixColorFilter(colorTransform));
			imageView.setTag(color);
			// The long click tells registered listeners that the sticker changed.
			container.performLongClick();
		}
	}

	public void setFreeze(boolean freeze){
		frozen = freeze;
	}
	public void setImageId(){
		// The id is the container id plus a counter that grows on each call, so repeated calls
		// give different ids.
		imageView.setId(container.getId()+idCounter);
		idCounter++;
	}

	/**
	 * Needs the view to be attached to a laid-out parent. Margins are picked from 0 up to the
	 * parent size minus 400; for example, a parent 1000 high gives a top margin in [0, 600).
	 */
	public void setLocation(){
		parentLayout = (RelativeLayout) getParent();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
		params.topMargin = (int) (Math.random() * (parentLayout.getHeight()-400));
		params.leftMargin = (int) (Math.random() * (parentLayout.getWidth()-400));
		container.setLayoutParams(params);
	}

	class DeleteClickListener implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			if(frozen==false){
				parentLayout = (RelativeLayout) getParent();
				// The parent is clicked before the sticker is removed from it.
				parentLayout.performClick();
				parentLayout.removeView(container);
			}
		}
	}

	class EditorClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(frozen==false){
				// These are static views of EditActivity: the other tool panels are hidden and the
				// background and edit panel are shown.
				EditActivity.rlEffect.setVisibility(View.GONE);
				EditActivity.rl_bg.setVisibility(View.GONE);
				EditActivity.rv_sticker.setVisibility(View.GONE);
				EditActivity.toolPanel.setVisibility(View.GONE);
				EditActivity.relativelayout_background.setVisibility(View.VISIBLE);
				editPanel.setVisibility(View.VISIBLE);
				
				// Every tap installs a new listener bound to this sticker. The shared seek bar
				// therefore controls the last sticker whose opacity button was tapped.
				opacitySeekBar.setOnSeekBarChangeListener(new OpacityChangeListener());
			}
		}

		class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener{

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				opacity = progress;
				// Progress is used as alpha directly, and alpha takes 0–255.
				imageView.getBackground().setAlpha(opacity);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}


			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		}
	}

	class DragTouchListener implements OnTouchListener {

		/**
		 * Double taps return false, so the detector does not consume them.
		 */
		final GestureDetector gestureDetector = new GestureDetector(context,
				new DoubleTapIgnoreListener());


		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Runs before the frozen check, so a frozen sticker still shows its controls when
			// touched.
			showControls();

			if(frozen == false){
				final int x = (int) event.getRawX();
				final int y = (int) event.getRawY();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					container.invalidate();
					gestureDetector.onTouchEvent(event);
					container.bringToFront();
					container.performClick();
					// Storing the finger's offset from the top-left margin lets the sticker follow
					// the finger without jumping.
					touchOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
					touchOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
					break;
				case MotionEvent.ACTION_UP:

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:

					break;
				case MotionEvent.ACTION_MOVE:
					parentLayout = (RelativeLayout) getParent();

					// A new margin is accepted only while at least a third of the sticker stays
					// inside horizontally. With width 300 in a parent 1000 wide, the allowed range
					// is (-200, 900). Moves outside that range are dropped rather than clamped.
					if((x-touchOffsetX)>-((container.getWidth()*2)/3) &&
							(x-touchOffsetX)<(parentLayout.getWidth()-(container.getWidth()/3))){
						layoutParams.leftMargin = x - touchOffsetX;
					}

					if((y-touchOffsetY)>-((container.getHeight()*2)/3) &&
							(y-touchOffsetY)<(parentLayout.getHeight()-(container.getHeight()/3))){
						layoutParams.topMargin = y - touchOffsetY;
					}

					layoutParams.rightMargin = context.getResources().getInteger(R.integer.layout_group_margin);
					layoutParams.bottomMargin = context.getResources().getInteger(R.integer.layout_group_margin);

					container.setLayoutParams(layoutParams);
					break;
				}
			}
			// Returning true keeps the move events coming to this listener.
			return true;
		}

		private class DoubleTapIgnoreListener extends GestureDetector.SimpleOnGestureListener {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}
		}
	}

	class ScaleTouchListener implements OnTouchListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(frozen == false)
			{
				final int x = (int) event.getRawX();
				final int y = (int) event.getRawY();
				// Read again because the drag and rotate handlers also use this shared field.
				layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
				float angle = 0;

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					container.invalidate();
					touchOffsetX = x;
					touchOffsetY = y;

					initialWidth = container.getWidth();
					initialHeight = container.getHeight();

					int[] containerLocation = new int[2];
					container.getLocationOnScreen(containerLocation);
					initialLeftMargin = layoutParams.leftMargin;
					initialTopMargin = layoutParams.topMargin;

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					// The drag direction in screen coordinates, turned into 0–360 degrees.
					angle = (float) (Math.toDegrees(Math.atan2(y - touchOffsetY, x
							- touchOffsetX)));
					if (angle < 0)
						angle += 360;
					int xDiff = x - touchOffsetX, yDiff = y - touchOffsetY;
					double dragLength = Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));
					// Subtracting the rotation projects the drag onto the sticker's own axes. At
					// rotation 90, dragging 50 px straight down gives angle 90, then 0, so
					// xDiff=50 and yDiff=0 and the width grows.
					xDiff = (int) (dragLength * Math
							.cos(Math.toRadians(angle
									- container.getRotation())));
					yDiff = (int) (dragLength * Math
							.sin(Math.toRadians(angle
									- container.getRotation())));

					// The size grows by twice the drag while the margin moves back by one drag,
					// keeping the centre fixed. For example, 350+2×50=450 with the left margin
					// reduced by 50.
					int newWidth = initialWidth + (2 * xDiff);
					int newHeight = initialHeight + (2 * yDiff);

					// Widths of 160 or less and heights of 150 or less are ignored for that axis
					// only.
					if (newWidth > 160) {
						layoutParams.width = newWidth;
						layoutParams.leftMargin = initialLeftMargin - xDiff;
					}

					if (newHeight > 150) {
						layoutParams.height = newHeight;
						layoutParams.topMargin = initialTopMargin - yDiff;
					}
					container.setLayoutParams(layoutParams);
					container.performLongClick();
					break;
				}}
			return true;
		}
	}

	class RotateTouchListener implements OnTouchListener{
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if(frozen == false){
				layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
				parentLayout = (RelativeLayout) getParent();

				int parentLocationOnScreen[] = new int[2];
				parentLayout.getLocationOnScreen(parentLocationOnScreen);

				// Coordinates are made relative to the parent so they match the margins.
				final int x = (int) event.getRawX() - parentLocationOnScreen[0];
				final int y = (int) event.getRawY() - parentLocationOnScreen[1];

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					container.invalidate();
					initialRotation = container.getRotation();

					centerX = layoutParams.leftMargin + getWidth() / 2;
					centerY = layoutParams.topMargin + getHeight() / 2;

					touchOffsetX = x - centerX;
					// Uses y measured upward so that atan2 gives ordinary counterclockwise angles.
					touchOffsetY = centerY - y;

					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					double touchAngle = Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX));
					double currentAngle = Math.toDegrees(Math.atan2((centerY - y), (x - centerX)));
					// Start angle minus current angle turns the finger's counterclockwise math
					// angle into the clockwise degrees setRotation expects. From the right of the
					// centre to below it gives 0-(-90)=90.
					int rotateAngle = (int) (touchAngle - currentAngle);

					if (rotateAngle < 0) {
						// Brought into 0–360, then added to the rotation at touch-down, wrapped at
						// 360.
						rotateAngle += 360;
					}

					container.setRotation((rotateAngle + initialRotation) % 360);
					break;
				}
			}
			return true;
		}
	}
}
