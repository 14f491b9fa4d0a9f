/*
 * Checks the static mappings of WeatherData to drawable ids, from condition texts with a day flag
 * and from condition codes. It also checks that FeatureView shows the strings whose ids it is
 * given.
 */
package com.example.mapdemo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: condition texts and codes to icons. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {

    @Test
    public void conditionTextsGiveTheirIcons() {
        // day and night variants
        assertEquals(R.drawable.wi_day_sunny_1, WeatherData.getConditionIdFromConditionText("맑음", true));
        // The same text gives a different drawable when the day flag is false.
        assertEquals(R.drawable.wi_night_clear_1, WeatherData.getConditionIdFromConditionText("맑음", false));
        // one icon whatever the time of day
        assertEquals(R.drawable.wi_cloudy_1, WeatherData.getConditionIdFromConditionText("구름많음", false));
        assertEquals(R.drawable.ic_weather_foggy, WeatherData.getConditionIdFromConditionText("박무", true));
        // exact texts come before the fallbacks that they contain
        assertEquals(R.drawable.wi_night_rainmix_1, WeatherData.getConditionIdFromConditionText("흐리고 비/눈", false));
        // the fallbacks by what a text contains, rain before snow
        assertEquals(R.drawable.wi_night_rain_1, WeatherData.getConditionIdFromConditionText("가끔 비", false));
        // A text containing both parts takes the rain branch, with the day variant since the flag
        // is true.
        assertEquals(R.drawable.wi_day_rain_1, WeatherData.getConditionIdFromConditionText("비 또는 눈", true));
        assertEquals(R.drawable.ic_weather_snow_1, WeatherData.getConditionIdFromConditionText("눈날림", true));
        // anything else
        assertEquals(R.drawable.ic_weather_clear_1, WeatherData.getConditionIdFromConditionText("", true));
    }

    @Test
    public void conditionCodesGiveTheirGroupsIcon() {
        // Codes 0 and 47 share a group, so groups are not simple ranges; INVALID_CONDITION, 48 and
        // 31 all end on the clear icon.
        int[][] cases = {{0, R.drawable.ic_weather_raining}, {47, R.drawable.ic_weather_raining}, {13, R.drawable.ic_weather_snow_1},
                {19, R.drawable.ic_weather_foggy}, {24, R.drawable.ic_weather_windy}, {28, R.drawable.ic_weather_cloudy},
                {44, R.drawable.ic_weather_partly_cloudy}, {36, R.drawable.ic_weather_sunny}, {31, R.drawable.ic_weather_clear},
                {WeatherData.INVALID_CONDITION, R.drawable.ic_weather_clear}, {48, R.drawable.ic_weather_clear}};
        // The message names the code, so a failing case shows which one it was.
        for (int[] c : cases) assertEquals("code " + c[0], c[1], WeatherData.getConditionIconId(c[0]));
    }

    @Test
    public void featureViewShowsTitleAndDescriptionFromStringIds() {
        // Built from the application context, with no parent view.
        FeatureView view = new FeatureView(org.robolectric.RuntimeEnvironment.getApplication());
        view.setTitleId(R.string.sharetitle);
        view.setDescriptionId(R.string.sharebody);
        // The title view shows the text of the string id passed to setTitleId, and the description
        // view does the same for its id.
        assertEquals(view.getContext().getString(R.string.sharetitle), ((android.widget.TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(view.getContext().getString(R.string.sharebody), ((android.widget.TextView) view.findViewById(R.id.description)).getText().toString());
    }
}
