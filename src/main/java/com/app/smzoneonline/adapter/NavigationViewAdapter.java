/*
 * Builds the navigation menu from a fixed DataModel array, each row showing an icon and a name. A
 * tap passes only the row's position to OnClickNavigation, so the listener must map positions in
 * the same order as the array.
 */
package com.app.smzoneonline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smzoneonline.R;
import com.app.smzoneonline.datamodel.DataModel;
import com.app.smzoneonline.interfaces.OnClickNavigation;

public class NavigationViewAdapter extends RecyclerView.Adapter<NavigationViewAdapter.ViewHolder> {
    Context context;
    DataModel[] data;
    OnClickNavigation listener;

    public NavigationViewAdapter(Context context, DataModel[] data, OnClickNavigation listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.nav_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // icon is used as a drawable resource id and is set on every bind, because holders are
        // reused.
        holder.icon_img.setImageResource(data[position].icon);
        holder.name_txt.setText(data[position].name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must be given
                // one.
                listener.onClickNavigationItem(context, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_img;
        TextView name_txt;

        ViewHolder(View itemView) {
            super(itemView);
            icon_img = itemView.findViewById(R.id.icon_img);
            name_txt = itemView.findViewById(R.id.name_txt);
        }
    }
}
