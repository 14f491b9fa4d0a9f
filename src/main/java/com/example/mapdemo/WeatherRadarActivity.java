/*
 * Shows weather imagery on a map and lets the user step through its time frames. A fetch task
 * reads the newest frame time from the selected source, and for one JSON source also frame paths.
 * Its main-thread half then rebuilds the frame key and label lists backwards from that time in
 * ten-minute steps, clears the map and loads the starting frame. The spinner, the frame seek bar,
 * the toolbar buttons and the play loop all move through those lists by writing the shared index,
 * and the spinner listener turns the key at that index into an image URL for the overlay task. The
 * overlay task downloads and masks the image, then places a new ground overlay on fixed bounds,
 * swaps the image of the existing one, or rebuilds tile overlays for the tile source. Settings and
 * the camera are kept in the "pref" shared preferences, and startDemo, which runs once the map is
 * ready, builds the controls and starts the first fetch.
 */
package com.example.mapdemo;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import gun0912.ted.tedadmobdialog.OnBackPressListener;
import gun0912.ted.tedadmobdialog.TedAdmobDialog;

import guy.updatechecker.UpdateChecker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.wasabeef.picasso.transformations.MaskTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Map screen that shows one weather image source at a time as a ground overlay or as tile
 * overlays, with a frame list the user can step through. The frame keys live in mTimeDateArray,
 * the short spinner labels in list, and the long time labels in mTimeLabelArray. All three are
 * filled in the same order, so one index selects the matching entry in each.
 */
public class WeatherRadarActivity extends AppCompatActivity  implements SeekBar.OnSeekBarChangeListener,OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnGroundOverlayClickListener {

    /**
     * The two bundled images that switchImage puts on mGroundOverlay in turn; mCurrentEntry is the
     * position of the one shown.
     */
    private final List<BitmapDescriptor> mImages = new ArrayList<BitmapDescriptor>();
    public GoogleMap mGoogleMap;
    private int mCurrentEntry = 0;
    private final String mGeoJsonUrl ="http://earthquake.usgs.gov/earthquakes/feed/v1.0/summary/all_day.geojson";
    public ImageButton mRefresh, mRightButton, mLeftButton;
    public SeekBar mSeekBar1, mSeekBar2,mSeekBar3;
    public ProgressBar mProgress;
    public String myUrl,mPhoneName;
    public Button mTimeButton;
    public ArrayList<TileOverlay> tileOverlay = new ArrayList<TileOverlay>();
    /**
     * Frame keys have no single format. Depending on the source they are yyyyMMddHHmm stamps,
     * epoch seconds, base-and-offset keys, trimmed path strings or forecast minutes, and each is
     * pasted unchanged into that source's image URL.
     */
    public ArrayList<String> mTimeDateArray = new ArrayList<String>();
    public ArrayList<String> mTimeLabelArray = new ArrayList<String>();
    public ArrayList<String> mTimeDescription;
    public ImageView legendView, totalLegendView, lightLegendView;
    /**
     * Current frame position in the three lists. It is written by the spinner, the frame seek bar,
     * the toolbar buttons, the play loop and the fetch, and read by the radar tile provider each
     * time it builds a tile URL. Among the computed frames, a higher index is an earlier time.
     */
    public int index=0;
    /**
     * Days of history to build. Each day adds 24 * 6 = 144 ten-minute frames, so 2 gives 288. The
     * fetch treats 0 as one day, and the duration bar stores at least 1.
     */
    public int duration = 1;
    /**
     * The cloud and coverage flags decide which extra tile overlays the tile source gets.
     * startDemo replaces these initial values with the stored ones, whose defaults are false and
     * true.
     */
    public boolean settingToggle = true, cloudBoolean = true, coverageBoolean = false;
    public boolean playBoolean = false;
    public boolean realIteamSelection = true;
    /**
     * opacity is passed to setTransparency, so 0 draws the overlay fully opaque and values toward
     * 1 fade it. The opacity bar sets it in tenths, and the label click steps it by 0.2.
     */
    public float threshold = 0.2f, smooth =0.0f, opacity = 0.0f;
    /**
     * Milliseconds each playback step sleeps. The speed bar sets it to its progress times 500, so
     * it ranges from 0 to 5000.
     */
    public int speed = 500;
    public static final String AD_TEST_KEY_NATIVE = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public static final String AD_TEST_KEY_BANNER = "ca-app-pub-3940256099942544/6300978111";
    TedAdmobDialog nativeTedAdmobDialog;
    public static Toolbar toolbar;
    private Drawer drawer = null;

    public ArrayList<String> list;
    public SeekBar seekBarOpacity, seekBarSpeed, seekBarDuration;
    CustomSpinnerAdapter spinAdapter;
    public TextView textOpacity, textCloud, textTime, textCoverage,textDuration;
    public TileOverlay cloudTileOverlay, coverageTileOverlay, radarTileOverlay, tileOverlay12;

    public Spinner spinner_nav;
    public SubMenu mImagerySubMenu;
    public BottomSheetLayout bottomSheet;
    public GroundOverlayOptions mGroundOverlayOptions;
    public GroundOverlay mGroundOverlay;
    public Menu mMenu;
    public boolean dialogOn = false;
    public TileProvider tileProvider;
    private InterstitialAd interstitial;
    public static View customView;
    private static final int RC_LOCATION_PERM = 124;
    private static final int REQUEST_CODE = 1234;
    private static final String TAG = "ted";
    private static final String mLogTag = "GeoJsonDemo";
    public static FusedLocationProviderClient fusedLocationClient;
    /**
     * Image source ids. They are saved under the "imageSource" preference and paired with menu
     * items in imageryItems, so renumbering them changes what a stored preference selects.
     */
    public final int RAIN_RADAR_TRANS = 0, RAIN_RADAR_ASIA = 2, RAIN_RADAR = 1, TOTAL_RADAR = 3, LIGHTING_RADAR = 4, KO_SATELITE = 5, EA_SATELITE = 6, RAIN_RADAR_FORECAST = 7;
    public int imageSource = RAIN_RADAR_ASIA;
    public double lat1 = 15.9, lat2 = 52.3, lon1 = 104, lon2 = 150.4;
    public float distance = 6250000;
    /**
     * Position of the first computed past frame. The initial 36 holds only until the first
     * successful frame build in ParseURL replaces it.
     */
    public int firstPastIndex = 36;
    /**
     * Path of the last infrared entry from the JSON fetch. The cloud tile provider inserts it into
     * every tile URL it builds.
     */
    public String satelliteInfraredPath = "";

    /**
     * Anchor points for the two bundled-image overlays that onMapReady adds. The second sits 0.001
     * degrees south and 0.025 degrees west of the first.
     */
    private static final LatLng NEWARK = new LatLng(40.714086, -74.228697);
    private static final LatLng NEAR_NEWARK = new LatLng(NEWARK.latitude - 0.001, NEWARK.longitude - 0.025);
    private GroundOverlay mGroundOverlayRotated;
    private SeekBar mTransparencyBar;
    /**
     * The transparency bar runs from 0 to this value, and onProgressChanged divides by it, so a
     * progress of 40 gives a transparency of 0.4.
     */
    private static final int TRANSPARENCY_MAX = 100;

    /**
     * One playback step. The background half only sleeps for speed milliseconds. The main-thread
     * half selects index in the spinner and, while playBoolean is set, moves index one step and
     * starts a new step. Each step starts its successor, so the loop runs until onPostExecute
     * finds playBoolean false.
     */
    class DelayAsync extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... params) {

            try {
                // speed is read when each step starts, so a new speed applies from the next step,
                // and a speed of 0 gives no pause.
                Thread.sleep(speed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Selecting a different position runs the spinner listener, which loads that frame and
            // moves the frame seek bar. Selecting the position already selected does not call the
            // listener again.
            spinner_nav.setSelection(index);
            if (playBoolean) {
                // index steps toward lower positions, which for the computed frames are later
                // times, and wraps from 0 to the last entry. With 150 frames, 0 becomes -1 and
                // then 149.
                index = index - 1;
                if (index < 0) index = mTimeDateArray.size() - 1;
                new DelayAsync().execute();
            }
        }
    }

    /**
     * After a 500 ms pause, takes one of the first two entries of tileOverlay off the map, picked
     * by the parity of index. An even index removes the entry at 1, and an odd one the entry at 0.
     */
    class DelayTileRemoveAsync extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... params) {

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (tileOverlay.size() >= 2) {
                if (index % 2 == 0) {
                    tileOverlay.get(1).remove();
                    Log.d("TEST", "size: " + tileOverlay.size() + " " + index % 2);
                } else {
                    tileOverlay.get(0).remove();
                    Log.d("TEST", "size: " + tileOverlay.size() + " " + index % 2);
                }
            }
        }
    }

    /**
     * Plain holder for a position and a set of weather readings stored as strings.
     */
    public class WeatherInfo {
        public LatLng mLatLng;
        public String temp;
        public String humidity;
        public String pressure;
        public String country;
        public String name;
        public String wetbulb;
    }

    /**
     * Fetches current conditions for a latitude and longitude passed as two decimal strings, in
     * that order. The background half fills a WeatherData from the "main", "sys" and "name" fields
     * of the JSON reply. Any failure is caught, and the object is returned with whatever fields
     * were set before it.
     */
    public class ParseWeatherURL extends AsyncTask<String, Void, WeatherData> {

        @Override
        protected WeatherData doInBackground(String... strings) {
            Document doc = null;
            WeatherData mWeatherInfo = new WeatherData();
            try {
                // Jsoup serves as the HTTP client here. ignoreContentType lets it accept the JSON
                // reply, and doc.text() below gives its body text. units=metric makes temp a
                // Celsius value, matching the label suffix.
                doc = Jsoup.connect("http://api.openweathermap.org/data/2.5/weather?appid=YOUR_OPENWEATHERMAP_API_KEY&units=metric&"
                        + "lat=" + strings[0] + "&lon=" + strings[1]).ignoreContentType(true).get();

                JSONObject jsonObjectData = new JSONObject(doc.text());
                JSONObject main = jsonObjectData.getJSONObject("main");
                Log.d("TESTTEMP: ", main + "");
                mWeatherInfo.temp = main.getString("temp");
                mWeatherInfo.humidity = main.getString("humidity");
                mWeatherInfo.pressure = main.getString("pressure");
                JSONObject sys = jsonObjectData.getJSONObject("sys");
                Log.d("TESTTEMP: ", sys + "");
                mWeatherInfo.country = sys.getString("country");
                mWeatherInfo.name = jsonObjectData.getString("name");
                Log.d("TESTTEMP: ", mWeatherInfo.name);
                // The position comes from the input strings, not from the reply. A non-numeric
                // string throws here and is caught below, after the readings are already set.
                mWeatherInfo.mLatLng = new LatLng(Double.valueOf(strings[0]), Double.valueOf(strings[1]));
                Log.d("TESTTEMP", "" + mWeatherInfo.mLatLng);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return mWeatherInfo;
        }

        /**
         * Shows the reading only when temp was parsed. A fetch that failed before temp leaves the
         * old text and any visible progress bars as they were.
         */
        @Override
        protected void onPostExecute(WeatherData mWeatherInfo) {
            super.onPostExecute(mWeatherInfo);
            if (mWeatherInfo != null && mWeatherInfo.temp != null) {
                ((TextView) findViewById(R.id.thermometer)).setText(mWeatherInfo.temp + " \u00b0C");
                // Above 28 °C the text turns red, otherwise blue: "28.0" stays blue and "28.1"
                // turns red.
                if (Double.valueOf(mWeatherInfo.temp) > 28.0)
                    ((TextView) findViewById(R.id.thermometer)).setTextColor(getResources().getColor(R.color.md_red_100));
                else
                    ((TextView) findViewById(R.id.thermometer)).setTextColor(getResources().getColor(R.color.md_blue_100));
                // textDuration, which elsewhere shows the history span, is reused here for the
                // place name and country.
                textDuration.setText(mWeatherInfo.name + ", " + mWeatherInfo.country);
                ((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.INVISIBLE);
                // The forecast sheet's progress bar exists only while the sheet shows.
                ProgressBar sheetProgress = (ProgressBar) findViewById(R.id.progress_bar_bottom);
                if (sheetProgress != null) sheetProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Refreshes the frame lists for the current imageSource. The background half returns a list
     * whose element 0 is the base time of the newest frame, followed for two sources by extra
     * entries, or null on any failure. The main-thread half turns that list into frame keys and
     * labels, resets the map and loads the starting frame. The string argument is not read.
     */
    private class ParseURL extends AsyncTask<String, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            ArrayList<String> mTimeDate = null;
            Document doc = null;

            try {
                mTimeDate = new ArrayList<String>();
                String timeString;
                // The HTML sources give a single time by slicing a fixed 12-character range out of
                // an image src. A page whose src is shorter throws, and the fetch ends with null.
                if (imageSource == RAIN_RADAR) { // rain radar in Korea
                    doc = Jsoup.connect("https://www.weather.go.kr/weather/images/rader.jsp").get();
                    Elements link = doc.select("img[src$=disp=X]");
                    // The 12 characters at positions 43 to 54 must be a yyyyMMddHHmm stamp,
                    // because onPostExecute parses them with format1.
                    timeString = link.get(0).attr("src").substring(43, 55);
                    Log.d("TESTNEWRADAR", imageSource + ": " + timeString);
                    mTimeDate.add(timeString);
                } else if (imageSource == RAIN_RADAR_ASIA) {
                    // The reply holds past, nowcast and infrared lists. Only the newest past
                    // entry, every nowcast pair and every infrared pair are carried over.
                    doc = Jsoup.connect("https://api.rainviewer.com/private/YOUR_RAINVIEWER_KEY/weather-maps.json").ignoreContentType(true).get();
                    JSONObject jsonObjectData = new JSONObject(doc.text());
                    JSONObject radar = jsonObjectData.getJSONObject("radar");
                    JSONArray past = radar.getJSONArray("past");
                    JSONArray nowcast = radar.getJSONArray("nowcast");
                    JSONObject satellite = jsonObjectData.getJSONObject("satellite");
                    JSONArray infrared = satellite.getJSONArray("infrared");
                    // The last past entry's time becomes the base. onPostExecute reads it as epoch
                    // seconds and multiplies it by 1000.
                    JSONObject lastPast = past.getJSONObject(past.length()-1);
                    String timeNew = lastPast.getString("time");
                    mTimeDate.add(timeNew);
                    // The empty string fills position 1, so that from position 2 on, times sit at
                    // even positions and paths at odd ones. onPostExecute reads the list in that
                    // pair layout.
                    mTimeDate.add("");
                    for(int i = 0; i < nowcast.length(); i++){
                        String time = nowcast.getJSONObject(i).getString("time");
                        String path = nowcast.getJSONObject(i).getString("path");
                        Log.d("TESTWORLDRADAR", time+": "+path);
                        mTimeDate.add(time);
                        mTimeDate.add(path);
                    }
                    // Infrared pairs follow the nowcast pairs. onPostExecute takes the list's last
                    // element, the final infrared path, as satelliteInfraredPath.
                    for(int i = 0; i < infrared.length(); i++){
                        String time = infrared.getJSONObject(i).getString("time");
                        String path = infrared.getJSONObject(i).getString("path");
                        Log.d("TESTWORLDRADAR", time + ": " + path);
                        mTimeDate.add(time);
                        mTimeDate.add(path);
                    }
                    Log.d("TESTWORLDRADAR", timeNew);
                } else if (imageSource == RAIN_RADAR_TRANS) { // Rain radar transparent and Shaded relief map in Korea
                    // The current instant, formatted in UTC as yyyyMMddHHmm, is sent as the tm
                    // parameter.
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
                    df2.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String currentTimeString = df2.format(currentTime);
                    doc = Jsoup.connect("https://vapi.kma.go.kr/capi/url/vs_10minutes_rain_timeline.php?tm=" + currentTimeString).ignoreContentType(true).get();
                    JSONObject jsonObjectData = new JSONObject(doc.text());
                    JSONObject data = jsonObjectData.getJSONObject("data");
                    String initDate = data.getString("initDate");
                    String initTime = data.getString("initTime");
                    JSONArray times = data.getJSONArray("times");
                    for (int i = 0; i < times.length(); i++) {
                        JSONArray timeEntry = times.getJSONArray(i);
                        // Each times entry is an array. Element 2 is an offset in minutes, which
                        // onPostExecute adds to the base time.
                        String offset = timeEntry.get(2).toString();
                        // An offset is kept only when it is above zero and element 3 is the string
                        // "1". Integer.valueOf throws on a non-integer offset, which ends the
                        // fetch with null.
                        if (Integer.valueOf(offset) > 0) {
                            if (timeEntry.get(3).toString().compareTo("1") ==0)
                                mTimeDate.add(offset);
                        }
                    }
                    // initDate and initTime are joined into one yyyyMMddHHmm stamp, which is
                    // parsed as UTC.
                    String initTimeString = initDate + initTime;
                    SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
                    df1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date1 = df1.parse(initTimeString);
                    // The same instant is formatted again in Seoul time, nine hours ahead, so an
                    // init time of 0000 UTC becomes 0900.
                    df1.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
                    String seoulInitTime = df1.format(date1);
                    // Inserting at 0 puts the base stamp first, ahead of the offsets, which is the
                    // layout onPostExecute expects.
                    mTimeDate.add(0, seoulInitTime);
                } else if (imageSource == TOTAL_RADAR){
                    doc = Jsoup.connect("http://www.weather.go.kr/weather/images/rader_sat_lgt.jsp?autoStart=false&zoomLevel=0"
                            +"&zoomX=0000000&zoomY=0000000&showOption=true&sat=ir1&rdr=lng&timeTerm=5&itv=0.5").get();
                    Elements link = doc.select("img[src$=m_y=0000000&fog=0]");
                    // The same 12-character slice as on the rain radar page, taken from a
                    // different image src.
                    timeString = link.get(0).attr("src").substring(43,55);
                    Log.d("TESTNEW", imageSource+": "+timeString);
                    mTimeDate.add(timeString);
                } else if (imageSource == LIGHTING_RADAR){
                    doc = Jsoup.connect("http://www.kma.go.kr/eng/weather/images/lightning.jsp").get();
                    Elements link = doc.select("img[src$=.png]");
                    // last() takes the final .png image on the page, and positions 34 to 45 of its
                    // src give the stamp.
                    timeString = link.last().attr("src").substring(34,46);
                    Log.d("TESTNEW", imageSource+": "+timeString);
                    mTimeDate.add(timeString);
                } else if (imageSource == RAIN_RADAR_FORECAST){
                    doc = Jsoup.connect("http://www.weather.go.kr/weather/images/rader_qpf.jsp").get();
                    Elements link = doc.select("img[src$=zoom_y=0000000]");
                    // The stamp comes from the alt text of the last matching image rather than
                    // from its src.
                    timeString = link.last().attr("alt");
                    // Five fixed slices of the alt text, of 4, 2, 2, 2 and 2 characters, are
                    // joined into a 12-character yyyyMMddHHmm stamp.
                    String forecastTime = timeString.substring(14,18)+timeString.substring(20,22)+timeString.substring(24,26)+timeString.substring(28,30)+timeString.substring(31,33);
                    Log.d("TESTNEW", imageSource+": "+timeString);
                    Log.d("TESTNEW", imageSource+": "+forecastTime);
                    mTimeDate.add(forecastTime);
                }  else if (imageSource == KO_SATELITE){
                    doc = Jsoup.connect("http://www.weather.go.kr/weather/images/satellite_gk2a.jsp").get();
                    Elements link = doc.select("img[src$=thn.png]");
                    // Positions 65 to 76 of the first thumbnail src give the stamp. The east-area
                    // branch below reads the same page with an area parameter and takes the same
                    // slice.
                    timeString = link.get(0).attr("src").substring(65,77);
                    Log.d("TESTNEW", imageSource+": "+timeString);
                    mTimeDate.add(timeString);
                } else if (imageSource == EA_SATELITE){
                    doc = Jsoup.connect("http://www.weather.go.kr/weather/images/satellite_gk2a.jsp?area=ea020lc").get();
                    Elements link = doc.select("img[src$=thn.png]");
                    timeString = link.get(0).attr("src").substring(65,77);
                    Log.d("TESTNEW", imageSource+": "+timeString);
                    mTimeDate.add(timeString);
                } else {
                    // Any other imageSource value falls back to this page and the first .thn.png
                    // image on it.
                    doc = Jsoup.connect("https://m.kma.go.kr/").get();
                    Elements link = doc.select("img[src$=.thn.png]");
                    timeString = link.first().attr("src").substring(46,58);
                    Log.d("TEST", imageSource+": "+timeString);
                    mTimeDate.add(timeString);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                // On null, onPostExecute leaves the map and the frame position untouched, though
                // it still adds the province outlines.
                mTimeDate = null;
            }
            return mTimeDate;
        }

        @Override
        protected void onPostExecute(ArrayList<String> mTimeDate) {
            super.onPostExecute(mTimeDate);

            // The three lists are cleared and rebuilt only after a successful fetch, so a failed
            // fetch leaves the last working frames in place. A list that cannot be built gets them
            // back from these copies.
            if (mTimeDate != null) {
                Date date;
                SimpleDateFormat df2;
                // These are copies rather than references, because the fields are cleared in place
                // on the next lines. list has to be cleared in place, since spinAdapter was built
                // over this same object.
                ArrayList<String> lastTimeDateArray = new ArrayList<String>(mTimeDateArray);
                ArrayList<String> lastTimeLabelArray = new ArrayList<String>(mTimeLabelArray);
                ArrayList<String> lastList = new ArrayList<String>(list);
                mTimeDateArray.clear();
                mTimeLabelArray.clear();
                list.clear();
                try {
                    // format1 parses and formats in the device's default time zone, since no zone
                    // is set on it.
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmm");
                    // The JSON source's base is in epoch seconds, so 1,700,000,000 becomes
                    // 1,700,000,000,000 ms. Every other source's base is a yyyyMMddHHmm stamp.
                    if (imageSource == RAIN_RADAR_ASIA) date = new Date(Long.valueOf(mTimeDate.get(0))*1000);
                    else date = format1.parse(mTimeDate.get(0));

                    // df1 builds the spinner labels, and df2 builds the longer time-text labels,
                    // which add the weekday in the device's locale.
                    SimpleDateFormat df1 = new SimpleDateFormat("MM.dd HH:mm");
                    df2 = new SimpleDateFormat("MM. dd (E) HH: mm", Locale.getDefault());
                    // The base time in milliseconds. Every generated frame is an offset from it.
                    long baseTime = date.getTime();
                    int frameCount = 0;
                    if ((imageSource == RAIN_RADAR) || (imageSource == TOTAL_RADAR) || (imageSource == LIGHTING_RADAR) || (imageSource == RAIN_RADAR_ASIA)) {
                        // One frame per ten minutes over duration days, so duration 1 gives 144
                        // frames and duration 3 gives 432. The duration 0 case also gives 144.
                        frameCount = duration * 24 * 6;
                        if (duration == 0) frameCount = 144;
                    } else if (imageSource == RAIN_RADAR_TRANS){
                        frameCount = duration * 24 * 6;
                        if (duration == 0) frameCount = 144;
                    } else if (imageSource == RAIN_RADAR_FORECAST) {
                        // The forecast always gets 35 frames, ten minutes apart.
                        frameCount = 35;
                    } else if ((imageSource == KO_SATELITE) || (imageSource == EA_SATELITE)) {
                        frameCount = duration * 24 * 6;
                        if (duration == 0) frameCount = 144;
                    } else {
                        frameCount = duration * 24 * 6;
                        if (duration == 0) frameCount = 144;
                    }

                    if (imageSource == RAIN_RADAR_TRANS) {
                        // Walks the offsets from the end of the list down to position 1. Position
                        // 0, the base stamp, is skipped, and the offset frames come out in reverse
                        // fetch order.
                        for (int i = mTimeDate.size()-1; i > 0; i--) {
                            String timeString = mTimeDate.get(i);
                            // Each frame's time is the base plus its offset in minutes. For
                            // example, an offset of 30 gives baseTime + 1,800,000 ms.
                            Date date1 = new Date(Integer.valueOf(timeString) * 60 * 1000L + baseTime);
                            String frameKey;
                            // Offsets under 100 get a leading zero after "_m". The key is the base
                            // stamp plus this suffix, so 30 gives base + "_m030" and 120 gives
                            // base + "_m120".
                            if (Integer.valueOf(timeString) < 100) frameKey = mTimeDate.get(0)+"_m0" + timeString;
                            else frameKey = mTimeDate.get(0)+"_m"+ timeString;
                            String shortLabel = df1.format(date1);
                            String longLabel = df2.format(date1);
                            mTimeDateArray.add(frameKey);
                            list.add(shortLabel);
                            mTimeLabelArray.add(longLabel);
                        }
                    }

                    if (imageSource == RAIN_RADAR_ASIA) {
                        // Reads six time-and-path pairs, from positions 12 and 13 down to 2 and 3.
                        // A reply with fewer than 14 elements throws here, and the catch below
                        // puts the previous lists back.
                        for (int i = 12; i > 1; i-=2){
                            String timeString = mTimeDate.get(i);
                            // Times here are epoch seconds, scaled to milliseconds for the labels.
                            Date date1 = new Date(Long.valueOf(timeString) * 1000);
                            // The frame key is the path with its first ten characters dropped. The
                            // spinner and tile URLs insert it after a fixed prefix.
                            String frameKey = mTimeDate.get(i+1).substring(10);
                            String shortLabel = df1.format(date1);
                            String longLabel = df2.format(date1);
                            Log.d("TESTWORLDRADAR",i+": "+timeString+": "+frameKey+": "+shortLabel+": "+longLabel);
                            mTimeDateArray.add(frameKey);
                            list.add(shortLabel);
                            mTimeLabelArray.add(longLabel);
                        }
                        // The list's last element is kept for the cloud tile URLs.
                        satelliteInfraredPath = mTimeDate.get(mTimeDate.size()-1);
                        Log.d("TESTWORLDRADAR", satelliteInfraredPath);
                    }
                    // firstPastIndex counts the frames placed ahead of the computed past frames: 6
                    // for RAIN_RADAR_ASIA, the number of offsets for RAIN_RADAR_TRANS, and 0
                    // otherwise. Indices at or past it are past frames.
                    firstPastIndex = mTimeDateArray.size();
                    Log.d("TESTWORLDRADAR", firstPastIndex+"::"+mTimeDateArray.size());
                    // Computed frames start at the base time and step back ten minutes each, so
                    // frame 3 is 30 minutes, or 1,800,000 ms, before the base. The forecast branch
                    // instead counts down from 350 minutes after the base.
                    for (int i = 0; i < frameCount; i++) {
                        String frameKey;
                        Date date1;
                        if ((imageSource == KO_SATELITE) || (imageSource == EA_SATELITE)) {
                            // Displayed time is shifted by nine hours; the image key keeps the original time
                            Date date2 = new Date(baseTime + (i * -10) * 60 * 1000L);
                            date1 = new Date(32400000L + baseTime + (i * -10) * 60 * 1000L);
                            frameKey = format1.format(date2);
                        } else if (imageSource == RAIN_RADAR_FORECAST) {
                            // i = 0 gives offset 350 and i = 34 gives 10. The keys therefore run
                            // "350", "340", … "10", and the last entry is the nearest forecast
                            // frame.
                            date1 = new Date(baseTime + (35-i) * 10 * 60 * 1000L);
                            frameKey = (35-i)*10+"";
                        } else if (imageSource == RAIN_RADAR_TRANS) {
                            date1 = new Date(baseTime + i * -10 * 60 * 1000L);
                            frameKey = format1.format(date1);
                        } else if (imageSource == RAIN_RADAR_ASIA) {
                            date1 = new Date(baseTime + i * -10 * 60 * 1000L);
                            // The key is the frame time in epoch seconds, the form the radar tile
                            // URLs take.
                            frameKey = String.valueOf(date1.getTime()/1000);
                        } else {
                            date1 = new Date(baseTime + i * -10 * 60 * 1000L);
                            frameKey = format1.format(date1);
                        }
                        mTimeDateArray.add(frameKey);
                        String shortLabel = df1.format(date1);
                        list.add(shortLabel);
                        String longLabel = df2.format(date1);
                        mTimeLabelArray.add(longLabel);
                    }

                    // The spinner adapter wraps this same list object, so it only needs to be told
                    // that the contents changed.
                    spinAdapter.notifyDataSetChanged();
                } catch (Throwable t) {
                    t.printStackTrace();
                    // The last working frames are put back, and the block below is skipped as after
                    // a failed fetch.
                    mTimeDateArray.clear();
                    mTimeDateArray.addAll(lastTimeDateArray);
                    mTimeLabelArray.clear();
                    mTimeLabelArray.addAll(lastTimeLabelArray);
                    list.clear();
                    list.addAll(lastList);
                    mTimeDate = null;
                }
            }
            if (mTimeDate != null) {
                String link ="";
                // Picks the starting frame's URL for each source. The tile source's URL is not
                // downloaded, because the overlay task builds tile URLs from index, which is why
                // index is set in that branch.
                if (imageSource == RAIN_RADAR)
                    link = "http://www.weather.go.kr/repositary/image/rdr/lng48/RDR_CMP_LNG_"+mTimeDateArray.get(0)+".png";
                else if (imageSource == RAIN_RADAR_ASIA) {
                    // The first past frame, at firstPastIndex, is the starting position for this
                    // source.
                    index = firstPastIndex;
                    link = "https://tilecache.rainviewer.com/v2/radar/"+mTimeDateArray.get(0)+"/512/3/36.21/127.31/5/0_0.png";
                }
                else if (imageSource == RAIN_RADAR_TRANS) {
                    index = firstPastIndex;
                    // index was just set to firstPastIndex, so this always picks the past-frame URL.
                    // The forecast URL is used only later, from the spinner.
                    if (index >= firstPastIndex) link = "https://vapi.kma.go.kr/BUFD/rdr_sfc_pty_img_"+mTimeDateArray.get(index)+"_1453.png";
                    else link = "https://vapi.kma.go.kr/BUFD/qpf_ana_img_"+mTimeDateArray.get(index)+"_1453.png";
                }
                else if (imageSource == TOTAL_RADAR){
                    link = "http://www.weather.go.kr/cgi-bin/rdr_new/nph-rdr_sat_lgt_img_v3?tm="+mTimeDateArray.get(0)+"&sat=ir1&rdr=lng&map=HC&size=640&zoom_level=0&zoom_x=0000000&zoom_y=0000000&fog=0";
                    Log.d("TESTNEW",link);
                } else if (imageSource == LIGHTING_RADAR){
                    link = "http://www.kma.go.kr/repositary/image/lgt/img/lgt_kma_"+mTimeDateArray.get(0)+".png";
                } else if (imageSource == RAIN_RADAR_FORECAST){
                    link = "http://www.weather.go.kr/cgi-bin/rdr_new/nph-qpf_web_img?tm=0&ef="+mTimeDateArray.get(mTimeDateArray.size()-1)+"&option=0&size=640&zoom_level=0&zoom_x=0000000&zoom_y=0000000";
                    Log.d("TESTNEW",link);
                } else if (imageSource == KO_SATELITE){
                    link = "http://www.weather.go.kr/repositary/image/sat/gk2a/KO/gk2a_ami_le1b_rgb-daynight_ko020lc_"+mTimeDateArray.get(0)+".thn.png";
                } else if (imageSource == EA_SATELITE){
                    link = "http://www.weather.go.kr/repositary/image/sat/gk2a/EA/gk2a_ami_le1b_rgb-daynight_ea020lc_"+mTimeDateArray.get(0)+".thn.png";
                }else link = "http://www.weather.go.kr/repositary/image/rdr/lng48/RDR_CMP_LNG_"+mTimeDateArray.get(0)+".png";

                // The spinner selection matches the starting frame. If that position differs from
                // the current selection, the spinner listener also loads the frame.
                if (imageSource == RAIN_RADAR_FORECAST) spinner_nav.setSelection(mTimeDateArray.size()-1);
                else if ((imageSource == RAIN_RADAR_TRANS) || (imageSource == RAIN_RADAR_ASIA)) spinner_nav.setSelection(index);
                else spinner_nav.setSelection(0);

                // The seek bar mirrors the list: its maximum is the last position, and its
                // progress is size - 1 - index.
                mSeekBar3.setMax(mTimeDateArray.size() - 1);

                mSeekBar3.setVisibility(View.VISIBLE);
                Log.d("TESTSEEK", mTimeDateArray.size()+"");
                // Each setProgress call also runs the bar's onProgressChanged, which rewrites
                // index from the progress. Progress 0 therefore gives the forecast its last entry,
                // and the maximum gives other sources position 0, matching the selection above.
                if (imageSource == RAIN_RADAR_FORECAST) mSeekBar3.setProgress(0);
                else if ((imageSource == RAIN_RADAR_TRANS) || (imageSource == RAIN_RADAR_ASIA)) {
                    index = firstPastIndex;
                    // With 150 frames and firstPastIndex 6, the progress becomes 143.
                    mSeekBar3.setProgress(mTimeDateArray.size() - 1 - index);
                    Log.d("TESTDURATION", firstPastIndex+":"+index+":"+mTimeDateArray.size());
                }
                else mSeekBar3.setProgress(mTimeDateArray.size()-1);

                // clear() removes every overlay from the map, including the province outlines and
                // tile overlays. Nulling mGroundOverlay makes the overlay task create a new
                // overlay with the new source's bounds instead of swapping the image on a removed
                // one.
                mGoogleMap.clear();
                mGroundOverlay = null;
                // The overlay task runs with the URL chosen above. For the tile source it skips
                // the download and rebuilds the tile overlays instead.
                new AddGroundOverlay().execute(link);

                if (mTimeLabelArray != null) {
                    // The time text shows the label at the starting position, matching the
                    // selection.
                    if ((imageSource == RAIN_RADAR_TRANS) || (imageSource == RAIN_RADAR_ASIA)) textTime.setText(mTimeLabelArray.get(index));
                    else textTime.setText(mTimeLabelArray.get(0));
                    textTime.setVisibility(View.VISIBLE);
                }
            }
            mProgress.setVisibility(View.INVISIBLE);

            // Outlines are added on every run, successful or not. After a successful run they
            // replace the layer that clear() removed.
            retrieveFileFromResource();
        }

    }

    /**
     * Puts the province outlines on the map. A resource that cannot be read is only logged.
     */
    private void retrieveFileFromResource() {
        try {
            // Loads the outlines from the bundled raw resource. Nothing shows until
            // addGeoJsonLayerToMap adds the layer.
            GeoJsonLayer layer = new GeoJsonLayer(mGoogleMap, R.raw.korea_provinces, this);
            addGeoJsonLayerToMap(layer);
        } catch (IOException e) {
            Log.e(mLogTag, "GeoJSON file could not be read");
        } catch (JSONException e) {
            Log.e(mLogTag, "GeoJSON file could not be converted to a JSONObject");
        }
    }

    /**
     * Sets a new polygon style with stroke width 5 on each feature that has a CTP_KOR_NM property.
     * Other features keep the layer's default style.
     */
    private void addStrokesToProvinces(GeoJsonLayer layer) {
        // Iterate over all the features stored in the layer
        for (GeoJsonFeature feature : layer.getFeatures()) {
            Log.d("TEST", feature.getProperty("CTP_KOR_NM")+": "+feature.getProperty("CTP_KOR_NM"));
            if (feature.hasProperty("CTP_KOR_NM")) {
                GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();
                polygonStyle.setStrokeWidth(5);
                feature.setPolygonStyle(polygonStyle);
            }
        }
    }



    private void addGeoJsonLayerToMap(GeoJsonLayer layer) {
        // Styles are set before the layer goes onto the map. The click listener attached
        // afterwards does nothing with the clicked feature.
        addStrokesToProvinces(layer);

        // Add the layer to the map
        layer.addLayerToMap();

        // Set a listener for feature click.
        layer.setOnFeatureClickListener(new GeoJsonLayer.GeoJsonOnFeatureClickListener() {
            @Override
            public void onFeatureClick(Feature feature) {
            }
        });
    }

    /**
     * Back does not finish the activity directly. It shows the native ad dialog, and finish() runs
     * only from that dialog's onFinish callback.
     */
    @Override
    public void onBackPressed() {
        nativeTedAdmobDialog.show();
    }

    /**
     * Builds the exit dialog once, from onCreate, and requests its first native ad at once. Each
     * time the dialog shows an ad, onAdShow requests the next one.
     */
    private void setNativeDialog() {
        nativeTedAdmobDialog = new TedAdmobDialog.Builder(this, TedAdmobDialog.AdType.NATIVE, AD_TEST_KEY_NATIVE)
                .setOnBackPressListener(new OnBackPressListener() {

                    @Override
                    public void onFinish() {
                        finish();
                    }

                    @Override
                    public void onAdShow() {
                        nativeTedAdmobDialog.loadNative();
                    }

                    @Override
                    public void onReviewClick() {

                    }
                })
                .create();
        nativeTedAdmobDialog.loadNative();



    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Ticks the layer item that matches the current map type, and map types without an item
        // tick the normal layer. Before onMapReady has run, no item is ticked here.
        super.onPrepareOptionsMenu(menu);
        if (mGoogleMap != null){
            Log.d("TEST", "Map is not null"+mGoogleMap.getMapType());
            if (mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) menu.findItem(R.id.hybridLayer).setChecked(true);
            else if (mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) menu.findItem(R.id.normalLayer).setChecked(true);
            else if (mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_TERRAIN) menu.findItem(R.id.terrainLayer).setChecked(true);
            else if (mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) menu.findItem(R.id.satelliteLayer).setChecked(true);
            else menu.findItem(R.id.normalLayer).setChecked(true);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.location_menu, menu);
        // mMenu and the imagery submenu are kept in fields, and the item whose paired source
        // equals imageSource is ticked.
        mMenu = menu;
        mImagerySubMenu = menu.findItem(R.id.imagery).getSubMenu();
        for (int[] imagery : imageryItems()) {
            if (imagery[1] == imageSource) mImagerySubMenu.findItem(imagery[0]).setChecked(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int id = item.getItemId();

        switch (id) {
            case R.id.hybridLayer:
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                if (!item.isChecked()) {
                    item.setChecked(true);
                }
                return true;

            case R.id.normalLayer:
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                if (!item.isChecked()) {
                    item.setChecked(true);
                }
                return true;

            case R.id.satelliteLayer:
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                if (!item.isChecked()) {
                    item.setChecked(true);
                }
                return true;

            case R.id.terrainLayer:
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                if (!item.isChecked()) {
                    item.setChecked(true);
                }
                return true;

            default:
                // An image source from the imagery submenu is stored, and its frames are fetched.
                for (int[] imagery : imageryItems()) {
                    if (id == imagery[0]) {
                        // The choice is written to preferences at once with commit(), so onResume
                        // reads the same source back when the screen returns.
                        imageSource = imagery[1];
                        editor.putInt("imageSource", imageSource);
                        editor.commit();
                        item.setChecked(true);
                        mProgress.setVisibility(View.VISIBLE);
                        // Only the fetch starts here. The map is cleared and the new source's
                        // first frame is loaded when the fetch completes, and if it fails the old
                        // frames stay on screen.
                        new ParseURL().execute("");
                        return true;
                    }
                }
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pairs of an imagery submenu item and the image source it selects.
     */
    private int[][] imageryItems() {
        // Each row pairs a submenu item id with a source constant. onCreateOptionsMenu and
        // onOptionsItemSelected both scan these rows, so a new source needs a row here to be
        // selectable and ticked.
        return new int[][]{{R.id.rainRadarTrans, RAIN_RADAR_TRANS}, {R.id.rainRadar, RAIN_RADAR}, {R.id.rainRadarAsia, RAIN_RADAR_ASIA},
                {R.id.totalRadar, TOTAL_RADAR}, {R.id.lightingRadar, LIGHTING_RADAR}, {R.id.koSatelite, KO_SATELITE},
                {R.id.eaSatelite, EA_SATELITE}, {R.id.rainRadarForecast, RAIN_RADAR_FORECAST}};
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the map request, the exit dialog and the transparency bar are set up here. The
        // other views are wired in startDemo, which runs from onMapReady once the map exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_radar);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        setNativeDialog();
        mSeekBar3 = (SeekBar)findViewById(R.id.seekbar3);
        mTransparencyBar = (SeekBar) findViewById(R.id.transparencySeekBar);
        // The transparency bar reports to this activity's onProgressChanged, which applies the
        // value to whichever overlay mGroundOverlay holds at that moment.
        mTransparencyBar.setMax(TRANSPARENCY_MAX);
        mTransparencyBar.setOnSeekBarChangeListener(this);
    }


    /**
     * Registers the overlay-click and camera-idle listeners, stores the map, and adds two ground
     * overlays from bundled images before calling startDemo. mGroundOverlay refers to the second
     * of these until the first successful fetch clears the map and nulls the field.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        map.setOnGroundOverlayClickListener(this);
        mGoogleMap = map;
        map.setOnCameraIdleListener(this);

        // mImages is refilled on each call, so a repeated map callback does not leave duplicate
        // images.
        mImages.clear();
        mImages.add(BitmapDescriptorFactory.fromResource(R.drawable.newark_nj_1922));
        mImages.add(BitmapDescriptorFactory.fromResource(R.drawable.newark_prudential_sunny));
        // Anchor (0, 1) puts the image's bottom-left corner on the position, and the two floats
        // are its width and height in meters.
        mGroundOverlayRotated = map.addGroundOverlay(new GroundOverlayOptions()
                .image(mImages.get(1)).anchor(0, 1)
                .position(NEAR_NEWARK, 4300f, 3025f));

        mGroundOverlay = map.addGroundOverlay(new GroundOverlayOptions()
                .image(mImages.get(mCurrentEntry)).anchor(0, 1)
                .position(NEWARK, 8600f, 6500f));

        map.setContentDescription("Google Map with ground overlay.");

        startDemo();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Update the alpha of the overlay
        if (mGroundOverlay != null) {
            // A progress of 40 gives 40 / 100 = 0.4 transparency.
            mGroundOverlay.setTransparency(progress / (float) TRANSPARENCY_MAX);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Don't do anything here.
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Don't do anything here.
    }

   public void switchImage(View view) {
        // Steps through mImages and wraps, so with two images the entry goes 0, 1, 0, and so on.
        mCurrentEntry = (mCurrentEntry + 1) % mImages.size();
        if (mGroundOverlay != null) {
            mGroundOverlay.setImage(mImages.get(mCurrentEntry));
        }
    }

    @Override
    public void onGroundOverlayClick(GroundOverlay groundOverlay) {
        // Toggles the transparency between 0 and 0.5: 0.5 - 0 = 0.5, then 0.5 - 0.5 = 0. A value
        // outside that pair maps elsewhere, so 0.2 becomes 0.3.
        mGroundOverlayRotated.setTransparency(0.5f - mGroundOverlayRotated.getTransparency());
    }

    public void toggleClickability(View view) {
        if (mGroundOverlayRotated != null) {
            // The view must be a CheckBox. Clicks on this overlay reach onGroundOverlayClick only
            // while the box is ticked.
            mGroundOverlayRotated.setClickable(((CheckBox) view).isChecked());
        }
    }
    /**
     * Runs from onMapReady. It starts the update check and asks for fine location, and on a grant
     * it fetches weather for the camera center. It then wires the drawer, the frame controls, the
     * settings bars and the coordinate buttons, reads the stored settings, starts the first frame
     * fetch and moves the camera to the stored position. The fetch result uses spinner_nav,
     * spinAdapter, list, mSeekBar3, textTime and mProgress, all assigned before its onPostExecute
     * can run on the main thread.
     */
    protected void startDemo() {
        UpdateChecker.checkForUpdate(this, getResources().getString(R.string.title), getResources().getString(R.string.message), getResources().getString(R.string.updateButton), getResources().getString(R.string.cancelButton));

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The my-location layer needs the permission, so it is turned on only in this
                // callback.
                mGoogleMap.setMyLocationEnabled(true);
                LatLng mCenter = mGoogleMap.getCameraPosition().target;
                Log.d("TEST", mCenter +"");
                String Lat = Double.toString(mCenter.latitude);
                String Lon = Double.toString(mCenter.longitude);
                // Weather is fetched for the camera target at the time of the grant, not for the
                // device's own location.
                new ParseWeatherURL().execute(Lat, Lon);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };

        // TedPermission shows the rationale and, on denial, the settings prompt set here before
        // calling the listener above. Denial does nothing in that listener.
        TedPermission.with(getApplicationContext())
                .setPermissionListener(permissionListener)
                .setRationaleTitle("Authority requirements")
                .setRationaleMessage("Location authority is required to know the accurate rainfall radar information of the current location.\u3002")
                .setDeniedTitle("Permission denied")
                .setDeniedMessage(
                        "If you refuse the permission, you cannot use the location information. \n\nSetting the location access right in [Settings]> [Apps]> [Permissions] will cause the app to run. If not, you will have to delete the app and reinstall it.")
                .setGotoSettingButtonText("Go to settings")
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .check();

        UiSettings ui = mGoogleMap.getUiSettings();
        ui.setZoomControlsEnabled(true);
        ui.setCompassEnabled(true);
        ui.setMapToolbarEnabled(true);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        legendView = (ImageView) findViewById(R.id.legend);
        legendView.setVisibility(View.VISIBLE);
        totalLegendView = (ImageView) findViewById(R.id.legendtotal);
        lightLegendView = (ImageView) findViewById(R.id.legendlight);
        totalLegendView.setVisibility(View.INVISIBLE);
        lightLegendView.setVisibility(View.INVISIBLE);
        textTime = (TextView) findViewById(R.id.timeText);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_ab_drawer);
        }
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(false)
                .withToolbar(toolbar)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.sharefriend)).withIcon(GoogleMaterial.Icon.gmd_share),
                        new SecondaryDrawerItem().withName(getResources().getString(R.string.rateapp)).withIcon(GoogleMaterial.Icon.gmd_local_grocery_store)

                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Position 0 shares a text that ends with a store link, position 1 opens
                        // the store page, and position 2 opens the band_url string resource.
                        if (position == 0) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sharetitle));
                            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharebody) + "https://play.google.com/store/apps/details?id=com.example.radarapp");
                            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));

                        } else if (position == 1) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.radarapp"));
                            startActivity(browserIntent);
                        } else if (position == 2){

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getText(R.string.band_url).toString()));
                            startActivity(browserIntent);
                        }
                        Log.d("TEST", "Position: " + position);
                        // Returning false leaves the drawer's own click handling in place.
                        return false;
                    }
                })
                .build();
        Toolbar controlToolbar = (Toolbar) findViewById(R.id.toolbar2);
        controlToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handle the menu item
                switch (item.getItemId()) {
                    // Backward moves to a higher position, which is an earlier frame among the
                    // computed ones. Past the end, index is clamped to the last position and
                    // nothing is loaded.
                    case R.id.backward:
                        if (mTimeDateArray != null)
                        {
                            index++;
                            if (index < mTimeDateArray.size()) {
                                mProgress.setVisibility(View.VISIBLE);
                                spinner_nav.setSelection(index);
                            }
                            else index = mTimeDateArray.size()-1;
                        }
                        return true;

                    // Forward moves to a lower position and clamps at 0, loading nothing when it
                    // clamps.
                    case R.id.forward:
                        if (mTimeDateArray != null)
                        {
                            index--;
                            if (index >= 0) {
                                mProgress.setVisibility(View.VISIBLE);
                                spinner_nav.setSelection(index);
                            }
                            else index = 0;
                        }
                        return true;

                    // Refresh starts both the frame fetch and a weather fetch for the camera
                    // target. It hides the frame seek bar until a successful frame fetch shows it
                    // again.
                    case R.id.refresh:
                        mProgress.setVisibility(View.VISIBLE);
                        // The fetch is asynchronous. The lines below run first, so they see the
                        // previous list and firstPastIndex.
                        new ParseURL().execute("");
                        LatLng mCenter = mGoogleMap.getCameraPosition().target;
                        Log.d("TEST", mCenter +"");
                        String Lat = Double.toString(mCenter.latitude);
                        String Lon = Double.toString(mCenter.longitude);
                        new ParseWeatherURL().execute(Lat, Lon);

                        mSeekBar3.setVisibility(View.INVISIBLE);
                        // This reset uses the old list size. For RAIN_RADAR_TRANS and
                        // RAIN_RADAR_ASIA, onPostExecute sets index to firstPastIndex again once the
                        // new list arrives.
                        if (imageSource == RAIN_RADAR_FORECAST) index = mTimeDateArray.size() - 1;
                        else if ((imageSource == RAIN_RADAR_TRANS) || (imageSource == RAIN_RADAR_ASIA)) index = firstPastIndex;
                        else index = 0;
                        return true;

                    case R.id.play:
                        // Pressed again, it clears playBoolean, and the step already waiting is the last.
                        if (playBoolean) playBoolean = false;
                        else {
                            playBoolean = true;
                            new DelayAsync().execute();
                        }
                        return true;

                    case R.id.settings:
                        // settingToggle is true while the setting bars are hidden.
                        int visibility = settingToggle ? View.VISIBLE : View.INVISIBLE;
                        seekBarOpacity.setVisibility(visibility);
                        seekBarSpeed.setVisibility(visibility);
                        seekBarDuration.setVisibility(visibility);
                        settingToggle = !settingToggle;
                        return true;

                    default:
                        return true;
                }
            }
        });
        controlToolbar.inflateMenu(R.menu.control_menu);
        spinner_nav = (Spinner) findViewById(R.id.spinner_nav);
        // list starts with a single "-" so the spinner has an entry before the first fetch.
        // mTimeDateArray is empty then, so selecting that entry loads nothing.
        list = new ArrayList<String>();
        list.add("-");
        spinAdapter = new CustomSpinnerAdapter(getApplicationContext(), list);
        spinner_nav.setAdapter(spinAdapter);
        // Selecting a position loads that frame. The listener updates index, the seek bar and the
        // time text, and starts the overlay task with the source's URL for the key at that
        // position.
        spinner_nav.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("TEST", "Item Selected"+ position);
                        if ((mTimeDateArray != null) && (mTimeDateArray.size()!=0)) {
                            // setProgress below runs the seek bar's onProgressChanged, which sets
                            // index to the same value again.
                            index = position;
                            mSeekBar3.setProgress(mTimeDateArray.size() - 1 - index);

                            // While playing, the progress bar is not shown for each frame.
                            if (!playBoolean) mProgress.setVisibility(View.VISIBLE);
                            // Each branch builds the same URL form that ParseURL.onPostExecute
                            // uses for the source, from the key at index. The tile source's URL is
                            // passed but not downloaded.
                            if (imageSource == KO_SATELITE) {
                                new AddGroundOverlay().execute("http://www.weather.go.kr/repositary/image/sat/gk2a/KO/gk2a_ami_le1b_rgb-daynight_ko020lc_"+ mTimeDateArray.get(index) +".thn.png");
                            } else if (imageSource == EA_SATELITE) {
                                new AddGroundOverlay().execute("http://www.weather.go.kr/repositary/image/sat/gk2a/EA/gk2a_ami_le1b_rgb-daynight_ea020lc_"+ mTimeDateArray.get(index) +".thn.png");
                            } else if (imageSource == RAIN_RADAR) {
                                new AddGroundOverlay().execute("http://www.weather.go.kr/repositary/image/rdr/lng48/RDR_CMP_LNG_"+ mTimeDateArray.get(index) +".png");
                            } else if (imageSource == RAIN_RADAR_ASIA) {
                                new AddGroundOverlay().execute("https://tilecache.rainviewer.com/v2/radar/" + mTimeDateArray.get(index) + "/512/3/36.21/127.31/5/0_0.png");
                            } else if (imageSource == RAIN_RADAR_TRANS) {
                                // For RAIN_RADAR_TRANS, positions below firstPastIndex are the
                                // offset frames and use the other image URL.
                                if (index >= firstPastIndex) new AddGroundOverlay().execute("https://vapi.kma.go.kr/BUFD/rdr_sfc_pty_img_"+ mTimeDateArray.get(index) +"_1453.png");
                                else new AddGroundOverlay().execute("https://vapi.kma.go.kr/BUFD/qpf_ana_img_"+ mTimeDateArray.get(index) +"_1453.png");
                            } else if (imageSource == TOTAL_RADAR) {
                                new AddGroundOverlay().execute("http://www.weather.go.kr/cgi-bin/rdr_new/nph-rdr_sat_lgt_img_v3?tm="+ mTimeDateArray.get(index) +"&sat=ir1&rdr=lng&map=HC&size=640&zoom_level=0&zoom_x=0000000&zoom_y=0000000&fog=0");
                            } else if (imageSource == LIGHTING_RADAR) {
                                new AddGroundOverlay().execute("http://www.kma.go.kr/repositary/image/lgt/img/lgt_kma_"+ mTimeDateArray.get(index) +".png");
                            } else if (imageSource == RAIN_RADAR_FORECAST) {
                                new AddGroundOverlay().execute("http://www.weather.go.kr/cgi-bin/rdr_new/nph-qpf_web_img?tm=0&ef="+ mTimeDateArray.get(index) +"&option=0&size=640&zoom_level=0&zoom_x=0000000&zoom_y=0000000");
                            } else {
                                new AddGroundOverlay().execute("http://www.weather.go.kr/repositary/image/rdr/lng48/RDR_CMP_LNG_"+ mTimeDateArray.get(index) +".png");
                            }
                            if (mTimeLabelArray != null) {
                                textTime.setText(mTimeLabelArray.get(index));
                                textTime.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        mSeekBar3 = (SeekBar) findViewById(R.id.seekbar3);
        mSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This also runs for programmatic setProgress calls, so every setProgress in this
            // class moves index too. With 150 frames, progress 0 gives index 149 and progress 149
            // gives index 0.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar runs from the newest frame on the left to the oldest on the right
                index = mTimeDateArray.size() - 1 - progress;
                Log.d("TEST", "" + progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The frame loads only when the thumb is released, through the spinner listener.
                spinner_nav.setSelection(index);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        textOpacity = (TextView) findViewById(R.id.textTrans);
        textOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click adds 0.2 and wraps to 0 once the sum reaches 1.0. The new value is
                // stored before the reload.
                opacity += 0.2f;
                if (opacity >= 1.0) opacity = 0.0f;
                SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor.putFloat("opacity", opacity);
                editor.commit();
                // myUrl is the URL last passed to the overlay task, written from that task's
                // background thread.
                mProgress.setVisibility(View.VISIBLE);
                // The current frame of the current source is loaded again with the new opacity.
                new AddGroundOverlay().execute(myUrl);
            }
        });

        seekBarOpacity = (SeekBar) findViewById(R.id.mySeekBar);
        // Ten steps of 0.1, so a progress of 3 gives opacity 0.3.
        seekBarOpacity.setMax(10);
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBarOpacity.setProgress(seekBar.getProgress());
                // The value is progress / 10.0, so 7 gives 0.7 transparency. The value is stored,
                // and the current frame is reloaded with it.
                opacity = (float) (seekBar.getProgress() / 10.0);
                SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor.putFloat("opacity", opacity);
                editor.commit();
                mProgress.setVisibility(View.VISIBLE);
                if (!playBoolean) mProgress.setVisibility(View.VISIBLE);
                // Before the first frame list arrives, or while offline, there is no frame to load.
                if (mTimeDateArray.size() == 0) mProgress.setVisibility(View.INVISIBLE);
                else if (imageSource == KO_SATELITE) {
                    // The URL forms match the spinner listener's. An imageSource outside the
                    // listed ones starts no load.
                    new AddGroundOverlay().execute("http://www.weather.go.kr/repositary/image/sat/gk2a/KO/gk2a_ami_le1b_rgb-daynight_ko020lc_"+ mTimeDateArray.get(index) +".thn.png");
                } else if (imageSource == EA_SATELITE) {
                    new AddGroundOverlay().execute("http://www.weather.go.kr/repositary/image/sat/gk2a/EA/gk2a_ami_le1b_rgb-daynight_ea020lc_"+ mTimeDateArray.get(index) +".thn.png");
                } else if (imageSource == RAIN_RADAR) {
                    new AddGroundOverlay().execute("http://www.weather.go.kr/repositary/image/rdr/lng48/RDR_CMP_LNG_"+ mTimeDateArray.get(index) +".png");
                } else if (imageSource == RAIN_RADAR_ASIA) {
                    new AddGroundOverlay().execute("https://tilecache.rainviewer.com/v2/radar/" + mTimeDateArray.get(index) + "/512/3/36.21/127.31/5/0_0.png");
                } else if (imageSource == RAIN_RADAR_TRANS) {
                    if (index >= firstPastIndex) new AddGroundOverlay().execute("https://vapi.kma.go.kr/BUFD/rdr_sfc_pty_img_"+ mTimeDateArray.get(index) +"_1453.png");
                    else new AddGroundOverlay().execute("https://vapi.kma.go.kr/BUFD/qpf_ana_img_"+ mTimeDateArray.get(index) +"_1453.png");
                } else if (imageSource == TOTAL_RADAR) {
                    new AddGroundOverlay().execute("http://www.weather.go.kr/cgi-bin/rdr_new/nph-rdr_sat_lgt_img_v3?tm="+ mTimeDateArray.get(index) +"&sat=ir1&rdr=lng&map=HC&size=640&zoom_level=0&zoom_x=0000000&zoom_y=0000000&fog=0");
                } else if (imageSource == LIGHTING_RADAR) {
                    new AddGroundOverlay().execute("http://www.kma.go.kr/repositary/image/lgt/img/lgt_kma_"+ mTimeDateArray.get(index) +".png");
                } else if (imageSource == RAIN_RADAR_FORECAST) {
                    new AddGroundOverlay().execute("http://www.weather.go.kr/cgi-bin/rdr_new/nph-qpf_web_img?tm=0&ef="+ mTimeDateArray.get(index) +"&option=0&size=640&zoom_level=0&zoom_x=0000000&zoom_y=0000000");
                }
                Toast.makeText(getApplicationContext(), "Transparency: " + opacity, Toast.LENGTH_SHORT).show();
                Log.d("TEST", "Index for opacity set is: " + index);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarSpeed = (SeekBar) findViewById(R.id.speedSeekBar);
        seekBarSpeed.setMax(10);
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBarSpeed.setProgress(seekBar.getProgress());
                // Progress 3 gives 1500 ms per frame. The toast's figure is (5000 - speed) / 500,
                // so progress 3 shows 7 and progress 10 shows 0.
                speed = seekBar.getProgress() * 500;
                SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor.putInt("speed", speed);
                editor.commit();
                if (!playBoolean) Toast.makeText(getApplicationContext(), "Play Speed: " + (5000 - speed) / 500 + " times", Toast.LENGTH_SHORT).show();
                Log.d("TEST", "Index for speed set is: " + index);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarDuration = (SeekBar) findViewById(R.id.seekbarduration);
        // The bar spans 0 to 3 days, but 0 is raised to 1 when the thumb is released.
        seekBarDuration.setMax(3);
        seekBarDuration.setVisibility(View.INVISIBLE);
        seekBarDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mProgress.setVisibility(View.VISIBLE);
                duration = seekBar.getProgress();
                Log.d("TESTNEW", "" + duration);
                if (duration == 0) {
                    duration = 1;
                    seekBarDuration.setProgress(1);
                }
                // Satellite images are limited to two days
                if (((imageSource == KO_SATELITE) || (imageSource == EA_SATELITE)) && (duration > 2)) {
                    // For example, progress 3 on a satellite source is stored as 2, and the thumb
                    // is moved back to 2.
                    duration = 2;
                    seekBarDuration.setProgress(2);
                }
                SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor.putInt("duration", duration);
                // The forecast source shows a fixed label instead of the day count.
                if (imageSource == RAIN_RADAR_FORECAST) textDuration.setText("6\uc2dc\uac04\uc608\uce21");
                else textDuration.setText("Past " + duration + " days");
                editor.commit();
                // The new duration takes effect through a fresh fetch, which sizes the frame list
                // as duration * 144.
                new ParseURL().execute("");
                mProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        // Stored settings are read after the listeners are attached. Setting progress on the bars
        // below does not run their onStopTrackingTouch handlers, so nothing is saved back or
        // fetched again.
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        smooth = prefs.getFloat("smooth", 0.0f);
        threshold = prefs.getFloat("threshold", 0.2f);
        // The stored-opacity default here is 0.2, not the field's initial 0.0.
        opacity = prefs.getFloat("opacity", 0.2f);
        speed = prefs.getInt("speed", 500);
        duration = prefs.getInt("duration", 1);
        imageSource = prefs.getInt("imageSource", RAIN_RADAR_ASIA);
        cloudBoolean = prefs.getBoolean("cloudBoolean", false);
        coverageBoolean = prefs.getBoolean("coverageBoolean", true);

        textCloud = (TextView) findViewById(R.id.textCould);
        textCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling either flag fetches the frames again, so the map is cleared. For the
                // tile source, the tile overlays are then rebuilt with the new set of layers.
                cloudBoolean = !cloudBoolean;
                SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor.putBoolean("cloudBoolean", cloudBoolean);
                editor.commit();
                mProgress.setVisibility(View.VISIBLE);
                new ParseURL().execute("");
            }
        });

        textCoverage = (TextView) findViewById(R.id.textCoverage);
        textCoverage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coverageBoolean = !coverageBoolean;
                SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor.putBoolean("coverageBoolean", coverageBoolean);
                editor.commit();
                mProgress.setVisibility(View.VISIBLE);
                new ParseURL().execute("");
            }
        });

        // textDuration is assigned on the next line, before any handler or weather result that
        // writes it can run, since those run on the main thread after startDemo returns.
        new ParseURL().execute("");
        textDuration = (TextView) findViewById(R.id.textDuration);
        // The bars show the stored values: opacity 0.2 puts the opacity bar at 2, and speed 500
        // puts the speed bar at 1.
        seekBarOpacity.setProgress((int) (opacity * 10.0));
        seekBarSpeed.setProgress(speed / 500);
        seekBarDuration.setProgress(duration);
        // All three settings bars start hidden, which matches settingToggle's initial value of
        // true.
        seekBarDuration.setVisibility(View.INVISIBLE);
        seekBarOpacity.setVisibility(View.INVISIBLE);
        seekBarSpeed.setVisibility(View.INVISIBLE);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        customView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog, null);
        TextView customText = (TextView) customView.findViewById(R.id.custom_text_view);
        Button customButton = (Button) customView.findViewById(R.id.custom_button);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();

        bottomSheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        ((Button) findViewById(R.id.buttonForecast)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press inflates a new sheet view. If the sheet is showing after the call,
                // weather for the camera target is fetched, and the sheet's progress bar stays
                // shown until the result hides it.
                bottomSheet.showWithSheetView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottomforecast, bottomSheet, false));
                bottomSheet.setPeekSheetTranslation(1100f);
                if (bottomSheet.isSheetShowing()) {
                    LatLng mCenter = mGoogleMap.getCameraPosition().target;
                    Log.d("TEST", mCenter + "");
                    String Lat = Double.toString(mCenter.latitude);
                    String Lon = Double.toString(mCenter.longitude);
                    ((ProgressBar) findViewById(R.id.progress_bar_bottom)).setVisibility(View.VISIBLE);
                    new ParseWeatherURL().execute(Lat, Lon);
                }
            }
        });

        // Coordinate adjusters step by 0.1 for the wide-area sources and by 0.01 otherwise
        ((TextView) findViewById(R.id.lat1)).setText(Double.toString(lat1));
        ((TextView) findViewById(R.id.lat1left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step is rounded to two decimals so that repeated steps do not build up
                // floating-point error. For example, 15.9 - 0.01 gives 15.89 after rounding.
                if (imageSource != EA_SATELITE && imageSource != RAIN_RADAR_ASIA) lat1 = Math.round((lat1 - 0.01) * 100.0) / 100.0;
                else lat1 = Math.round((lat1 - 0.1) * 100.0) / 100.0;
                ((TextView) findViewById(R.id.lat1)).setText(Double.toString(lat1));
            }
        });
        ((TextView) findViewById(R.id.lat1right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSource != EA_SATELITE && imageSource != RAIN_RADAR_ASIA) lat1 = Math.round((lat1 + 0.01) * 100.0) / 100.0;
                else lat1 = Math.round((lat1 + 0.1) * 100.0) / 100.0;
                ((TextView) findViewById(R.id.lat1)).setText(Double.toString(lat1));
            }
        });
        ((TextView) findViewById(R.id.lat2)).setText(Double.toString(lat2));
        ((TextView) findViewById(R.id.lat2left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSource != EA_SATELITE && imageSource != RAIN_RADAR_ASIA) lat2 = Math.round((lat2 - 0.01) * 100.0) / 100.0;
                else lat2 = Math.round((lat2 - 0.1) * 100.0) / 100.0;
                ((TextView) findViewById(R.id.lat2)).setText(Double.toString(lat2));
            }
        });
        ((TextView) findViewById(R.id.lat2right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSource != EA_SATELITE && imageSource != RAIN_RADAR_ASIA) lat2 = Math.round((lat2 + 0.01) * 100.0) / 100.0;
                else lat2 = Math.round((lat2 + 0.1) * 100.0) / 100.0;
                ((TextView) findViewById(R.id.lat2)).setText(Double.toString(lat2));
            }
        });
        ((TextView) findViewById(R.id.lon1)).setText(Double.toString(lon1));
        ((TextView) findViewById(R.id.lon1left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSource != EA_SATELITE && imageSource != RAIN_RADAR_ASIA) lon1 = Math.round((lon1 - 0.01) * 100.0) / 100.0;
                else lon1 = Math.round((lon1 - 0.1) * 100.0) / 100.0;
                ((TextView) findViewById(R.id.lon1)).setText(Double.toString(lon1));
            }
        });
        ((TextView) findViewById(R.id.lon1right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSource != EA_SATELITE && imageSource != RAIN_RADAR_ASIA) lon1 = Math.round((lon1 + 0.01) * 100.0) / 100.0;
                else lon1 = Math.round((lon1 + 0.1) * 100.0) / 100.0;
                ((TextView) findViewById(R.id.lon1)).setText(Double.toString(lon1));
            }
        });
        ((TextView) findViewById(R.id.lon2)).setText(Double.toString(lon2));
        ((TextView) findViewById(R.id.lon2left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSource != EA_SATELITE && imageSource != RAIN_RADAR_ASIA) lon2 = Math.round((lon2 - 0.01) * 100.0) / 100.0;
                else lon2 = Math.round((lon2 - 0.1) * 100.0) / 100.0;
                ((TextView) findViewById(R.id.lon2)).setText(Double.toString(lon2));
            }
        });
        ((TextView) findViewById(R.id.lon2right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSource != EA_SATELITE && imageSource != RAIN_RADAR_ASIA) lon2 = Math.round((lon2 + 0.01) * 100.0) / 100.0;
                else lon2 = Math.round((lon2 + 0.1) * 100.0) / 100.0;
                ((TextView) findViewById(R.id.lon2)).setText(Double.toString(lon2));
            }
        });

        // Restore the last camera position
        double centerLatitude = Double.valueOf(prefs.getString("center_latitude", "37.0"));
        // Camera values are stored as strings by onCameraIdle, and these defaults apply on the
        // first run.
        double centerLongitude = Double.valueOf(prefs.getString("center_longitude", "127.6"));
        // The zoom is rounded to a whole level, so a stored 5.4 gives 5 and 5.6 gives 6.
        int centerZoom = Math.round(Float.valueOf(prefs.getString("center_zoom", "5.0")));
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(centerLatitude, centerLongitude), centerZoom);
        // When the camera settles, onCameraIdle stores this position again, now with the rounded
        // zoom.
        mGoogleMap.moveCamera(update);

        ((ImageView) findViewById(R.id.thermometerimage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thermometer fetches weather for the camera target and shows the main
                // progress bar until the result hides it.
                LatLng mCenter = mGoogleMap.getCameraPosition().target;
                Log.d("TEST", mCenter + "");
                String Lat = Double.toString(mCenter.latitude);
                String Lon = Double.toString(mCenter.longitude);
                ((ProgressBar) findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
                new ParseWeatherURL().execute(Lat, Lon);
            }
        });
    }

    /**
     * Requests fine location directly, with request code 0, when it is not granted and no
     * rationale is due. When a rationale is due, it does nothing.
     */
    private void checkPermissions() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        0);
            }
        }
    }

    /**
     * Saves the camera target and zoom as strings each time the camera settles, and startDemo
     * reads them back on the next start. commit() writes synchronously on the main thread.
     */
    @Override
    public void onCameraIdle() {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String region_latitude = Double.toString(mGoogleMap.getCameraPosition().target.latitude);
        String region_longitude = Double.toString(mGoogleMap.getCameraPosition().target.longitude);
        String region_zoom = Float.toString(mGoogleMap.getCameraPosition().zoom);
        editor.putString("center_latitude", region_latitude);
        editor.putString("center_longitude", region_longitude);
        editor.putString("center_zoom", region_zoom);
        editor.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen clears playBoolean, so a step already waiting runs once more and then
        // the play loop ends.
        playBoolean = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        // The source may have been changed in preferences while the screen was away, so it is
        // reread and the frames are fetched again. Until the map is ready startDemo makes the
        // first fetch, once the views and the list that the result uses exist.
        imageSource = prefs.getInt("imageSource", RAIN_RADAR_ASIA);
        if (mGoogleMap != null) new ParseURL().execute("");
    }

    /**
     * Loads one frame. The background half downloads the URL with Picasso's blocking get() and
     * applies the source's mask image. The main-thread half creates a ground overlay on the
     * source's fixed bounds when mGroundOverlay is null, and otherwise sets the image and
     * transparency on the existing one. The tile source skips the download and replaces its tile
     * overlays instead.
     */
    public class AddGroundOverlay extends AsyncTask<String, Integer, BitmapDescriptor> {
        /**
         * Stays null when the download fails or for the tile source, and is returned as it is.
         */
        BitmapDescriptor bitmapDescriptor;

        @Override
        protected BitmapDescriptor doInBackground(String... url) {
            // myUrl is written here, on the background thread, and the opacity label reads it to
            // reload the frame.
            myUrl = url[0];
            try {
                // Each mask transformation shapes the bitmap with the named drawable before it
                // becomes a descriptor. The offset source is loaded unmasked, and the forecast
                // skips Picasso's memory cache for both reading and storing.
                if (imageSource == RAIN_RADAR) bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Picasso.with(getApplicationContext()).load(myUrl).transform(new MaskTransformation(getApplicationContext(), R.drawable.masknew)).get());
                else if (imageSource == RAIN_RADAR_ASIA){
                    // Loaded as map tiles in onPostExecute instead
                } else if (imageSource == RAIN_RADAR_TRANS) bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Picasso.with(getApplicationContext()).load(myUrl).get());
                else if (imageSource == TOTAL_RADAR) bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Picasso.with(getApplicationContext()).load(myUrl).transform(new MaskTransformation(getApplicationContext(), R.drawable.totalmask)).get());
                else if (imageSource == LIGHTING_RADAR) bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Picasso.with(getApplicationContext()).load(myUrl).transform(new MaskTransformation(getApplicationContext(), R.drawable.lightmask)).get());
                else if (imageSource == RAIN_RADAR_FORECAST) bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Picasso.with(getApplicationContext()).load(myUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new MaskTransformation(getApplicationContext(), R.drawable.lightmask)).get());
                else if (imageSource == KO_SATELITE) bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Picasso.with(getApplicationContext()).load(myUrl).transform(new MaskTransformation(getApplicationContext(), R.drawable.satelitekomask)).get());
                else if (imageSource == EA_SATELITE) bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Picasso.with(getApplicationContext()).load(myUrl).transform(new MaskTransformation(getApplicationContext(), R.drawable.sateliteeamask)).get());
                else bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Picasso.with(getApplicationContext()).load(myUrl).transform(new MaskTransformation(getApplicationContext(), R.drawable.masknew)).get());
            } catch (IOException e) {
                // Only IOException is caught here, and bitmapDescriptor then stays null.
                e.printStackTrace();
            }
            return bitmapDescriptor;
        }

        @Override
        protected void onPostExecute(BitmapDescriptor bitmapDescriptor) {
            try {
                // Each source has its own fixed corner bounds, used only when a new overlay is
                // created. After that, only the image and transparency change.
                if ((mGroundOverlay == null) && (imageSource == TOTAL_RADAR)) {
                    LatLngBounds imageBounds = new LatLngBounds(
                            new LatLng(28.46, 116.73),
                            new LatLng(43.57, 136.19));
                    // The transparency is set from opacity, so the stored opacity applies from the
                    // first image.
                    mGroundOverlayOptions = new GroundOverlayOptions()
                            .image(bitmapDescriptor)
                            .positionFromBounds(imageBounds)
                            .transparency(opacity);
                    mGroundOverlay = mGoogleMap.addGroundOverlay(mGroundOverlayOptions);
                } else if ((mGroundOverlay == null) && (imageSource == LIGHTING_RADAR)) {
                    LatLngBounds imageBounds = new LatLngBounds(
                            new LatLng(30.8, 121.1),
                            new LatLng(40.5, 133.15));
                    mGroundOverlayOptions = new GroundOverlayOptions()
                            .image(bitmapDescriptor)
                            .positionFromBounds(imageBounds)
                            .transparency(opacity);
                    mGroundOverlay = mGoogleMap.addGroundOverlay(mGroundOverlayOptions);
                } else if ((mGroundOverlay == null) && (imageSource == RAIN_RADAR_FORECAST)) {
                    LatLngBounds imageBounds = new LatLngBounds(
                            new LatLng(30.8, 121.1),
                            new LatLng(40.5, 133.15));
                    mGroundOverlayOptions = new GroundOverlayOptions()
                            .image(bitmapDescriptor)
                            .positionFromBounds(imageBounds)
                            .transparency(opacity);
                    mGroundOverlay = mGoogleMap.addGroundOverlay(mGroundOverlayOptions);
                } else if ((mGroundOverlay == null) && (imageSource == RAIN_RADAR)) {
                    LatLngBounds imageBounds = new LatLngBounds(
                            new LatLng(28.49, 117.02),
                            new LatLng(43.62, 136.00));
                    mGroundOverlayOptions = new GroundOverlayOptions()
                            .image(bitmapDescriptor)
                            .positionFromBounds(imageBounds)
                            .transparency(opacity);
                    mGroundOverlay = mGoogleMap.addGroundOverlay(mGroundOverlayOptions);
                } else if (imageSource == RAIN_RADAR_ASIA){
                    // The radar tile provider reads index and mTimeDateArray at each tile request,
                    // so tiles fetched after a frame change use the new key. Tiles are 256 pixels
                    // square, and the URL takes zoom, x and y in that order.
                    UrlTileProvider radarTileProvider = new UrlTileProvider(256, 256) {
                        @Override
                        public URL getTileUrl(int x, int y, int z) {
                            // The key is joined into the format string before String.format fills
                            // in the three numbers.
                            String s = String.format("https://tilecache.rainviewer.com/v2/radar/" + mTimeDateArray.get(index) + "/512/%d/%d/%d/5/1_1.png", z, x, y);
                            try {
                                return new URL(s);
                            } catch (MalformedURLException e) {
                                throw new AssertionError(e);
                            }
                        }
                        private boolean checkTileExists(int x, int y, int zoom) {
                            int minZoom = 12;
                            int maxZoom = 16;
                            return (zoom >= minZoom && zoom <= maxZoom);
                        }
                    };
                    UrlTileProvider cloudTileProvider = new UrlTileProvider(256, 256) {
                        @Override
                        public URL getTileUrl(int x, int y, int z) {
                            // Cloud tiles use satelliteInfraredPath rather than the frame index,
                            // so they stay the same while frames change.
                            String s = String.format("https://tilecache.rainviewer.com"+satelliteInfraredPath+"/512/%d/%d/%d/0/0_0.png", z, x, y);
                            Log.d("TESTWORLDRADAR",s);
                            try {
                                return new URL(s);
                            } catch (MalformedURLException e) {
                                throw new AssertionError(e);
                            }
                        }
                        private boolean checkTileExists(int x, int y, int zoom) {
                            int minZoom = 12;
                            int maxZoom = 16;
                            return (zoom >= minZoom && zoom <= maxZoom);
                        }
                    };
                    UrlTileProvider coverageTileProvider = new UrlTileProvider(256, 256) {
                        @Override
                        public URL getTileUrl(int x, int y, int z) {
                            // Coverage tiles use a fixed path and change with neither the frame
                            // nor the fetch.
                            String s = String.format("https://tilecache.rainviewer.com/v2/coverage/0/512/%d/%d/%d/0/0_0.png", z, x, y);
                            Log.d("TESTWORLDRADAR", s);
                            try {
                                return new URL(s);
                            } catch (MalformedURLException e) {
                                throw new AssertionError(e);
                            }
                        }

                        private boolean checkTileExists(int x, int y, int zoom) {
                            int minZoom = 12;
                            int maxZoom = 16;

                            return (zoom >= minZoom && zoom <= maxZoom);
                        }
                    };
                    // Each enabled layer's previous overlay is removed before the new one is
                    // added, so reloading a frame does not stack copies.
                    if (cloudBoolean) {
                        if (cloudTileOverlay != null) cloudTileOverlay.remove();
                        cloudTileOverlay = mGoogleMap.addTileOverlay(new TileOverlayOptions().fadeIn(false).tileProvider(cloudTileProvider));
                        cloudTileOverlay.setTransparency(opacity);
                    }

                    if (coverageBoolean) {
                        if (coverageTileOverlay != null) coverageTileOverlay.remove();
                        coverageTileOverlay = mGoogleMap.addTileOverlay(new TileOverlayOptions().fadeIn(false).tileProvider(coverageTileProvider));
                        // Coverage is drawn at a fixed transparency of 0.9, whatever opacity is.
                        coverageTileOverlay.setTransparency(0.9f);
                    }
                    if (radarTileOverlay != null) radarTileOverlay.remove();
                    // The radar overlay is replaced on every load, whatever the flags are.
                    radarTileOverlay = mGoogleMap.addTileOverlay(new TileOverlayOptions().fadeIn(false).tileProvider(radarTileProvider));
                    radarTileOverlay.setTransparency(opacity);
                    Log.d("TEST", "Tile Overlay Updated.");
                } else if ((mGroundOverlay == null) && (imageSource == RAIN_RADAR_TRANS)) {
                    LatLngBounds imageBounds = new LatLngBounds(
                            new LatLng(30.89, 121.33),
                            new LatLng(40.25, 132.49));
                    mGroundOverlayOptions = new GroundOverlayOptions()
                            .image(bitmapDescriptor)
                            .positionFromBounds(imageBounds)
                            .transparency(opacity);
                    mGroundOverlay = mGoogleMap.addGroundOverlay(mGroundOverlayOptions);
                } else if ((mGroundOverlay == null) && (imageSource == KO_SATELITE)) {
                    LatLngBounds imageBounds = new LatLngBounds(
                            new LatLng(29.62, 115.90),
                            new LatLng(45.73, 136.20));
                    mGroundOverlayOptions = new GroundOverlayOptions()
                            .image(bitmapDescriptor)
                            .positionFromBounds(imageBounds)
                            .transparency(opacity);
                    mGroundOverlay = mGoogleMap.addGroundOverlay(mGroundOverlayOptions);
                } else if ((mGroundOverlay == null) && (imageSource == EA_SATELITE)) {
                    LatLngBounds imageBounds = new LatLngBounds(
                            new LatLng(13.17, 90.80),
                            new LatLng(57.15, 161.20));
                    mGroundOverlayOptions = new GroundOverlayOptions()
                            .image(bitmapDescriptor)
                            .positionFromBounds(imageBounds)
                            .transparency(opacity);
                    mGroundOverlay = mGoogleMap.addGroundOverlay(mGroundOverlayOptions);
                } else {
                    // An existing overlay keeps the bounds it was created with. New bounds come
                    // only after a successful fetch nulls mGroundOverlay.
                    mGroundOverlay.setImage(bitmapDescriptor);
                    mGroundOverlay.setTransparency(opacity);
                }
                Log.d("TEST", "Progress set to invisible");
                // An exception anywhere above is printed and skips these two lines, so the
                // progress bar stays visible.
                mProgress.setVisibility(View.INVISIBLE);
                realIteamSelection = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
