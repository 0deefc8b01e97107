package com.obbenex.weather.underground.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obbenex.weather.underground.objects.SearchData;

import java.util.ArrayList;

/**
 * Suggestions for the search box: each row shows a found city with its country.
 */
public class SearchAutoAdapter extends ArrayAdapter<SearchData> {
    public SearchAutoAdapter(Context context, int resource, int textViewResourceId, ArrayList<SearchData> items) {
        // Each row's text is the item's toString(), "City, Country", shown in textViewResourceId.
        super(context, resource, textViewResourceId, items);
    }
}
