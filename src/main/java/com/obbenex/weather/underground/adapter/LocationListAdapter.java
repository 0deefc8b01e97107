/*
 * Shows the list it is given, one TextView row per saved location holding its name. The field
 * keeps the caller's list itself, so later changes to that list show once the adapter is notified.
 */
package com.obbenex.weather.underground.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbenex.weather.underground.R;
import com.obbenex.weather.underground.objects.AddLocationData;

import java.util.ArrayList;

/**
 * The saved locations, one row each showing its name.
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder> {
    private final ArrayList<AddLocationData> locations;

    public LocationListAdapter(Activity activity, ArrayList<AddLocationData> locations) {
        this.locations = locations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root is cast straight to TextView, so list_item_location must have a
        // TextView as its root. attachToRoot is false so that RecyclerView adds the row itself.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(locations.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Keeps the row's TextView so that binding sets the text without looking the view up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
