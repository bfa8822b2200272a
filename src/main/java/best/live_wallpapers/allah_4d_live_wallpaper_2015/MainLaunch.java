package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.appgallery.AppGallery;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.ads.FrameRegistry;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.image.BitmapProcessor;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.image.RawImageLoader;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.love_single.AllahFramesSelectionWithAds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Home screen. Tapping a card starts the shared bounce animation and records the choice in
 * selectedCard.
 * The action itself runs in onAnimationEnd, after the bounce has finished.
 */
public class MainLaunch extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,Animation.AnimationListener {
	private DrawerLayout drawerLayout;

	/**
	 * Screen width in pixels, used to size the drawer icons.
	 */
	int screenWidth;
	LinearLayout homel,ratel,sharel,morel,app1,app2,app3,app4;
	ImageView homei,ratei,sharei,morei;
	TextView homet,ratet,sharet,moret,tv3,tv8,sampleimagexx_text,tv5,tv6;
	RelativeLayout drawerll;

	CardView framesCard,wallpaperCard,galleryCard,shareCard;
	Animation bounceAnim;

	/**
	 * Selected card: 0 none, 1 frames, 2 gallery, 3 live wallpaper picker, 4 share.
	 */
	int selectedCard=0;
	/**
	 * Source of the storage request: 0 means asked at launch, 1 means asked from the gallery card.
	 * It changes the dialog text, the denial toast and whether the gallery opens on grant.
	 */
	int permissionSource=0;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void requestStoragePermission() {
		// When neither permission needs a rationale, the system prompt is shown directly.
		// Otherwise an explanation dialog comes first, and the system prompt only follows if the
		// user taps continue.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(MainLaunch.this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(MainLaunch.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		} else {
			dialog = new Dialog(MainLaunch.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.permissions_dialog);
			TextView notNow = (TextView) dialog.findViewById(R.id.notnow);
			TextView dialogText = (TextView) dialog.findViewById(R.id.dialogtext);
			if (permissionSource == 0) {
				dialogText.setText("To Save images and get Photos on your device, allow 4D Allah Live Wallpaper to Access photos");
			} else {
				dialogText.setText("To Get Photos from your device, allow 4D Allah Live Wallpaper to Access photos");
			}

			TextView continueText = (TextView) dialog.findViewById(R.id.continue1);

			notNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (permissionSource == 1) {
						Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();
				}
			});

			continueText.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onClick(View view) {
					ActivityCompat.requestPermissions(MainLaunch.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
					dialog.dismiss();

				}
			});

			dialog.show();
		}
	}

	Dialog dialog;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 0 is the only request code this class sends; any other code is handed back to the
		// superclass.
		if (requestCode == 0) {
			// Both permissions must be granted. An empty result, such as an interrupted request,
			// falls into the denied branch.
			if (grantResults.length == 2 &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				// A grant from the launch-time request opens nothing; only the gallery card's
				// request continues to the gallery.
				if (permissionSource == 1) {
					Intent i = new Intent(getApplicationContext(), AppGallery.class);
					startActivity(i);
				}
			} else {
				if (permissionSource == 1) {
					Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void shareApp() {
		String title = getResources().getString(R.string.share_title);
		String prefix = getResources().getString(R.string.share_text_prefix);
		String link = getResources().getString(R.string.share_text_content);
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, prefix + link);
		startActivity(Intent.createChooser(sharingIntent, getTitle()));
	}

	/**
	 * Shows the interstitial when due. Otherwise it opens the selected screen straight away.
	 */
	private void showAdThenOpen() {
		if (MainActivity.interstitialAd != null) {
			// The listener is attached before any show, so closing the ad still continues to the
			// selected screen. It also restarts the timer and loads the next ad.
			MainActivity.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					MainActivity.adCloseCount++;
					MainActivity.adTimer.start();
					AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
					MainActivity.interstitialAd.loadAd(adRequest);
					// The destination is read from selectedCard at close time, not from when the ad was
					// shown.
					openSelection();
				}
			});
		}
		// The ad is shown on the first use, and later only once the timer has finished
		if (!MainActivity.adTimerFinished && MainActivity.adCloseCount == 0 || MainActivity.adTimerFinished && MainActivity.adCloseCount > 0) {
			// Without an interstitial, as when the home screen starts again without MainActivity,
			// the selected screen opens at once.
			if (MainActivity.interstitialAd == null) {
				openSelection();
				return;
			}
			// An ad that is due but not yet loaded does not block navigation; it falls through to
			// openSelection.
			if (MainActivity.interstitialAd.isLoaded()) {
				MainActivity.interstitialAd.show();
				return;
			}
		}
		openSelection();
	}

	private void openSelection() {
		Intent intent;
		// selectedCard 0 and 4 open nothing here. Sharing for 4 is handled directly in onAnimationEnd.
		switch (selectedCard) {
			case 1:
				intent = new Intent(getApplicationContext(), AllahFramesSelectionWithAds.class);
				break;
			case 2:
				intent = new Intent(getApplicationContext(), AppGallery.class);
				break;
			case 3:
				{
					Intent wallpaperIntent = new Intent();
					// From API 16 the picker can preselect this app's wallpaper service. Older
					// versions only get the general chooser.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						wallpaperIntent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
						String pkg = LeafFallingService.class.getPackage().getName();
						String cls = LeafFallingService.class.getCanonicalName();
						wallpaperIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
								new ComponentName(pkg, cls));
					} else {
						wallpaperIntent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
					}
					startActivityForResult(wallpaperIntent, 222);
					return;
				}
			default:
				return;
		}
		startActivity(intent);
		// The split transition applies only to the activities started by cases 1 and 2.
		overridePendingTransition(R.anim.split_enter, R.anim.split_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_ddd);
		LinearLayout container = (LinearLayout) findViewById(R.id.main_linear);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.half_ad);
		// Offline, the ad area is hidden. Online, the ad loads into the frame, and a preloaded ad
		// is used if it is ready.
		if (!NetworkChecker.isNetworkAvailable(getApplicationContext())) {
			relativeLayout.setVisibility(View.GONE);
		} else {
			container.setBackgroundColor(Color.WHITE);
			FrameRegistry registry = FrameRegistry.getInstance();
			FrameLayout ff = (FrameLayout) findViewById(R.id.frameLayout);
			TextView tf = (TextView) findViewById(R.id.adload);
			if (FrameRegistry.adHandler != null) {
				if (FrameRegistry.adHandler.isReady()) {
					registry.loadAd(getApplicationContext(), ff, tf,
							FrameRegistry.adHandler.getAd());
				} else {
					registry.loadAd(getApplicationContext(), ff, tf);
				}
			} else {
				try {
					registry.loadAd(getApplicationContext(), ff, tf);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		tv3=(TextView)
				findViewById(R.id.tv3);tv8=(TextView)
				findViewById(R.id.tv8);
		sampleimagexx_text=(TextView)
				findViewById(R.id.sampleimagexx_text);
		tv5=(TextView)
				findViewById(R.id.tv5);tv6=(TextView)
				findViewById(R.id.tv6);

		framesCard=(CardView)
				findViewById(R.id.photocake);
		wallpaperCard=(CardView)
				findViewById(R.id.greetings);
		galleryCard=(CardView)
				findViewById(R.id.greetings_love_quotes);
		shareCard=(CardView)
				findViewById(R.id.more);
		bounceAnim= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.btn_bounce);
		bounceAnim.setAnimationListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth=metrics.widthPixels;

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerll=(RelativeLayout)findViewById(R.id.drawerll);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// One fifteenth of the screen width, for example 1080 px gives 72 px.
		params.width=screenWidth/15;
		params.height=screenWidth/15;
		params.gravity= Gravity.CENTER;

		ImageView menuButton=(ImageView)findViewById(R.id.navigationnn);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(drawerll);
			}
		});
		homel=(LinearLayout)
				findViewById(R.id.homel);
		ratel=(LinearLayout)
				findViewById(R.id.ratel);
		sharel=(LinearLayout)
				findViewById(R.id.sharel);
		morel=(LinearLayout)
				findViewById(R.id.morel);

		app1=(LinearLayout)
				findViewById(R.id.app1);
		app2=(LinearLayout)
				findViewById(R.id.app2);
		app3=(LinearLayout)
				findViewById(R.id.app3);
		app4=(LinearLayout)
				findViewById(R.id.app4);
		homei=(ImageView)
				findViewById(R.id.home_l);
		ratei=(ImageView)
				findViewById(R.id.rate_l);
		sharei=(ImageView)
				findViewById(R.id.share_l);
		morei=(ImageView)
				findViewById(R.id.more_l);

		homet=(TextView)
				findViewById(R.id.homet);
		ratet=(TextView)
				findViewById(R.id.ratet);
		sharet=(TextView)
				findViewById(R.id.sharet);
		moret=(TextView)
				findViewById(R.id.moret);

		homel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(drawerll);
			}
		});

		ratel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.closeDrawer(drawerll);
				Uri launchUri = Uri.parse("market://details?id=best.live_wallpapers.allah_4d_live_wallpaper_2015");
				Intent in = new Intent(Intent.ACTION_VIEW, launchUri);
				startActivity(in);
			}
		});

		sharel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.closeDrawer(drawerll);
				shareApp();
			}
		});

		morel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Already percent-encoded, since Uri.parse does not encode the query.
				String query= "pub:Galaxy%20Launcher";
				String hl= "en";
				Uri launchUri = Uri.parse("market://search?q="+query+"&hl="+hl);
				Intent in = new Intent(Intent.ACTION_VIEW, launchUri);
				startActivity(in);
				drawerLayout.closeDrawer(drawerll);
			}
		});

		app1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.closeDrawer(drawerll);
				Uri launchUri = Uri.parse("market://details?id=best.live_wallpapers.face_projector_photo_frames");
				Intent in = new Intent(Intent.ACTION_VIEW, launchUri);
				startActivity(in);
			}
		});

		app2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.closeDrawer(drawerll);
				Uri launchUri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake_pro");
				Intent in = new Intent(Intent.ACTION_VIEW, launchUri);
				startActivity(in);
			}
		});


		app3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.closeDrawer(drawerll);
				Uri launchUri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake");
				Intent in = new Intent(Intent.ACTION_VIEW, launchUri);
				startActivity(in);
			}
		});


		app4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.closeDrawer(drawerll);
				Uri launchUri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_greetings");
				Intent in = new Intent(Intent.ACTION_VIEW, launchUri);
				startActivity(in);
			}
		});

		BitmapProcessor processor=new BitmapProcessor();
		ImageView icons[]={homei,ratei,sharei,morei};
		TextView labels[]={homet,ratet,sharet,moret};
		int rawIds[]={R.raw.home,R.raw.rate,R.raw.share,R.raw.more};
		int colorIds[]={R.color.White,R.color.White,R.color.White,R.color.White};

		// The arrays are parallel; index i pairs an icon view, its label, its raw image and its
		// color.
		for(int i=0;i<rawIds.length;i++) {
			// Icons are one thirteenth of the screen width, for example 1080 / 13 = 83 px after
			// integer division.
			Bitmap scaled = processor.scale(RawImageLoader.load(getResources(), rawIds[i]), screenWidth / 13);

			Bitmap tinted = processor.tint(scaled, getResources().getColor(colorIds[i]));

			icons[i].setImageDrawable(new BitmapDrawable(getResources(), tinted));
			labels[i].setTextColor(getResources().getColor(colorIds[i]));
		}

		int readPermission=ActivityCompat.checkSelfPermission(MainLaunch.this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int writePermission=ActivityCompat.checkSelfPermission(MainLaunch.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if(readPermission!=PackageManager.PERMISSION_GRANTED || writePermission!=PackageManager.PERMISSION_GRANTED)
		{
			permissionSource=0;
			requestStoragePermission();
		}

		shareCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each card stops the other cards' bounce so only the tapped one animates. Setting
				// selectedCard after startAnimation is fine because the end callback fires on a later
				// frame.
				framesCard.clearAnimation();
				wallpaperCard.clearAnimation();
				shareCard.startAnimation(bounceAnim);
				galleryCard.clearAnimation();
				selectedCard=4;

			}
		});

		galleryCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				framesCard.clearAnimation();
				wallpaperCard.clearAnimation();
				shareCard.clearAnimation();
				galleryCard.startAnimation(bounceAnim);
				selectedCard=2;
			}
		});

		wallpaperCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				framesCard.clearAnimation();
				shareCard.clearAnimation();
				galleryCard.clearAnimation();
				wallpaperCard.startAnimation(bounceAnim);
				selectedCard=3;
			}
		});

		framesCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				wallpaperCard.clearAnimation();
				shareCard.clearAnimation();
				galleryCard.clearAnimation();
				framesCard.startAnimation(bounceAnim);
				selectedCard=1;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 222 closes this screen.
		if (requestCode == 222) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(selectedCard==1 || selectedCard==3) {
			showAdThenOpen();
		}

		else if(selectedCard==2)
		{
			// Checked on every gallery tap, because permission can be revoked while the app is
			// running.
			int readPermission = ActivityCompat.checkSelfPermission(MainLaunch.this, Manifest.permission.READ_EXTERNAL_STORAGE);
			int writePermission = ActivityCompat.checkSelfPermission(MainLaunch.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
				permissionSource = 1;
				requestStoragePermission();
			} else {
				showAdThenOpen();
			}
		}

		else if(selectedCard==4)
		{
			shareApp();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
