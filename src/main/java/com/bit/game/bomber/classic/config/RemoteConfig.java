/*
 * Downloads a JSON config on a background task and applies it to static state used elsewhere in
 * the game: the interstitial ad object, the ad and promotion locations, the promotion package, the
 * more-games list, trace logging, analytics and push tags. init must run first, with a live
 * Activity and a Gdx app. It starts ConfigDownloader, which tries the primary host and then a host
 * named in a backup file, caching a good response in preferences. The callback applies the fresh
 * JSON or, when every download failed, the cached copy. showInterstitial then checks the stored
 * locations on each game event.
 */
package com.bit.game.bomber.classic.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.bit.game.bomber.classic.ads.AdScheduler;
import com.bit.game.bomber.classic.ads.AdTicker;
import com.bit.game.bomber.classic.ads.StartAppInterstitialAd;
import com.bit.game.bomber.classic.store.PlusPromotion;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteConfig {

	/**
	 * Set by init before the download starts, so the callback can use it; while it is null,
	 * showInterstitial never promotes.
	 */
	private static Activity activity;

	/**
	 * Stays null until a loaded config has adsType 0 or 1; any other adsType leaves the previous
	 * object in place.
	 */
	private static AdTicker interstitial;

	/**
	 * Null until a config is applied; hasMoreGames guards against both null and an empty array.
	 */
	private static JSONArray moreGames;

	private static String googlePackage = "com.google";
	
	/**
	 * Space-separated default, replaced by adsActLocation from the config; it is matched with
	 * String.contains, so "win" and also "in" match "win lose".
	 */
	private static String adsLocations = "win lose";
	
	private static String plusLocations = "back exit";
	
	/**
	 * Null until a config is applied; passed to PlusPromotion as-is.
	 */
	private static String plusPackage ;

	/**
	 * The ad check and the promotion check are independent, so one event can both tick the ad and
	 * trigger a promotion.
	 */
	public static void showInterstitial(String act) {
		if (interstitial != null) {
			if (adsLocations.contains(act)) {
				Logger.trace(" ShowInter " + act);
				interstitial.tick();
			} else {
				Logger.trace(" ====== Ignore Ads location " + act + " from: " + adsLocations + " ====== ");
			}
		}
		
		// Promotion needs init to have run, because activity is set only there.
		if (activity != null && plusLocations.contains(act)) {
			PlusPromotion.promote(activity, plusPackage);
		} else {
			Logger.trace(" ====== Ignore Plus location " + act + " from: " + plusLocations + " ====== ");
		}
	}

	public static JSONArray getMoreGames() {
		return moreGames;
	}

	public static boolean hasMoreGames() {
		return moreGames != null && moreGames.length() > 0;
	}

	/**
	 * Assigns the static activity before the task starts, so the callback never sees it unset;
	 * prefs is captured here for the cache fallback.
	 */
	public static void init(Activity activity) {
		Log.d(Logger.tag, "fetching.... ");

		RemoteConfig.activity = activity;

		final Preferences prefs = Gdx.app
				.getPreferences("bomber-pref");

		// AsyncTask runs fetchConfig, and therefore this callback, on the worker thread, not on
		// the UI thread.
		new ConfigDownloader(activity, new Callback() {
			@Override
			public void onConfigLoaded(final JSONObject json) {
				// A non-null json comes from a fresh download, which fetchJson has already cached.
				if (json != null) {
					Log.d(Logger.tag, "fetched...");
					try {

						// Only code 1 applies the settings; any other code logs the message. A
						// missing code throws and is caught below.
						if (json.getInt("code") == 1) {

							String analyticId = JsonUtils.getString(json,
									"analyticId");

							if (!StringUtils.isEmpty(analyticId)) {
								Tracker tracker = GoogleAnalytics.getInstance(
										RemoteConfig.activity).newTracker(
												analyticId);
								tracker.setScreenName("Start");
								// Analytics and push are set up again on every load, with the ids
								// taken from the config.
								tracker.a();
								tracker.send(new HitBuilders.ScreenViewBuilder()
										.build());
							}
							
							// Missing ints come back as 0 from JsonUtils, so a config without
							// adsType selects AdScheduler.
							int adsType = JsonUtils.getInt(json, "adsType");
							int adsPosition = JsonUtils.getInt(json, "adsPosition");
							int numberInterShow = JsonUtils.getInt(json, "numberInterShow");
							String baner = JsonUtils.getString(json, "banerId").trim();
							String inter = JsonUtils.getString(json, "interId").trim();

							adsLocations = JsonUtils.getString(json, "adsActLocation").trim();
							
							String pushId = JsonUtils.getString(json, "pushId").trim();
							String pushPid = JsonUtils.getString(json, "pushPid").trim();
							
							plusPackage = JsonUtils.getString(json, "plusPackage").trim();
							plusLocations = JsonUtils.getString(json, "plusActLocation").trim();

							// getJSONArray throws when moreGame is absent, which skips the debug,
							// ad and push steps below.
							moreGames = json.getJSONArray("moreGame");

							String debug = JsonUtils.getString(json, "debug")
									.trim();

							// Only the exact text "true" enables tracing, and this switch governs
							// every Logger call after it, including the trace lines below.
							if ("true".equals(debug)) {
								Logger.traceEnabled = true;
								Log.d(Logger.tag, "Enable Trace");
							} else {
								Logger.traceEnabled = false;
								Log.d(Logger.tag, "Disable Trace");
							}

							// The two constructors take adsPosition and numberInterShow in
							// opposite orders; keep each call matched to its constructor.
							if (adsType == 0) {
								interstitial = new AdScheduler(RemoteConfig.activity, baner,
										inter, adsPosition, numberInterShow);
							}
							else if(1 == adsType){
								interstitial = new StartAppInterstitialAd(RemoteConfig.activity, baner,
										inter, numberInterShow, adsPosition);
							}

							// Push runs only when both ids are present. The tags always carry the
							// package name, plus country and ip when the config echoes them.
							if (!StringUtils.isEmpty(pushId) && !StringUtils.isEmpty(pushPid)) {
								Logger.trace("Create Onsignal " + pushPid);
								OneSignal
										.init(
												RemoteConfig.activity, pushPid,
												pushId);
								JSONObject tags = new JSONObject();
								tags.put("package", RemoteConfig.activity.getPackageName());

								String country = JsonUtils.getString(json, "country");
								if (!StringUtils.isEmpty(country)) {
									tags.put("country", country);
								}

								String ip = JsonUtils.getString(json, "ip");
								if (!StringUtils.isEmpty(ip)) {
									tags.put("ip", ip);
								}

								Logger.trace("sendTags Onsignal " + tags.toString());
								OneSignal
										.sendTags(tags);
							}
						} else {
							Logger.debug(json.getString("message"));
						}
					} catch (Exception e) {
						Logger.error("paser", e);
					}
				} else {
					// Reached when no download succeeded. If nothing was ever cached, parsing
					// fails at the outer catch and the defaults stay in place.
					String cache = prefs.getString("json-cache");
					try {
						JSONObject json2 = new JSONObject(cache);
						Log.d(Logger.tag, " JSONObject loaded from cache " + json2.length());

						try {
							Log.d(Logger.tag, "fetched...");
							// Repeats the fresh-JSON steps above one for one, so any change to how
							// settings are applied must be made in both branches.
							if (json2.getInt("code") == 1) {

								String analyticId = JsonUtils.getString(json2, "analyticId");

								if (!StringUtils.isEmpty(analyticId)) {
									Tracker tracker = GoogleAnalytics.getInstance(
											RemoteConfig.activity).newTracker(analyticId);
									tracker.setScreenName("Start");
									tracker.a();

									tracker.send(new HitBuilders.ScreenViewBuilder()
											.build());
								}

								int adsType = JsonUtils.getInt(json2, "adsType");
								int adsPosition = JsonUtils.getInt(json2,
										"adsPosition");
								int numberInterShow = JsonUtils.getInt(
										json2, "numberInterShow");
								String baner = JsonUtils.getString(json2,
										"banerId").trim();
								String inter = JsonUtils.getString(json2,
										"interId").trim();

								adsLocations = JsonUtils.getString(json2, "adsActLocation").trim();
								
								String pushId = JsonUtils.getString(json2, "pushId").trim();
								String pushPid = JsonUtils.getString(json2, "pushPid").trim();
								
								plusPackage = JsonUtils.getString(json2, "plusPackage").trim();
								plusLocations = JsonUtils.getString(json2, "plusActLocation").trim();

								moreGames = json2.getJSONArray("moreGame");

								String debug = JsonUtils.getString(json2,
										"debug").trim();

								if ("true".equals(debug)) {
									Logger.traceEnabled = true;
									Log.d(Logger.tag, "Enable Trace");
								} else {
									Logger.traceEnabled = false;
									Log.d(Logger.tag, "Disable Trace");
								}

								if (adsType == 0) {
									interstitial = new AdScheduler(RemoteConfig.activity, baner,
											inter, adsPosition, numberInterShow);
								}
								else if(1 == adsType){
									interstitial = new StartAppInterstitialAd(RemoteConfig.activity, baner,
											inter, numberInterShow, adsPosition);
								}

								if (!StringUtils.isEmpty(pushId) && !StringUtils.isEmpty(pushPid) ) {
									Logger.trace("Create Onsignal " + pushPid);
									OneSignal
											.init(
													RemoteConfig.activity, pushPid,
													pushId);
									JSONObject tags = new JSONObject();
									tags.put("package", RemoteConfig.activity.getPackageName());

									String country  = JsonUtils.getString(json2,
											"country");
									if(!StringUtils.isEmpty(country)){
										tags.put("country", country);
									}

									String ip  = JsonUtils.getString(json2,
											"ip");
									if(!StringUtils.isEmpty(ip)){
										tags.put("ip", ip);
									}

									Logger.trace("sendTags Onsignal " + tags.toString());
									OneSignal.sendTags(tags);
								}
							} else {
								Logger.debug(json2.getString("message"));
							}
						} catch (Exception e) {
							Logger.error("paser", e);
						}
					} catch (Exception e) {
						// This outer catch handles only the failure to parse the cached text;
						// errors while applying it go to the inner catch.
						Log.e(Logger.tag, " JSONObject is null" + e.getMessage() +
								" |cache: " + cache);
					}
				}
			}
		}).execute();
	}

	interface Callback {
		void onConfigLoaded(JSONObject json);
	}

	/**
	 * Raw AsyncTask whose result is always null. All of its output goes through the callback,
	 * invoked from inside the background work.
	 */
	final static class ConfigDownloader extends AsyncTask {

		Activity activity;
		Callback callback;

		public ConfigDownloader(Activity activity, Callback callback) {
			this.callback = callback;
			this.activity = activity;
		}

		@Override
		protected final JSONObject doInBackground(Object... params) {
			return fetchConfig();
		}

		/**
		 * URLs outside the listed file hosts are treated as a base host, getting /rest/config and
		 * the device query appended. The whole body is read line by line and parsed. Any failure,
		 * including a body that is not JSON, returns null.
		 */
		private JSONObject fetchJson(String url, boolean put2cache) {
			try {
				if(!url.contains("dropboxusercontent.com")
						&& !url.contains("dropbox.com")){
					url = buildConfigUri(activity, url).build().toString();
				} 
				Logger.debug("url: "+ url);
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(url);
				HttpResponse response = client.execute(request);

				HttpEntity entity = response.getEntity();

				BufferedHttpEntity httpEntity = new BufferedHttpEntity(entity);
				InputStream inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuilder builder = new StringBuilder();
				String line;

				while ((line = reader.readLine()) != null) {
					// Lines are rejoined with a newline, so the parsed and cached text keeps its
					// line structure.
					builder.append(line + "\n");
				}

				String downloadedstring = builder.toString();
				Logger.debug("Downloaded string: " + downloadedstring);

				JSONObject json = new JSONObject(downloadedstring);

				// The cache is written only after parsing succeeds, so this path never stores text
				// that fails to parse.
				if (put2cache) {
					Logger.trace("================================== "
							+ "Cache json ========================== " + "");
					Preferences prefs = Gdx.app.getPreferences(
							"bomber-pref");

					prefs.putString("json-cache",
							downloadedstring);
					prefs.flush();
				}
				return json;
			} catch (Exception e) {
				Logger.logError("Error in paserJson: " + e.toString());
			}
			return null;
		}

		private JSONObject fetchConfig() {
			try {
				// build request
				Preferences prefs = Gdx.app.getPreferences(
						"bomber-pref");
				// The domain is the stored alc preference followed by the fixed host, fetched over
				// https and cached when it succeeds.
				String reqDomain = prefs.getString("alc") + "bomber.example:8080";
				JSONObject json = this.fetchJson("https://" + reqDomain, true);
				
				// fall back to the host named in the backup file
				if(json == null){
					// The backup file is fetched unchanged, with no query, and is expected to hold
					// a JSON object with a url field; it is never cached.
					String backupDomain= "https://dl.dropboxusercontent.com/u/10000000/domain.txt";
					JSONObject domainJson = this.fetchJson(backupDomain, false);
					
					// If the backup fetch returned null, JsonUtils swallows the failure and
					// returns "", so no third fetch is made.
					String url = JsonUtils.getString(domainJson, "url");
					
					if (!StringUtils.isEmpty(url)){
						json = this.fetchJson(url.trim(), true);
					}
				}

				// json is null here when every fetch failed, which sends the callback into its
				// cache branch.
				callback.onConfigLoaded(json);

			} catch (Exception e) {
				Logger.error("Error in downloading", e);
			}
			return null;
		}
	}

	/**
	 * Appends /rest/config to the trimmed base and adds query parameters describing the device:
	 * package, device id, display name, build fields, screen size in pixels, install or update
	 * time, and versionCode. It needs a live Activity because the metrics come from its window.
	 * For dn, manufacturer "acme" with model "X1" gives "Acme X1", while model "acme X1" gives
	 * just "Acme X1".
	 */
	public static Uri.Builder buildConfigUri(Activity activity,
			String configUrl) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Uri.Builder uri = Uri.parse(configUrl.trim() + "/rest/config")
				.buildUpon()
				.appendQueryParameter("p", activity.getPackageName())
				.appendQueryParameter("dt", "1")
				.appendQueryParameter("di", getDeviceId(activity))
				.appendQueryParameter(
						"dn",
						Build.MODEL.startsWith(Build.MANUFACTURER) ? capitalize(Build.MODEL) : capitalize(Build.MANUFACTURER) + " "
								+ Build.MODEL).appendQueryParameter("db", Build.BRAND)
				.appendQueryParameter("dos", Build.DEVICE)
				.appendQueryParameter("dm", Build.MODEL)
				.appendQueryParameter("dp", Build.PRODUCT)
				.appendQueryParameter("lib", "1")
				.appendQueryParameter("vr", Build.VERSION.RELEASE)
				.appendQueryParameter("vsdk", Build.VERSION.SDK_INT + "")
				.appendQueryParameter("vm", Build.MANUFACTURER)
				.appendQueryParameter("wp", metrics.widthPixels + "")
				.appendQueryParameter("hp", metrics.heightPixels + "")
				.appendQueryParameter("instime", getInstallTime(activity) + "")
				.appendQueryParameter("v", getVersionCode(activity) + "");

		return uri;
	}

	@SuppressLint("NewApi")
	private static long getInstallTime(Context content) {
		try {
			long dateInstalled = 0;
			if (Build.VERSION.SDK_INT > 8) {
				PackageInfo packageInfo = content
						.getPackageManager()
						.getPackageInfo(content.getPackageName(), 0);
				dateInstalled = packageInfo.firstInstallTime > packageInfo.lastUpdateTime ? packageInfo.firstInstallTime
						: packageInfo.lastUpdateTime;
			} else {
				ApplicationInfo ai = content
						.getPackageManager()
						.getApplicationInfo(content.getPackageName(), 0);
				String appFile = ai.sourceDir;
				File file = new File(appFile);
				dateInstalled = file.lastModified();
			}

			return dateInstalled;
		} catch (Throwable t) {
			return 0;
		}

	}

	/**
	 * Tries the telephony device id first; if that call throws, for example when permission is
	 * missing, it falls back to the secure android_id setting.
	 */
	private static String getDeviceId(Context activity) {
		String deviceId = null;
		try {
			deviceId = ((TelephonyManager) activity
					.getSystemService("phone")).getDeviceId();
		} catch (Exception exception) {
			deviceId = Settings.Secure.getString(activity.getContentResolver(),
					"android_id");
		}
		return deviceId;
	}

	/**
	 * On failure it returns an empty PackageInfo, whose versionCode is 0, so getVersionCode
	 * reports 0.
	 */
	private static PackageInfo getPackageInfo(Context activity) {
		PackageInfo info = null;
		try {
			info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
		} catch (Exception exception) {
			info = new PackageInfo();
		}
		return info;
	}

	private static int getVersionCode(Context activity) {
		int version = 0;
		try {
			version = getPackageInfo(activity).versionCode;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Null or empty input gives ""; otherwise only the first character is upper-cased, so "x1"
	 * becomes "X1" and "X1" is returned unchanged.
	 */
	private static String capitalize(final String line) {
		if(line == null || line.length() == 0){
			return "";
		}
		
		char first = line.charAt(0);
        if (Character.isUpperCase(first))
        {
            return line;
        }
        else
        {
            return Character.toUpperCase(first) + line.substring(1);
        }
	}
}
