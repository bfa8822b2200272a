/*
 * Shows the wallpaper's settings screen: preferences from a resource, a banner ad, and a
 * full-screen dialog whose pager of four thumbnails picks the background. Tapping a thumbnail
 * writes its position to LeafFallingService.backgroundIndex and clears backgroundChanged, so the
 * running engine loads that background on its next frame. The summaries of the moving-part,
 * direction and speed lists are set in onCreate and refreshed by the change listener. Back goes
 * through exitWithAd, which may show an interstitial held by MainActivity before the activity
 * finishes.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LeafSettingsActivity extends PreferenceActivity implements
SharedPreferences.OnSharedPreferenceChangeListener {
	private ListPreference movePref;
	private ListPreference directionPref;
	private ListPreference speedPref;
	private Preference backgroundPref;

	/**
	 * Thumbnail drawables in picker order: the thumbnail at index i sets backgroundIndex i.
	 */
	int[] thumbnailIds = { R.drawable.ic_1, R.drawable.ic_2,
			R.drawable.ic_3, R.drawable.ic_4 };
	/**
	 * Built once in onCreate and shared by every picker dialog, so each view must be detached
	 * before a new pager can add it.
	 */
	List<ImageView> thumbnailViews = new ArrayList<ImageView>();
	ImageView imageView;
	/**
	 * Static, and the adapter's click handler dismisses the open picker through it.
	 */
	public static Dialog backgroundDialog;
	ViewPager viewPager;
	int currentPage;
	CirclePageIndicator pageIndicator;
	/**
	 * Each page is one of the given ImageViews itself, added to and removed from the container as
	 * the pager asks.
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		private List<ImageView> images;

		public ImagePagerAdapter(List<ImageView> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			ImageView iv = images.get(position);
			// addView fails if the view still has a parent. The dismiss listener's removeAllViews
			// clears the parents before the dialog is reopened.
			container.addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println(position);
					// Position follows thumbnailIds order, so tapping the second thumbnail sets
					// backgroundIndex 1.
					LeafFallingService.backgroundIndex = position;
					LeafFallingService.backgroundChanged = false;
					backgroundDialog.dismiss();
					container.removeAllViews();
				}
			});
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView(images.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This works because instantiateItem returns the view itself as the page key.
			return view ==  object;
		}
	}

	/**
	 * The interstitial is shown only on the first exit when adTimerFinished is false, or only on
	 * later exits when it is true. The activity is finished at the end of this method whichever
	 * branch runs, and onAdClosed finishes it again.
	 */
	private void exitWithAd() {
		if (MainActivity.interstitialAd != null) {
			// The listener is set again on every exit. When the shown ad closes, it counts the
			// close, restarts the timer, requests a fresh ad and then finishes.
			MainActivity.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					MainActivity.adCloseCount++;
					MainActivity.adTimer.start();
					AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(getString(R.string.device_id))
					.build();
					MainActivity.interstitialAd.loadAd( adRequest);
					closeActivity();
				}
			});
		}
		// Example: on the first exit, with the timer unfinished and no closes yet, the ad is
		// shown. After one close, it is shown again only once adTimerFinished is true.
		if ((MainActivity.adTimerFinished == false && MainActivity.adCloseCount == 0)
				|| (MainActivity.adTimerFinished == true && MainActivity.adCloseCount > 0)) {
			if (MainActivity.interstitialAd != null) {
				if (MainActivity.interstitialAd.isLoaded()) {
					MainActivity.interstitialAd.show();
				} else {
					closeActivity();
				}
			}
		} else {
			closeActivity();
		}
		closeActivity();
	}

	/**
	 * Update the summary of the speed preference.
	 */
	private void updateSpeedSummary(String key) {
		String summary = "";
		// Values other than 1 to 3 leave the text after the colon empty.
		if (key.equals("1")) {
			summary = getString(R.string.speed_slow);
		} else if (key.equals("2")) {
			summary = getString(R.string.speed_medium);
		} else if (key.equals("3")) {
			summary = getString(R.string.speed_fast);
		}
		speedPref.setSummary(getString(R.string.speed_summary_prefix) + ":" + summary);
	}

	private void closeActivity() {
		finish();
	}

	/**
	 * Update the summary of the direction preference.
	 */
	private void updateDirectionSummary(String key) {
		String summary = "";
		// Values other than 0 and 1 leave the text after the colon empty.
		if (key.equals("0")) {
			summary = getString(R.string.direction_ver);
		} else if (key.equals("1")) {
			summary = getString(R.string.direction_hor);
		}
		directionPref.setSummary(getString(R.string.direction_summary_prefix) + ":" + summary);
	}

	/**
	 * Update the summary of the moving part preference.
	 */
	private void updateMovePartSummary(String key) {
		String summary = "";

		if (key.equals("0")) {
			summary = getString(R.string.paper_move_1);
		} else if (key.equals("1")) {
			summary = getString(R.string.paper_move_2);
		}
		movePref.setSummary(getString(R.string.paper_move_summary_prefix)
				+ ": " + summary);
	}

	@Override
	public void onBackPressed() {
		exitWithAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* This will load the preferences xml file */
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.wallpaper_setting);
		setContentView(R.layout.preference_main);
		  // One ImageView per thumbnail, created once for the life of the activity.
		  for(int i=0;i<thumbnailIds.length;i++){
		            imageView = new ImageView(this);
		            imageView.setImageResource(thumbnailIds[i]);
		            thumbnailViews.add(imageView); 
		        }
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The request is stored on MainActivity, where other code can reuse it.
		MainActivity.adRequest = new AdRequest.Builder()
		.addTestDevice("YOUR_TEST_DEVICE_ID")
		.addTestDevice(getString(R.string.banner_id))
		.build();
		adView.loadAd( MainActivity.adRequest);

		// Without a network the banner is only hidden; its load request has already been made.
		if (!NetworkChecker.isNetworkAvailable(getApplicationContext()))
			adView.setVisibility(View.GONE);
		/* When the preference values are changed, listen for them */
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);

		backgroundPref = findPreference("paper_background");
		backgroundPref
		.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				System.out.println("Clicked Buttonnnnn");

				backgroundDialog = new Dialog(LeafSettingsActivity.this,
						android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				backgroundDialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);

				backgroundDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				backgroundDialog.setContentView(R.layout.bgselectiondialog);
				// However the picker closes, Back included, its thumbnails are detached so that
				// the pager of the next dialog can add them again.
				backgroundDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						viewPager.removeAllViews();
					}
				});
				// Each dialog gets a new adapter and pager, but the thumbnail views are shared
				// between them.
				ImagePagerAdapter adapter = new ImagePagerAdapter(thumbnailViews);
				viewPager = (ViewPager)backgroundDialog.findViewById(R.id.pager);
				viewPager.setAdapter(adapter);
				// The pager opens on currentPage, which this class never assigns, so it opens on
				// the first thumbnail.
				viewPager.setCurrentItem(currentPage);
				pageIndicator = (CirclePageIndicator)backgroundDialog.findViewById(R.id.indicator);
				
				pageIndicator.setViewPager(viewPager);

				backgroundDialog.show();
				// Returning false leaves the preference's own click handling to run as well.
				return false;
			}
		});
		movePref = (ListPreference) findPreference("mov_part");
		// Initial summaries use the stored values with the same defaults the engine uses.
		updateMovePartSummary(prefs.getString("mov_part", "0"));

		directionPref = (ListPreference) findPreference("direction");
		updateDirectionSummary(prefs.getString("direction", "0"));

		speedPref = (ListPreference) findPreference("speed");
		updateSpeedSummary(prefs.getString("speed", "2"));



	}

	@Override
	protected void onDestroy() {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Unregistering here stops summary updates from reaching a destroyed activity.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		if (key.equals("mov_part")) {
			// The new value is read from the ListPreference instead of from sharedPreferences.
			updateMovePartSummary(movePref.getValue());
		} else if (key.equals("direction")) {
			updateDirectionSummary(directionPref.getValue());
		} else if (key.equals("speed")) {
			updateSpeedSummary(speedPref.getValue());
		}
		
	}
}
