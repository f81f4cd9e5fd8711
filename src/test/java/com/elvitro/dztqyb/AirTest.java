/*
 * Drives the air-quality screens from the home page and checks them against what the local weather
 * server answers for the same queries. openAir follows the tap from home page 0 to the details
 * screen and waits for its lists to fill. The tests then compare the gauge value, pollutant rows,
 * ranking text and the per-pollutant hint screen with values read straight from the server. The
 * ranking tests open RankingActivity either by tapping through or with city extras, and they check
 * ordering, the order toggle and scrolling to the given city.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.dztqyb.activities.LRAirDetailsActivity;
import com.elvitro.dztqyb.activities.MainActivity;
import com.elvitro.dztqyb.activities.RankingActivity;
import com.elvitro.dztqyb.activities.air.AirHintActivity;
import com.elvitro.dztqyb.adapter.RankingAdapter;
import com.elvitro.dztqyb.bean.RankingBean;
import com.elvitro.dztqyb.view.AirView;
import com.elvitro.dztqyb.view.AlignTextView;
import com.elvitro.dztqyb.view.RangeSeekBar.RangeSeekBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

public class AirTest extends AppTestBase {

    /**
     * Waits until the ranking text, the five-day list and the rendered pollutant rows are all
     * present, because these fill in only after network answers reach the main looper.
     */
    private LRAirDetailsActivity openAir() {
        MainActivity home = openHome();
        page(home, 0).getView().findViewById(R.id.aqi_layout).performClick();
        LRAirDetailsActivity air = follow(home, LRAirDetailsActivity.class);
        waitFor(() -> text(air.findViewById(android.R.id.content), R.id.tv_ranking).length() > 0
                && ((RecyclerView) air.findViewById(R.id.rv_5_day)).getAdapter().getItemCount() > 0
                && ((RecyclerView) air.findViewById(R.id.rv_air)).getChildCount() > 0);
        return air;
    }

    @Test
    public void airScreenShowsCitysAqiPollutantsAndRank() throws Exception {
        LRAirDetailsActivity air = openAir();
        View root = air.findViewById(android.R.id.content);
        // The query uses the same coordinates that openHome saves for 杭州, so it returns the data
        // the screen was built from.
        JsonObject aqi = service("/api?version=v63&lng=120.16&lat=30.27").getAsJsonObject("aqi");
        int value = aqi.get("air").getAsInt();
        // The gauge value is derived from the AQI: for air 50, the result is 50 × 1.2 + 350 = 410,
        // and the cast truncates any fraction.
        assertEquals((int) (value * 1.2 + 350), ((AirView) air.findViewById(R.id.air_view)).getCreditValue());
        // The title is the show name that saveCity builds by appending 市 to the city.
        assertEquals("杭州市", text(root, R.id.tv_title));

        RecyclerView pollutants = air.findViewById(R.id.rv_air);
        // There are six pollutant rows, and the first one shows the server's PM2.5 string
        // unchanged.
        assertEquals(6, pollutants.getAdapter().getItemCount());
        assertEquals(aqi.get("pm25").getAsString(), text(pollutants.getChildAt(0), R.id.tv_content));
        assertEquals(5, ((RecyclerView) air.findViewById(R.id.rv_health)).getAdapter().getItemCount());
        assertEquals(24, ((RecyclerView) air.findViewById(R.id.rv_24_hourly)).getAdapter().getItemCount());

        // Ranking entries name the city without 市 and carry the rank in "pm". With 杭州 at rank 12
        // of 168, the expected text is "12/168"; if 杭州 were absent, rank would stay empty and only
        // "/168" would be expected.
        JsonArray ranking = service("/aqi/rankcity?order=asc").getAsJsonArray("list");
        String rank = "";
        for (int i = 0; i < ranking.size(); i++) {
            JsonObject city = ranking.get(i).getAsJsonObject();
            if (city.get("city").getAsString().equals("杭州")) {
                rank = city.get("pm").getAsString();
            }
        }
        assertEquals(rank + "/" + ranking.size(), text(root, R.id.tv_ranking));

        // Tapping the first (PM2.5) row opens the hint screen, whose bar position is the integer
        // PM2.5 value.
        pollutants.getChildAt(0).performClick();
        AirHintActivity hint = follow(air, AirHintActivity.class);
        RangeSeekBar bar = hint.findViewById(R.id.sb_single);
        int pm25 = aqi.get("pm25").getAsInt();
        assertEquals(pm25, (int) bar.getProgress());
        // The level comes from the PM2.5 thresholds 35/75/115/150/250. For 80, the value is above
        // 75 and not above 115, so it is level 3, and the expected color is the resource named
        // aqi_level_3, looked up by name.
        int level = pm25 <= 35 ? 1 : pm25 <= 75 ? 2 : pm25 <= 115 ? 3 : pm25 <= 150 ? 4 : pm25 <= 250 ? 5 : 6;
        assertEquals(hint.getResources().getColor(hint.getResources().getIdentifier("aqi_level_" + level, "color", hint.getPackageName())),
                bar.getProgressColor());
        assertEquals("PM2.5", text(hint.findViewById(android.R.id.content), R.id.action_title));
        assertEquals(6, ((RecyclerView) hint.findViewById(R.id.rv_air)).getAdapter().getItemCount());
    }

    @Test
    public void missingValueLeavesHintBarPlain() {
        // A "-" value has no number to place, so the bar keeps the plain gray color, while CO
        // still shows its mg/m³ unit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirHintActivity.class)
                .putExtra("title", "CO").putExtra("air", "-");
        AirHintActivity hint = start(AirHintActivity.class, intent);
        RangeSeekBar bar = hint.findViewById(R.id.sb_single);
        assertEquals(Color.parseColor("#CCCCCC"), bar.getProgressColor());
        assertEquals("mg/m³", text(hint.findViewById(android.R.id.content), R.id.tv_unit));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void hintParagraphLinesFitTheirWidth() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirHintActivity.class)
                .putExtra("title", "CO").putExtra("air", "-");
        AlignTextView text = start(AirHintActivity.class, intent).findViewById(R.id.tv_jiankang);
        // Runs posted work so the view has laid out and split its text before the lines are read.
        idle();
        Field field = AlignTextView.class.getDeclaredField("lines");
        field.setAccessible(true);
        List<String> lines = (List<String>) field.get(text);
        assertTrue(lines.size() > 1);
        for (String line : lines) {
            // Each line must fit the content width (view width minus left and right padding); the
            // offending line is used as the failure message.
            assertTrue(line, text.getPaint().measureText(line) <= text.getWidth() - text.getPaddingLeft() - text.getPaddingRight());
        }
    }

    /**
     * Taps through to RankingActivity and checks that the list is ascending, with rank 1 first and
     * shown as the best city. It then toggles the order and checks that the list reversed while
     * the best-city label stayed the same.
     */
    @Test
    public void rankingListsInAskedOrderAndToggleReverses() {
        LRAirDetailsActivity air = openAir();
        air.findViewById(R.id.ll_rank).performClick();
        RankingActivity ranking = follow(air, RankingActivity.class);
        RecyclerView list = ranking.findViewById(R.id.rv_list);
        RankingAdapter adapter = (RankingAdapter) list.getAdapter();
        int size = adapter.getItemCount();
        assertTrue(size > 30);
        RankingBean best = adapter.getData().get(0);
        assertEquals("1", best.getPm());
        assertEquals(best.getCity(), text(ranking.findViewById(android.R.id.content), R.id.tv_max_city));
        assertTrue(Integer.parseInt(best.getAqi()) <= Integer.parseInt(adapter.getData().get(size - 1).getAqi()));

        ranking.findViewById(R.id.ll_type).performClick();
        // The reversed list arrives later, so this waits for a different first item and for
        // ll_type to be enabled again before reading.
        waitFor(() -> adapter.getData().get(0) != best && ranking.findViewById(R.id.ll_type).isEnabled());
        // After reversal, the first entry carries the highest rank, which equals the entry count;
        // for example, "168" of 168.
        assertEquals(String.valueOf(size), adapter.getData().get(0).getPm());
        assertEquals(best.getCity(), adapter.getData().get(size - 1).getCity());
        assertEquals(best.getCity(), text(ranking.findViewById(android.R.id.content), R.id.tv_max_city));
    }

    /**
     * Starting RankingActivity with the last-ranked city and its province as extras must leave the
     * list scrolled so that the final row is the last visible one.
     */
    @Test
    public void rankingFetchedOnOpenScrollsToTheUsersCity() throws Exception {
        JsonArray ranking = service("/aqi/rankcity?order=asc").getAsJsonArray("list");
        JsonObject last = ranking.get(ranking.size() - 1).getAsJsonObject();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)
                .putExtra("city", last.get("city").getAsString()).putExtra("provinces", last.get("province").getAsString());
        RankingActivity activity = start(RankingActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertEquals(ranking.size() - 1, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }
}
