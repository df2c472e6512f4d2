/*
 * Shows a full-screen splash, marks the user as new or returning from a stored version code, then
 * fetches remote ad settings with Volley and routes onward. A parsed response fills AppConfig.
 * When ads are enabled, returning users then get an interstitial after 3 s and new users get
 * CategoryListActivity after 3 s; when ads are off, CategoryListActivity opens after 5 s. Parse
 * and network errors pick between the same two exits, most of them after a toast. The interstitial
 * path shows a loading dialog and uses waitingForAd so the delayed callbacks open the list only
 * while the ad is still pending.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname.Splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import velledor.locationtracker.truecaller.numbertracker.calleridname.Activity.CategoryListActivity;
import velledor.locationtracker.truecaller.numbertracker.calleridname.R;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class setjiyotune_SplashActivity extends AppCompatActivity {

	/**
	 * Static, set by checkVersionCode and read by the response and error handlers to choose
	 * between the ad and the category list.
	 */
	public static boolean returningUser;
	private InterstitialAd interstitialAd;
	/**
	 * True from loadAd until the loaded ad is about to be shown; the delayed callbacks open the
	 * list only while it is still true.
	 */
	private boolean waitingForAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		AdSettings.addTestDevice("TEST_DEVICE_ID_HASH");

		// Runs before the request because the request callbacks read returningUser, which this
		// call sets.
		checkVersionCode();
		fetchSplashSettings();
	}

	private void fetchSplashSettings() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, AppConfig.settingsUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("setting");

					// Each array entry overwrites the same AppConfig fields, so with several
					// entries the last one wins; an empty array leaves AppConfig untouched.
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						// A missing key makes getBoolean or getString throw JSONException, which
						// jumps to the catch and keeps any fields already assigned.
						AppConfig.adsEnabled = jsonObject.getBoolean("flag");
						AppConfig.adAppId = jsonObject.getString("admob_app_id");
						AppConfig.bannerAdId = jsonObject.getString("admob_banner");
						AppConfig.interstitialAdId = jsonObject.getString("admob_int");
						AppConfig.nativeAdId = jsonObject.getString("admob_native");
					}

					if (AppConfig.adsEnabled) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (returningUser) {
									showInterstitialAd();
								} else {
									openCategoryList();
								}
							}
						}, 3000);
					} else {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								openCategoryList();
							}
						}, 5000);
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key routes immediately, with no delay, using the
					// same returningUser choice.
					e.printStackTrace();
					if (returningUser) {
						showInterstitialAd();
					} else {
						openCategoryList();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				// No-connection errors are split by whether the device itself has an active
				// network; only the connected case sends a returning user to the ad.
				if (error instanceof com.android.volley.NoConnectionError) {
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = null;
					if (cm != null) {
						activeNetwork = cm.getActiveNetworkInfo();
					}
					if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
						Toast.makeText(setjiyotune_SplashActivity.this, "Server is not connected to internet.", Toast.LENGTH_SHORT).show();
						if (returningUser) {
							showInterstitialAd();
							return;
						}
					} else {
						Toast.makeText(setjiyotune_SplashActivity.this, "Your device is not connected to internet.", Toast.LENGTH_SHORT).show();
					}
				} else if (error instanceof com.android.volley.NetworkError || error.getCause() instanceof ConnectException || (error.getCause() != null && error.getCause().getMessage() != null && error.getCause().getMessage().contains("connection"))) {
					Toast.makeText(setjiyotune_SplashActivity.this, "Your device is not connected to internet.", Toast.LENGTH_SHORT).show();
				} else if (error.getCause() instanceof MalformedURLException) {
					if (returningUser) {
						showInterstitialAd();
					} else {
						openCategoryList();
					}
					Toast.makeText(setjiyotune_SplashActivity.this, "Bad Request.", Toast.LENGTH_SHORT).show();
					return;
				} else if (error.getCause() instanceof IllegalStateException || error.getCause() instanceof JSONException || error.getCause() instanceof XmlPullParserException) {
					if (returningUser) {
						showInterstitialAd();
					} else {
						openCategoryList();
					}
					Toast.makeText(setjiyotune_SplashActivity.this, "Parse Error (because of invalid json or xml).", Toast.LENGTH_SHORT).show();
					return;
				} else if (error.getCause() instanceof OutOfMemoryError) {
					if (returningUser) {
						showInterstitialAd();
					} else {
						openCategoryList();
					}
					Toast.makeText(setjiyotune_SplashActivity.this, "Out Of Memory Error.", Toast.LENGTH_SHORT).show();
					return;
				} else if (error instanceof com.android.volley.AuthFailureError) {
					if (returningUser) {
						showInterstitialAd();
					} else {
						openCategoryList();
					}
					Toast.makeText(setjiyotune_SplashActivity.this, "server couldn't find the authenticated request.", Toast.LENGTH_SHORT).show();
					return;
				} else if (error instanceof com.android.volley.ServerError || error.getCause() instanceof ServerError) {
					if (returningUser) {
						showInterstitialAd();
					} else {
						openCategoryList();
					}
					Toast.makeText(setjiyotune_SplashActivity.this, "Server is not responding.", Toast.LENGTH_SHORT).show();
					return;
				} else if (error instanceof com.android.volley.TimeoutError || error.getCause() instanceof SocketTimeoutException || error.getCause() instanceof ConnectTimeoutException || error.getCause() instanceof SocketException || (error.getCause() != null && error.getCause().getMessage() != null && error.getCause().getMessage().contains("Connection timed out"))) {
					Toast.makeText(setjiyotune_SplashActivity.this, "Connection timeout error", Toast.LENGTH_SHORT).show();
					if (returningUser) {
						showInterstitialAd();
						return;
					}
				} else {
					Toast.makeText(setjiyotune_SplashActivity.this, "An unknown error occurred.", Toast.LENGTH_SHORT).show();
				}
				// Reached by every branch that did not return, including returning users whose
				// device has no network.
				openCategoryList();
			}
		});
		// 75000 ms is the timeout for each attempt; the retry count and backoff use Volley's
		// defaults.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(75000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// A new request queue is created on each call, and Volley delivers the callbacks on the
		// main thread.
		Volley.newRequestQueue(this).add(stringRequest);
	}

	// Marks the user as returning when a version code has been stored before
	private void checkVersionCode() {
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		int storedVersionCode = prefs.getInt("version_code", -1);

		// A stored 3 matches the current version, so the user is returning and the preference is
		// not rewritten.
		if (3 == storedVersionCode) {
			returningUser = true;
			return;
		}
		// -1 is the getInt default, so no version was ever stored and this is a first launch.
		if (storedVersionCode == -1) {
			returningUser = false;
		} else if (3 > storedVersionCode) {
			returningUser = true;
		}

		// Update the shared preferences with the current version code
		prefs.edit().putInt("version_code", 3).apply();
	}

	/**
	 * The empty body swallows the back button, so the splash cannot be dismissed before routing
	 * finishes.
	 */
	@Override
	public void onBackPressed() {

	}

	private void showInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		// useLocalAdId chooses between the bundled admob_int string resource and the id fetched
		// into AppConfig.
		if (!AppConfig.useLocalAdId) {
			interstitialAd.setAdUnitId(AppConfig.interstitialAdId);
		} else {
			interstitialAd.setAdUnitId(getResources().getString(R.string.admob_int));
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		// Nothing here dismisses the dialog; it stays up until the activity finishes.
		new LoadingDialogFragment().show(getFragmentManager(), "loading");
		interstitialAd.loadAd(adRequest);
		waitingForAd = true;

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Closing the ad only finishes this activity, because the category list was
				// already started just before the ad was shown.
				finish();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load waits 2 s, then opens the list if waitingForAd is still set.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (waitingForAd) {
							openCategoryList();
						}
					}
				}, 2000);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				// The ad is scheduled only if it reports loaded and waitingForAd has not been
				// cleared.
				if (interstitialAd.isLoaded() && waitingForAd) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The list starts and this activity finishes before show, so
							// dismissing the ad lands on the list.
							openCategoryList();
							waitingForAd = false;
							interstitialAd.show();
						}
					}, 2000);
				}
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
	}

	private void openCategoryList() {
		startActivity(new Intent(this, CategoryListActivity.class));
		// finish removes the splash from the back stack, so Back from the category list does not
		// return here.
		finish();
	}
}
