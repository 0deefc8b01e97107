/*
 * Robolectric tests of the add-location screen, run against a local HTTP server that is started
 * once for the class and whose address goes in the accuweather.url property. Saved locations are
 * seeded through PrefUtils as a JSON string before an activity opens. Tests then read rows, the
 * suggestion adapter and the progress view. Search results arrive through the main looper, so the
 * helpers idle it, waiting between rounds, before asserting.
 */
package com.obbenex.weather.underground.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbenex.weather.underground.R;
import com.obbenex.weather.underground.Utils.PrefUtils;
import com.obbenex.weather.underground.adapter.SearchAutoAdapter;
import com.obbenex.weather.underground.objects.SearchData;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.CityAutocompleteStub;

@RunWith(RobolectricTestRunner.class)
public class AddLocationActivityTest {
    /**
     * Shared by all tests: stopService stops it, and the service-down test rebuilds the URL from
     * its port.
     */
    static HttpServer service;

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the URL.
        service = CityAutocompleteStub.start(0);
        System.setProperty("accuweather.url", "http://127.0.0.1:" + service.getAddress().getPort());
    }

    @AfterClass
    public static void stopService() {
        // Stops at once with no grace delay. Clearing the property keeps this address out of other
        // test classes in the same JVM.
        service.stop(0);
        System.clearProperty("accuweather.url");
    }

    /** Clicks the toolbar's up arrow, the one ImageButton it holds. */
    static void clickUp(Toolbar toolbar) {
        // Scans every child and clicks each ImageButton found. A toolbar with none clicks nothing,
        // and the caller's finishing check then fails.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    static AddLocationActivity open() {
        return Robolectric.buildActivity(AddLocationActivity.class).setup().get();
    }

    static String row(AddLocationActivity activity, int position) {
        // Idling first runs pending layout so the rows exist. The child index equals the row
        // position only while the list sits unscrolled at its top.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.locationList.getChildAt(position)).getText().toString();
    }

    /** Lets the search task run to its end on the main looper. */
    static void awaitSearch(AddLocationActivity activity) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about five seconds, and leaves early once the
        // progress view is no longer visible. On timeout it returns quietly and leaves the
        // assertions to fail.
        for (int i = 0; i < 200 && activity.searchProgress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensWithTheSavedListInOrder() {
        // The order in the JSON is the order expected in rows 0 and 1.
        PrefUtils.setDefaultLocationInfo(RuntimeEnvironment.getApplication(),
                "[{\"key\":\"1\",\"name\":\"Paris,France\",\"daynight\":0},{\"key\":\"2\",\"name\":\"Tokyo,Japan\",\"daynight\":1}]");
        AddLocationActivity activity = open();
        assertEquals("Add Location", activity.toolbar.getTitle().toString());
        assertEquals(2, activity.locationList.getAdapter().getItemCount());
        assertEquals("Paris,France", row(activity, 0));
        assertEquals("Tokyo,Japan", row(activity, 1));
    }

    @Test
    public void opensEmptyWithNothingSaved() {
        AddLocationActivity activity = open();
        // With nothing saved no adapter is set at all, so getAdapter returns null rather than an
        // empty adapter.
        assertNull(activity.locationList.getAdapter());
        assertEquals(0, activity.locations.size());
    }

    @Test
    public void pickAppendsToTheSavedListAndClearsTheBox() {
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils.setDefaultLocationInfo(context, "[{\"key\":\"1\",\"name\":\"Paris,France\",\"daynight\":1}]");
        AddLocationActivity activity = open();
        SearchData city = new SearchData();
        city.setKey("104");
        city.setCity("London");
        city.setCountry("United Kingdom");
        ArrayList<SearchData> found = new ArrayList<>();
        found.add(city);
        // Injects a one-city adapter instead of searching, so the pick is made without the
        // network.
        activity.searchAdapter = new SearchAutoAdapter(context, R.layout.list_item_search_auto, R.id.text1, found);
        activity.searchInput.setText("Lo");

        // Only position 0 matters here; parent and view are passed as null.
        activity.searchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);

        // The new entry goes last, named "London,United Kingdom" with no space, unlike the
        // suggestion text "London, United Kingdom", and with daynight 0.
        assertEquals("[{\"key\":\"1\",\"name\":\"Paris,France\",\"daynight\":1},"
                + "{\"key\":\"104\",\"name\":\"London,United Kingdom\",\"daynight\":0}]",
                PrefUtils.getDefaultLocationListInfo(context));
        assertEquals("London,United Kingdom", row(activity, 1));
        assertEquals("", activity.searchInput.getText().toString());
    }

    @Test
    public void upArrowFinishesAndReturnsOkOnlyInResultMode() {
        AddLocationActivity plain = open();
        clickUp(plain.toolbar);
        assertTrue(plain.isFinishing());
        // Without result mode the activity finishes with the default RESULT_CANCELED;
        // setResultMode(1) turns this into RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());

        AddLocationActivity withResult = open();
        withResult.setResultMode(1);
        clickUp(withResult.toolbar);
        assertTrue(withResult.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(withResult).getResultCode());
    }

    @Test
    public void searchOffersTheMatchingCities() throws Exception {
        AddLocationActivity activity = open();
        // Three letters leave the progress hidden, and the fourth letter starts a search.
        activity.searchInput.setText("Lon");
        assertEquals(View.GONE, activity.searchProgress.getVisibility());

        activity.searchInput.setText("Lond");
        assertEquals(View.VISIBLE, activity.searchProgress.getVisibility());
        awaitSearch(activity);
        assertEquals(View.GONE, activity.searchProgress.getVisibility());
        // The server matches by prefix, ignoring case: "lond" hits London (104) and Londrina
        // (105), in the order of its list.
        assertEquals(2, activity.searchAdapter.getCount());
        TextView first = (TextView) activity.searchAdapter.getView(0, null, activity.locationList);
        assertEquals("London, United Kingdom", first.getText().toString());
        assertEquals("105", activity.searchAdapter.getItem(1).getKey());
    }

    @Test
    public void aSearchParsedLateKeepsItsCitiesOutOfTheNextOne() throws Exception {
        AddLocationActivity activity = open();
        activity.searchInput.setText("Lond");
        // Each sleep lets a request finish before the looper is idled. "pari" matches only Paris,
        // so a count of 1 shows that neither "lond" city leaked into the second result.
        Thread.sleep(1000);
        activity.searchInput.setText("Pari");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.searchAdapter.getCount());
    }

    @Test
    public void offlineShowsNoDataAndSendsNothing() {
        AddLocationActivity activity = open();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.searchInput.setText("Lond");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.searchProgress.getVisibility());
    }

    @Test
    public void serviceDownOffersNothingAndHidesProgress() throws Exception {
        AddLocationActivity activity = open();
        // No server of this class listens on port 1, so the search cannot reach the city list. The
        // finally block restores the class server's URL even if waiting throws.
        System.setProperty("accuweather.url", "http://127.0.0.1:1");
        try {
            activity.searchInput.setText("Lond");
            awaitSearch(activity);
        } finally {
            System.setProperty("accuweather.url", "http://127.0.0.1:" + service.getAddress().getPort());
        }
        assertEquals(View.GONE, activity.searchProgress.getVisibility());
        // A failed search leaves no adapter set, but the progress view is still hidden.
        assertNull(activity.searchAdapter);
    }
}
