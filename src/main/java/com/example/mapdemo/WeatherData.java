/*
 * Holds one location's weather readings as public mutable fields and turns weather conditions into
 * drawable resource IDs for display. The fields carry the current observation, dust readings,
 * forecast series and position as strings and string lists, with no validation; callers fill and
 * read them directly. Two static methods do the icon mapping. getConditionIdFromConditionText
 * matches a Korean condition phrase exactly, then by substring, and picks a day or night variant
 * where one exists; getConditionIconId maps an integer condition code through grouped switch
 * cases. Neither method reads instance state, so both work without an instance.
 */
package com.example.mapdemo;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Plain data holder with no constructor logic: every instance field is public and stays null,
 * zero, or at one of the sentinels below until a caller assigns it.
 */
public class WeatherData {
	/**
	 * Sentinel for the two condition-code fields when no code is set; passed to getConditionIconId
	 * it matches no case and yields the default ic_weather_clear icon.
	 */
	public static final int INVALID_CONDITION = -1;
	/**
	 * Starting value for temperature, low and high, so an unassigned temperature holds this
	 * constant rather than null.
	 */
	public static final String INVALID_TEMPERATURE = "";

	/**
	 * Position as a Maps SDK LatLng, held next to the latitude and longitude strings below;
	 * nothing in this class keeps the two forms in step.
	 */
	public LatLng mLatLng;
	public double diff;

    /**
     * Observation values are kept as raw strings, not numbers, so any units or formatting come
     * from whoever fills them.
     */
    public String temp;
    public String wetbulb;
    public String country;
    public String update_time;
    public String humidity;
    public String pressure;
    public String rain;
    public String wind;
    public String url_images;
    
    /**
     * Location details as strings, independent of mLatLng above.
     */
    public String latitude;
    public String longitude;
    public String full_address;
    public String location;

	/**
	 * Dust reading and the time it was taken, both as received strings.
	 */
	public String dust_measure;
	public String dust_test_time;

	/**
	 * Two separate address strings for the dust reading, each set on its own.
	 */
	public String dust_full_address;
	public String dust_test_address;

	/**
	 * Unlike the other strings these start at INVALID_TEMPERATURE, so a never-set temperature
	 * reads as that constant instead of throwing on use.
	 */
	public String temperature = INVALID_TEMPERATURE;
	public String low = INVALID_TEMPERATURE;
	public String high = INVALID_TEMPERATURE;
	public String conditionText;
	public String forecastText;
    /**
     * Both codes start at INVALID_CONDITION; getConditionIconId returns the clear icon for that
     * value.
     */
    public int conditionCode = INVALID_CONDITION;
	public int todayForecastConditionCode = INVALID_CONDITION;
    public String name;

	/**
	 * All list fields start null; a caller must create them before adding to them, or add will
	 * throw a NullPointerException.
	 */
	public ArrayList<String> forecast_day;
	public ArrayList<String> forecast_time;
	public ArrayList<String> forecast_hour;

	public ArrayList<String> week_time;
	public ArrayList<String> week_tmn;
	public ArrayList<String> week_tmx;
	public ArrayList<String> week_wf;

	/**
	 * The forcast_ prefix is spelled this way in every field of this group, so references must
	 * match it exactly.
	 */
	public ArrayList<String> forcast_sky;
	public ArrayList<String> forcast_rain;
	public ArrayList<String> forcast_rainadd;
	public ArrayList<String> forcast_temp;
	public ArrayList<String> forcast_humidity;
	public ArrayList<String> forcast_windspeed;
	public ArrayList<String> forcast_winddirection;

	/**
	 * Returns an R.drawable resource ID, not a condition code. The text is tested against exact
	 * phrases in a fixed order and the first match wins; if none matches, it falls back to
	 * substring checks and then to a default clear icon. When daynight is true the day drawable is
	 * chosen, otherwise the night one, though several groups return one icon either way. A null
	 * conditionText is logged as "null", then the first compareTo throws a NullPointerException.
	 */
	public static int getConditionIdFromConditionText(String conditionText, boolean daynight)
	{
		// Runs on every call before any matching, so each lookup writes a debug line with the text
		// and the flag.
		Log.d("TEST", "TESTTT: " +conditionText+ ": " +daynight);
		// compareTo equal to zero means an exact match, sensitive to spacing, so "구름조금" and "구름
		// 조금" each need their own branch.
		if(conditionText.compareTo("구름많고 비") == 0)
		{
			// Every paired branch follows this shape: a true flag returns the day drawable and
			// false falls through to the night one.
			if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
		}
		else if(conditionText.compareTo("흐리고 비") == 0)
		{
			if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
		}
		else if(conditionText.compareTo("구름많고 눈") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_snow_1;
            return R.drawable.wi_night_snow_1;
        }
		else if(conditionText.compareTo("흐리고 눈") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_snow_1;
            return R.drawable.wi_night_snow_1;
        }
		else if(conditionText.compareTo("구름많고 비/눈") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rainmix_1;
            return R.drawable.wi_night_rainmix_1;
        }
		else if(conditionText.compareTo("흐리고 비/눈") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rainmix_1;
            return R.drawable.wi_night_rainmix_1;
        }
		else if(conditionText.compareTo("구름많고 눈/비") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rainmix_1;
            return R.drawable.wi_night_rainmix_1;
        }
		else if(conditionText.compareTo("흐리고 눈/비") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rainmix_1;
            return R.drawable.wi_night_rainmix_1;
        }
		else if(conditionText.compareTo("구름조금") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_cloudy_1;
            return R.drawable.wi_night_cloudy_1;
        }
		else if(conditionText.compareTo("구름 조금") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_cloudy_1;
            return R.drawable.wi_night_cloudy_1;
        }
		else if(conditionText.compareTo("구름많음") == 0)
		{
			// One cloudy icon for both day and night; the flag is ignored in both spellings of
			// this phrase.
			return R.drawable.wi_cloudy_1;
		}
		else if(conditionText.compareTo("구름 많음") == 0)
		{
			return R.drawable.wi_cloudy_1;
		}
		else if(conditionText.compareTo("맑음") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_sunny_1;
            return R.drawable.wi_night_clear_1;
        }
		else if(conditionText.compareTo("흐림") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_cloudy_1;
            return R.drawable.wi_night_cloudy_1;
        }
		else if(conditionText.compareTo("비") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
		else if(conditionText.compareTo("눈/비") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rainmix_1;
            return R.drawable.wi_night_rainmix_1;
        }
		else if(conditionText.compareTo("눈") == 0)
        {
            // This exact phrase gets the shared ic_weather_snow_1 with no day/night split, unlike
            // the snow pairs above that return wi_day_snow_1 or wi_night_snow_1.
            return R.drawable.ic_weather_snow_1;
        }
		else if(conditionText.compareTo("맑음") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_sunny_1;
            return R.drawable.wi_night_clear_1;
        }
		else if(conditionText.compareTo("약한비단속") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
		else if(conditionText.compareTo("약한비계속") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
		else if(conditionText.compareTo("강한비단속") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
		else if(conditionText.compareTo("강한비계속") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
		else if(conditionText.compareTo("보통비계속") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
		else if(conditionText.compareTo("보통비단속") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
        else if(conditionText.compareTo("보통소나기") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
        else if(conditionText.compareTo("비 끝남") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
        else if(conditionText.compareTo("소나기 끝") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
        else if(conditionText.compareTo("약한소나기") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
        else if(conditionText.compareTo("싸락우박") == 0)
        {
            // The hail phrases map to the wi_*_hail_1 pair and still respect the day/night flag.
            if(daynight)
                return R.drawable.wi_day_hail_1;
            return R.drawable.wi_night_hail_1;
        }
        else if(conditionText.compareTo("우박/약") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_hail_1;
            return R.drawable.wi_night_hail_1;
        }
        else if(conditionText.compareTo("뇌우,우박") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_lightning_1;
            return R.drawable.wi_night_lightning_1;
        }
        else if(conditionText.compareTo("뇌우") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_lightning_1;
            return R.drawable.wi_night_lightning_1;
        }
        else if(conditionText.compareTo("뇌우끝,비") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_lightning_1;
            return R.drawable.wi_night_lightning_1;
        }
        else if(conditionText.compareTo("뇌전 끝") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_lightning_1;
            return R.drawable.wi_night_lightning_1;
        }
        else if(conditionText.compareTo("천둥") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_lightning_1;
            return R.drawable.wi_night_lightning_1;
        }
        else if(conditionText.compareTo("번개") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_lightning_1;
            return R.drawable.wi_night_lightning_1;
        }
        else if(conditionText.compareTo("안개강해짐") == 0)
        {
            // Each fog-related phrase in this run returns ic_weather_foggy whatever the flag.
            return R.drawable.ic_weather_foggy;
        }
        else if(conditionText.compareTo("안개엷어짐") == 0)
        {
            return R.drawable.ic_weather_foggy;
        }
        else if(conditionText.compareTo("안개변화무") == 0)
        {
            return R.drawable.ic_weather_foggy;
        }
        else if(conditionText.compareTo("안개 끝") == 0)
        {
            return R.drawable.ic_weather_foggy;
        }
        else if(conditionText.compareTo("박무") == 0)
        {
            return R.drawable.ic_weather_foggy;
        }
        else if(conditionText.compareTo("연무") == 0)
        {
            return R.drawable.ic_weather_foggy;
        }
        else if(conditionText.compareTo("안개비") == 0)
        {
            return R.drawable.ic_weather_foggy;
        }
        else if(conditionText.compareTo("낮은안개") == 0)
        {
            return R.drawable.ic_weather_foggy;
        }
        else if(conditionText.compareTo("달무리") == 0)
        {
            // These two phrases map to ic_weather_clear, which differs from the ic_weather_clear_1
            // used as the final default.
            return R.drawable.ic_weather_clear;
        }
        else if(conditionText.compareTo("햇무리") == 0)
        {
            return R.drawable.ic_weather_clear;
        }
        else if(conditionText.compareTo("약한눈계속") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("약한눈단속") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("보통눈계속") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("보통눈단속") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("강한눈계속") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("싸락눈/약") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("싸락눈") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("가루눈") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("진눈깨비끝") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("약진눈깨비") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("진눈깨비약") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("눈 끝남") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("뇌우끝,눈") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_lightning_1;
            return R.drawable.wi_night_lightning_1;
        }
        else if(conditionText.compareTo("폭풍") == 0)
        {
            // Both branches return the same tornado drawable, so the flag has no effect here.
            if(daynight)
                return R.drawable.wi_tornado_1;
            return R.drawable.wi_tornado_1;
        }
        else if(conditionText.compareTo("소낙눈 끝") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("소낙눈/약") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("얼음싸라기") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("황사") == 0)
        {
            // Uses ic_weather_foggy_1, a different resource from the ic_weather_foggy returned for
            // the fog phrases.
            return R.drawable.ic_weather_foggy_1;
        }
        else if(conditionText.compareTo("서리") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("결빙") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
		else if(conditionText.compareTo("채운") == 0)
		{
			// Returns ic_weather_cloudy_1, not the wi_cloudy_1 used for the cloudy phrases above.
			return R.drawable.ic_weather_cloudy_1;
		}
        else if(conditionText.compareTo("약한이슬비") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
        else if(conditionText.compareTo("강진눈깨비") == 0)
        {
            return R.drawable.ic_weather_snow_1;
        }
        else if(conditionText.compareTo("이슬비 끝") == 0)
        {
            if(daynight)
                return R.drawable.wi_day_rain_1;
            return R.drawable.wi_night_rain_1;
        }
		else if(conditionText.compareTo("약한눈보라") == 0)
		{
			return R.drawable.ic_weather_snow_1;
		}
		else if(conditionText.contains("비"))
		{
			if(daynight)
				return R.drawable.wi_day_rain_1;
			return R.drawable.wi_night_rain_1;
		}
		else if(conditionText.contains("눈"))
		{
			return R.drawable.ic_weather_snow_1;
		}
        else
        {
            // Text containing neither character ends here and gets ic_weather_clear_1.
            return R.drawable.ic_weather_clear_1;
        }
	}

	/**
	 * Maps an integer condition code to one of seven icons by listing each accepted code under its
	 * group; any code not listed gets the clear icon. It never throws, so any int is valid input.
	 */
	public static int getConditionIconId(int conditionCode)
	{
		// Fall-through cases share one return, so adding a code means adding its label to the
		// right group. Codes 31, 33 and 34 and every value outside 0 to 47, such as
		// INVALID_CONDITION (-1), reach the default.
		switch (conditionCode) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 17:
			case 18:
			case 35:
			case 37:
			case 38:
			case 39:
			case 40:
			case 45:
			case 47:
				// This group uses ic_weather_raining, a different resource from the wi_*_rain_1
				// pair chosen by the text-based method.
				return R.drawable.ic_weather_raining;
			case 13:
			case 14:
			case 15:
			case 16:
			case 41:
			case 42:
			case 43:
			case 46:
				return R.drawable.ic_weather_snow_1;
			case 19:
			case 20:
			case 21:
			case 22:
				return R.drawable.ic_weather_foggy;
			case 23:
			case 24:
				return R.drawable.ic_weather_windy;
			case 25:
			case 26:
			case 27:
			case 28:
				return R.drawable.ic_weather_cloudy;
			case 29:
			case 30:
			case 44:
				return R.drawable.ic_weather_partly_cloudy;
			case 32:
			case 36:
				return R.drawable.ic_weather_sunny;
			default:
				// Example: a code of 33 matches no label, so control lands here and
				// ic_weather_clear is returned.
				return R.drawable.ic_weather_clear;
		}
	}
}
