/*
 * Lets the user search for cities and add them to a saved location list. Typing four or more
 * characters while online starts a background SearchTask, which fetches the autocomplete endpoint;
 * its JSON is parsed on the UI thread into SearchData items that feed the dropdown. Picking a
 * suggestion reloads the saved list from PrefUtils, appends a new AddLocationData, redraws the
 * RecyclerView and writes the whole list back. That stored JSON string is the state shared by
 * screen setup and each pick, and an empty string means no list has been saved yet.
 */
package com.obbenex.weather.underground.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obbenex.weather.underground.R;
import com.obbenex.weather.underground.Utils.HttpUtility;
import com.obbenex.weather.underground.Utils.PrefUtils;
import com.obbenex.weather.underground.adapter.LocationListAdapter;
import com.obbenex.weather.underground.adapter.SearchAutoAdapter;
import com.obbenex.weather.underground.customclass.ConnectionDetector;
import com.obbenex.weather.underground.customclass.SimpleDividerItemDecoration;
import com.obbenex.weather.underground.objects.AddLocationData;
import com.obbenex.weather.underground.objects.SearchData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLocationActivity extends AppCompatActivity {
    /**
     * Stays 0 unless setResultMode is called; only the value 1 makes the up arrow report
     * RESULT_OK.
     */
    int resultMode=0;
    Toolbar toolbar;
    ProgressBar searchProgress;

    ConnectionDetector connectionDetector;
    Boolean connected = false;

    AutoCompleteTextView searchInput;
    ArrayList<SearchData> searchResults;
    SearchAutoAdapter searchAdapter;

    // Location List
    LinearLayoutManager layoutManager;
    RecyclerView locationList;
    LocationListAdapter locationAdapter;
    ArrayList<AddLocationData> locations;
    /**
     * Gson needs this full generic type to build AddLocationData objects; a raw List would come
     * back holding maps instead.
     */
    Type listType = new TypeToken<List<AddLocationData>>() {}.getType();


    public void setResultMode(int resultMode){
        this.resultMode = resultMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        setupViews();
    }

    public void setupViews() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // This is only the state at setup; each qualifying text change checks the connection
        // again.
        connected = connectionDetector.isConnectingToInternet();

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Add Location");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any resultMode other than 1, no result is set before finishing, so the
                // caller gets Android's default result.
                if(resultMode==1) {
                    setResult(RESULT_OK);
                    finish();
                }else{
                    finish();
                }
            }
        });

        searchInput = (AutoCompleteTextView) findViewById(R.id.etBrowseSearch);
        searchProgress = (ProgressBar) findViewById(R.id.progressBarSearch);


        setupSearchListeners();

        //Location List
        locationList = (RecyclerView) findViewById(R.id.listLocation);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        locationList.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        locationList.setLayoutManager(layoutManager);
        // With no saved list, no adapter is attached and the RecyclerView stays empty until the
        // first pick.
        if(!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")){
            locations = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()),listType);
            locationAdapter = new LocationListAdapter(this,locations );
            locationList.setAdapter(locationAdapter);
        }else{
            locations = new ArrayList<>();
        }
    }

    public void setupSearchListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // "Lon" starts no search, but "Lond" does, and each further keystroke starts
                // another request.
                if (s.length() >= 4) {
                    connected = connectionDetector.isConnectingToInternet();
                    if (connected)
                        searchLocations(s.toString());
                    else
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Log.e("position",""+searchAdapter.getItem(position)+"****"+searchAdapter.getItem(position));

                // The list is re-read from storage rather than taken from the field, so the append
                // works on exactly what is saved.
                if(!PrefUtils.getDefaultLocationListInfo(getApplicationContext()).equals("")){
                    locations = new Gson().fromJson(PrefUtils.getDefaultLocationListInfo(getApplicationContext()),listType);
                }else{
                    locations = new ArrayList<>();
                }
                AddLocationData addLocationData = new AddLocationData();
                addLocationData.setKey(searchAdapter.getItem(position).getKey());
                // Stored as city and country joined by a comma with no space, e.g. "London,United
                // Kingdom".
                addLocationData.setName(searchAdapter.getItem(position).getCity()+","+ searchAdapter.getItem(position).getCountry());
                addLocationData.setDaynight(0);
                locations.add(addLocationData);

                // A fresh adapter is built every time, which also covers the case where setupViews
                // attached none.
                locationAdapter = new LocationListAdapter(AddLocationActivity.this,locations );
                locationList.setAdapter(locationAdapter);

                // Writing the whole list back lets later reads, both in setupViews and on the next
                // pick, see the new entry.
                PrefUtils.setDefaultLocationInfo(getApplicationContext(),new Gson().toJson(locations));
                // Clearing the text fires afterTextChanged with length 0, which is below the
                // threshold, so no search starts.
                searchInput.setText("");
            }
        });
    }

    private void searchLocations(String query) {
        searchProgress.setVisibility(View.VISIBLE);
        String encodedQuery;
        try {
            // "New York" becomes "New+York"; UTF-8 support is required on Java platforms, so the
            // fallback to the raw query should not be reached.
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedQuery = query;
        }
        // The host comes from the "accuweather.url" system property, falling back to the public
        // host; the encoded text goes in the q parameter.
        String url = System.getProperty("accuweather.url", "https://api.accuweather.com")+"/locations/v1/cities/autocomplete?q="+encodedQuery+"&apikey=YOUR_API_KEY&language=en-us&get_param=value";
        Log.e("url",url);
        // A new task is started for every qualifying keystroke, and each one replaces the
        // suggestions when it finishes.
        new SearchTask().execute(new String[]{url});
    }

    /**
     * The task is a raw AsyncTask, so its parameters arrive as Object[]; because execute receives
     * a String[], that array is passed through whole and the cast in doInBackground holds.
     */
    private class SearchTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchJson((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseResults((String)result);
        }

        @Override
        protected void onPreExecute() {
            searchProgress.setVisibility(View.VISIBLE);
        }

        /**
         * Failures in sending or reading are printed and swallowed, so the result can be an empty
         * or partial string; disconnect runs in every case.
         */
        protected String fetchJson(String... url) {
            StringBuilder response = new StringBuilder();
            try {
                HttpUtility.sendGetRequest(url[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Response lines are joined with no separator, which is harmless for JSON.
                String[] result = HttpUtility.readMultipleLinesResponse();
                for (String line : result) {
                    response.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            HttpUtility.disconnect();

            return response.toString();
        }

        /**
         * Runs on the UI thread through onPostExecute. Empty data is skipped, and text that is not
         * a JSON array throws JSONException, which is printed, so the previous suggestions stay.
         */
        protected void parseResults(String data) {
            searchProgress.setVisibility(View.GONE);
            try {
                if (data.length() > 0) {

                    JSONArray jsonArray = new JSONArray(data);
                    // An empty array also leaves the previous adapter and its suggestions in
                    // place.
                    if(jsonArray.length()>0) {
                        // Each response fills a new list here on the UI thread.
                        searchResults = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);

                            SearchData obj = new SearchData();
                            // Each element must have Key, LocalizedName and Country.LocalizedName;
                            // if any one is missing, the exception ends the whole parse before the
                            // adapter changes.
                            obj.setKey(jObject.getString("Key"));
                            obj.setCity(jObject.getString("LocalizedName"));
                            JSONObject country = jObject.getJSONObject("Country");
                            obj.setCountry(country.getString("LocalizedName"));
                            searchResults.add(obj);

                        }
                        // The new adapter fully replaces the old suggestions, and searchAdapter is
                        // what the item click listener reads picks from.
                        searchAdapter = new SearchAutoAdapter(getApplicationContext(), R.layout.list_item_search_auto, R.id.text1,searchResults );
                        searchInput.setAdapter(searchAdapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
