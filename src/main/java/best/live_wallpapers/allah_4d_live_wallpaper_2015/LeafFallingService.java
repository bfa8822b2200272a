/*
 * Runs a live wallpaper whose engine draws a background image and four strips of moving artwork on
 * a Handler-driven frame loop. When a surface is created or resized, the engine reads the canvas
 * size, sets the start positions of the strips and the background, and decodes and scales the
 * bitmaps. Each frame then draws them and moves them by the speed setting. Preferences are read in
 * the engine's onCreate and kept current through its change listener. The static backgroundIndex
 * and backgroundChanged fields let the settings screen ask for a new background, which the next
 * frame loads. Destroying the surface stops the loop and recycles the bitmaps.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

/**
 * Each onCreateEngine call builds a new LeafEngine and keeps the most recent one in engine.
 */
public class LeafFallingService extends WallpaperService {

	private LeafEngine engine;
	/**
	 * Indexes 0, 1 and 2 pick their own background drawable, and any other value picks the fourth.
	 * The settings picker writes it.
	 */
	public static int backgroundIndex;
	/**
	 * False means the next frame must reload the background for backgroundIndex, and drawFrame
	 * sets it true after loading. It starts false, so the first frame reloads the background that
	 * onSurfaceCreated has already loaded.
	 */
	public static boolean backgroundChanged = false;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		System.out.println("Service: onCreateEngine");
		return (engine = new LeafEngine());
	}

	@Override
	public void onDestroy() {
		engine = null;
		super.onDestroy();
	}

	/**
	 * Gesture callbacks come from the GestureDetector fed in onTouchEvent, and only onDown stores
	 * anything (the touch point).
	 */
	private class LeafEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener,
			Preference.OnPreferenceClickListener,
			GestureDetector.OnGestureListener {

		/**
		 * Message 0 draws one frame. Each frame posts the next one, also when no canvas could be
		 * locked, so a passing surface state does not end the animation.
		 */
		private Handler frameHandler = new Handler() {
			public void handleMessage(Message message) {
				super.handleMessage(message);
				switch (message.what) {
				case 0:
					drawFrame();
					break;
				}
			}
		};

		/* Screen dimensions */
		private int width;
		/**
		 * Both come from the canvas in onSurfaceCreated, stay zero until then, and are the unit
		 * for every strip and background position.
		 */
		private int height;
		private Bitmap background;
		/**
		 * Milliseconds between frames, parsed from the leaf_falling_speed string with a default of
		 * 20.
		 */
		private int frameDelay;
		private Paint paint;
		private int pointerId;
		private GestureDetector gestureDetector;
		private float touchX;
		private float touchY;
		/**
		 * loadLeafBitmaps scales these: the horizontal strips to 3 or 5 widths by one height, the
		 * vertical strips to one width by 3 or 5 heights.
		 */
		Bitmap horizontalSmall;
		Bitmap horizontalBig;
		Bitmap verticalSmall;
		Bitmap verticalBig;
		/**
		 * Left edges of the horizontal strips. Strips 1 and 2 move left, 3 and 4 move right.
		 */
		int horPos1;
		int horPos2;
		int horPos3;
		int horPos4;
		/**
		 * Top edges of the vertical strips. Strips 1 and 2 move up, 3 and 4 move down.
		 */
		int verPos1;
		int verPos2;
		int verPos3;
		int verPos4;
		/**
		 * "0" animates the vertical strips and "1" the horizontal ones; any other value draws only
		 * the background.
		 */
		private String direction;
		/**
		 * Pixels each strip moves per frame.
		 */
		private int speed;
		/**
		 * "1" selects the alternate strip drawables, and any other value the default set.
		 */
		private String movePart;
		/**
		 * X positions of the two copies of the two-width background, which move left one pixel per
		 * frame while scrolling is on.
		 */
		private int bgOffset1;
		private int bgOffset2;
		boolean scrollEnabled;
		/**
		 * Read once from the display metrics; only computeScale uses them, to size decoded
		 * backgrounds.
		 */
		int displayWidth;
		int displayHeight;
		float xOffset;
		Point screenSize = new Point();

		/**
		 * Runs once per engine, so these display sizes do not follow later surface resizes the way
		 * width and height do.
		 */
		LeafEngine() {
			DisplayMetrics displayMetrics = getResources()
					.getDisplayMetrics();
			displayWidth = displayMetrics.widthPixels;
			displayHeight = displayMetrics.heightPixels;
			/**
			 * Store the pixel dimensions of device screen
			 */
			Display display = ((WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();

		}

		/**
		 * Draw the background, and falling leaves.
		 */
		private void drawFrame() {
			/* Get a surface holder and draw on screen in canvas */

			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {

				// A cleared flag means the picker chose a new background. Loading it before the
				// canvas is locked lets this same frame draw it.
				if (!backgroundChanged) {
					loadBackground(backgroundIndex);
					backgroundChanged = true;
				}
				// If lockCanvas returns null, the NullPointerException below is caught and the
				// finally block only schedules the next frame.
				c = holder.lockCanvas();
				/* Clear the canvas. */
				c.drawRGB(255, 255, 255);

				// The background is drawn first so that the strips paint over it.
				drawBackgroundScroll(c);
				/* Draw the falling leaves. */
				if (direction.equals("0")) {
					// Strips are drawn at their current positions and moved afterwards, so each
					// move shows on the next frame.
					c.drawBitmap(verticalSmall, 0, verPos1, null);
					c.drawBitmap(verticalSmall, 0, verPos2, null);
					c.drawBitmap(verticalBig, 0, verPos3, null);
					c.drawBitmap(verticalBig, 0, verPos4, null);
					verPos1 -= speed;
					verPos2 -= speed;
					verPos3 += speed;
					verPos4 += speed;
					// A small strip is 3 heights long, so at -3 heights it is fully above the
					// screen and jumps to 3 heights below. With height 1000 and speed 2, verPos1
					// goes from 0 to -3000 in 1500 frames and then restarts at 3000.
					if (verPos1 <= height * -3)
						verPos1 = height * 3;
					if (verPos2 <= height * -3)
						verPos2 = height * 3;
					// Big strips are 5 heights long: at 5 heights they are below the screen, and
					// at -5 heights their bottom edge sits at the top of the screen.
					if (verPos3 >= height * 5)
						verPos3 = height * -5;
					if (verPos4 >= height * 5)
						verPos4 = height * -5;

				} else if (direction.equals("1")) {
					c.drawBitmap(horizontalSmall, horPos1, 0, null);
					c.drawBitmap(horizontalSmall, horPos2, 0, null);
					c.drawBitmap(horizontalBig, horPos3, 0, null);
					c.drawBitmap(horizontalBig, horPos4, 0, null);
					horPos1 -= speed;
					horPos2 -= speed;
					horPos3 += speed;
					horPos4 += speed;
					// Same wrap rule as the vertical case, in widths: small strips wrap from -3
					// widths to 3 widths, and big strips from 5 widths to -5 widths.
					if (horPos1 <= width * -3)
						horPos1 = width * 3;
					if (horPos2 <= width * -3)
						horPos2 = width * 3;
					if (horPos3 >= width * 5)
						horPos3 = width * -5;
					if (horPos4 >= width * 5)
						horPos4 = width * -5;
				}
			} catch (NullPointerException e) {
				// Any null along the way ends this frame's drawing early, and the finally block
				// still queues the next frame.
				Log.d("null pointer", "null pointer");
			} finally {
				if (c != null)
					try {
						holder.unlockCanvasAndPost(c);

						// The next frame is queued only after a successful post. If
						// unlockCanvasAndPost throws IllegalArgumentException, nothing is queued,
						// and the loop stays stopped until onSurfaceCreated queues a frame again.
						frameHandler.sendEmptyMessageDelayed(0, frameDelay);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				else
					frameHandler.sendEmptyMessageDelayed(0, frameDelay);
			}
		}

		/**
		 * The old bitmap is recycled before the next one is decoded, so both are never held at
		 * once.
		 */
		private void loadBackground(int index) {
			if (background != null && !background.isRecycled()) {
				System.out.println("Bitmap will be recycled!");
				background.recycle();
				background = null;
			}

			// Indexes 0 to 2 choose their own drawable; any other index, including a negative one,
			// gets the fourth.
			if (index == 0)
				background = decodeScaled(getResources(),
						R.drawable.background1);
			else if (index == 1)
				background = decodeScaled(getResources(),
						R.drawable.background2);
			else if (index == 2)
				background = decodeScaled(getResources(),
						R.drawable.background3);
			else
				background = decodeScaled(getResources(),
						R.drawable.background4);
			// The final size is two surface widths by one height, so two copies placed 2 widths
			// apart tile the screen as they scroll.
			background = Bitmap.createScaledBitmap(background, 2 * width,
					height, true);
		}

		/**
		 * The two copies sit 2 widths apart and together cover x from bgOffset1 to bgOffset1 plus
		 * 4 widths.
		 */
		private void drawBackgroundScroll(Canvas c) {
			c.save();

			c.drawBitmap(background, bgOffset1, 0, null);
			c.drawBitmap(background, bgOffset2, 0, null);

			if (scrollEnabled) {
				bgOffset1--;
				bgOffset2--;

				// The equality test works because offsets change by exactly 1. With width 720,
				// bgOffset1 goes from 0 to -1440 and jumps to 1440, while bgOffset2, which started
				// at 1440, has reached 0, so the screen stays covered.
				if (bgOffset1 == width * (-2))
					bgOffset1 = width * 2;

				if (bgOffset2 == width * (-2))
					bgOffset2 = width * 2;
			}
			c.restore();

		}

		/**
		 * Each existing strip is recycled first. All four are then decoded from the set that value
		 * selects and scaled to their strip sizes.
		 */
		private void loadLeafBitmaps(String value) {
			if (verticalSmall != null && !verticalSmall.isRecycled()) {
				System.out.println("Bitmap will be recycled!");
				verticalSmall.recycle();
				verticalSmall = null;
			}
			if (verticalBig != null && !verticalBig.isRecycled()) {
				System.out.println("Bitmap will be recycled!");
				verticalBig.recycle();
				verticalBig = null;
			}
			if (horizontalSmall != null && !horizontalSmall.isRecycled()) {
				System.out.println("Bitmap will be recycled!");
				horizontalSmall.recycle();
				horizontalSmall = null;
			}
			if (horizontalBig != null && !horizontalBig.isRecycled()) {
				System.out.println("Bitmap will be recycled!");
				horizontalBig.recycle();
				horizontalBig = null;
			}
			/* Create the bitmaps for moving parts */
			if (value.equals("1")) {
				verticalSmall = BitmapFactory.decodeResource(getResources(),
						R.drawable.ver_allah_small1);
				verticalBig = BitmapFactory.decodeResource(getResources(),
						R.drawable.ver_allah_big1);
				horizontalSmall = BitmapFactory.decodeResource(getResources(),
						R.drawable.hor_allah_small1);
				horizontalBig = BitmapFactory.decodeResource(getResources(),
						R.drawable.hor_allah_big1);
			} else {
				verticalSmall = BitmapFactory.decodeResource(getResources(),
						R.drawable.ver_allah_small);
				verticalBig = BitmapFactory.decodeResource(getResources(),
						R.drawable.ver_allah_big);
				horizontalSmall = BitmapFactory.decodeResource(getResources(),
						R.drawable.hor_allah_small);
				horizontalBig = BitmapFactory.decodeResource(getResources(),
						R.drawable.hor_allah_big);
			}

			/* Scale the bitmaps with given dimensions */
			horizontalBig = Bitmap.createScaledBitmap(horizontalBig,
					width * 5, height, true);
			// These sizes match the wrap limits in drawFrame: big strips span 5 screen lengths and
			// small strips span 3, along their direction of travel.
			horizontalSmall = Bitmap.createScaledBitmap(horizontalSmall,
					width * 3, height, true);
			verticalBig = Bitmap.createScaledBitmap(verticalBig, width,
					height * 5, true);
			verticalSmall = Bitmap.createScaledBitmap(verticalSmall, width,
					height * 3, true);
		}

		/**
		 * The scale first fits the image height to the display height, then is raised if the width
		 * would come out under two display widths. Example on a 720x1280 display: a 1000x800 image
		 * gets 1.6 and width 1600, which is at least 1440, so 1.6 stays. A 600x800 image would get
		 * width 960, so the scale becomes 1440/600 = 2.4.
		 */
		float computeScale(BitmapFactory.Options options, int imageWidth,
				int imageHeight) {
			float scale = (float) displayHeight / imageHeight;
			Log.i("IL", imageWidth + " " + imageHeight + " " + scale);
			/* Make the image at least twice as wide as the display */
			if (imageWidth * scale < 2 * displayWidth)
				scale = 2 * displayWidth / (float) imageWidth;
			return scale;
		}

		/**
		 * The first pass, with inJustDecodeBounds, reads only the image size, which computeScale
		 * turns into the target size. The second pass decodes the pixels.
		 */
		public Bitmap decodeScaled(Resources resources, int resId) {
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, resId, boundsOptions);
			int outHeight = boundsOptions.outHeight;
			int outWidth = boundsOptions.outWidth;
			float scale = computeScale(boundsOptions, outWidth, outHeight);
			int scaledWidth = (int) (scale * outWidth);
			int scaledHeight = (int) (scale * outHeight);
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDither = false;
			decodeOptions.inPurgeable = true;
			decodeOptions.inInputShareable = true;
			Bitmap decoded = BitmapFactory.decodeResource(resources,
					resId, decodeOptions);
			/* Retry until enough memory is available for scaling */
			while (true) {
				try {
					// The loop ends only when scaling succeeds. Each OutOfMemoryError waits 500 ms
					// and tries again, and an interrupted sleep also just retries, so this call
					// does not return until memory allows it.
					return Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, false);
				} catch (OutOfMemoryError outOfMemoryError) {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException interruptedException) {
						outOfMemoryError.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);

			paint = new Paint();
			paint.setAntiAlias(true);

			// -1 marks that no pointer is tracked yet.
			pointerId = -1;

			gestureDetector = new GestureDetector(this);
			touchX = -1;
			touchY = -1;

			/* Get the frame speed summary from preference manager */
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(LeafFallingService.this);
			prefs.registerOnSharedPreferenceChangeListener(this);
			// Preference values are stored as strings, and Integer.parseInt throws
			// NumberFormatException on a non-numeric value.
			final String delay = prefs.getString(
					"leaf_falling_speed", "20");
			speed = Integer.parseInt(prefs.getString("speed", "2"));

			/* Convert the frame summary to integer */
			frameDelay = Integer.parseInt(delay);

			direction = prefs.getString("direction", "0");
			movePart = prefs.getString("mov_part", "0");

			// These defaults match those in onSharedPreferenceChanged, so a missing key behaves
			// the same at start and on change.
			scrollEnabled = prefs.getBoolean("scroll", false);
			/*
			 * Touch events are enabled in the Live Wallpaper preview, and
			 * also, when the wallpaper is selected as the device wallpaper.
			 */
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			System.out.println("Engine: onDestroy");

			/* Stop updating the screen */
			frameHandler.removeMessages(0);

			// Unregistering here stops preference changes from reaching an engine that has been
			// destroyed.
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(LeafFallingService.this);
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true lets the GestureDetector go on to report the rest of this gesture.
			touchX = e.getX();
			touchY = e.getY();

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
			this.xOffset = xOffset;
			System.out.println("xPixelOffset: " + xPixelOffset
					+ ", yPixelOffset: " + yPixelOffset);
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			System.out.println("Clicked rrrrrrrrr " + backgroundIndex);
			return false;

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Only speed, direction, mov_part and scroll are applied while running; frameDelay
			// keeps the value read in onCreate.
			if (key.equals("speed")) {
				speed = Integer.parseInt(sharedPreferences.getString(key, "2"));
			} else if (key.equals("direction")) {
				// The new direction takes effect on the next frame, and the other set's strips
				// resume from the positions where they stopped.
				direction = sharedPreferences.getString(key, "0");
				System.out.println(backgroundIndex + "gggggggdirection");
			} else if (key.equals("mov_part")) {
				movePart = sharedPreferences.getString(key, "0");
				// The new strip set is decoded right away at the current surface size, on this
				// callback rather than in a frame.
				loadLeafBitmaps(movePart);
			} else if (key.equals("scroll")) {
				scrollEnabled = sharedPreferences.getBoolean(key, false);
			}
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// A new size, as after a rotation, sets everything up again for it as a new surface
			// does, with one frame loop.
			if (width != this.width || height != this.height) {
				frameHandler.removeMessages(0);
				onSurfaceCreated(holder);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);

			System.out.println("Engine: onSurfaceCreate");
			Canvas c = null;
			try {
				// A canvas is locked here only to learn the surface size.
				c = holder.lockCanvas();
				height = c.getHeight();
				width = c.getWidth();
				/* Set the initial position of horizontal leaves */
				horPos1 = 0;
				// The two strips of each pair start apart from each other: small strips at 0 and 3
				// widths, big strips at 1 and -4 widths. With width 720, the left-moving pair
				// starts at 0 and 2160.
				horPos2 = width * 3;
				horPos3 = width;
				horPos4 = width * -4;
				/* Set the initial position of vertical leaves */
				verPos1 = 0;
				verPos2 = height * 3;
				verPos3 = height;
				verPos4 = height * -4;
				/* Set the initial position of background */
				bgOffset1 = 0;
				bgOffset2 = width * 2;
				// Loading after width and height are set sizes every bitmap for this surface.
				loadBackground(backgroundIndex);
				loadLeafBitmaps(movePart);
			} catch (NullPointerException e) {
				Log.d("null pointer", "null pointer");
			} finally {
				if (c != null)
					try {
						holder.unlockCanvasAndPost(c);

						// The first frame is queued only when a canvas was locked; otherwise
						// nothing starts the loop for this surface.
						frameHandler.sendEmptyMessageDelayed(0, frameDelay);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			System.out.println("Engine: onSurfaceDestroyed");
			/* Stop updating screen. */
			frameHandler.removeMessages(0);

			/*
			 * Recycle the bitmaps ( associated with the surface ) as a good
			 * practice.
			 */
			if (background != null) {
				// Queued frames were removed just above, so no frame draws these bitmaps after
				// they are recycled.
				background.recycle();
				background = null;
			}
			if (verticalSmall != null) {
				verticalSmall.recycle();
				verticalSmall = null;
			}
			if (verticalBig != null) {
				verticalBig.recycle();
				verticalBig = null;
			}
			if (horizontalSmall != null) {
				horizontalSmall.recycle();
				horizontalSmall = null;
			}
			if (horizontalBig != null) {
				horizontalBig.recycle();
				horizontalBig = null;
			}
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// Every touch goes to the GestureDetector, which calls back into this engine's gesture
			// methods.
			gestureDetector.onTouchEvent(event);
		}
	}
}
