/*
 * Shows a fixed array of DataModel rows. The name always appears; time, costfor and comm_value
 * appear only when set. A tap reports the row's position and its name to the listener, and the
 * owning screen uses them to decide what to open.
 */
package com.app.smzoneonline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.smzoneonline.R;
import com.app.smzoneonline.datamodel.DataModel;
import com.app.smzoneonline.interfaces.OnClickHomeScreenItem;

/**
 * Game names on Home; also the Game Rate and Game Timing rows, whose extra fields show only when set.
 */
public class GameNameAdapter extends RecyclerView.Adapter<GameNameAdapter.ViewHolder> {
    Context context;
    DataModel[] data;
    /**
     * May be null, for lists that only show information; taps then do nothing.
     */
    OnClickHomeScreenItem listener;

    public GameNameAdapter(Context context, DataModel[] data, OnClickHomeScreenItem listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_name_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DataModel dataModel = data[position];
        holder.name_txt.setText(dataModel.name);
        // A null field hides its view, but an empty string still shows it, as a blank line.
        show(holder.time_txt, dataModel.time);
        show(holder.costfor_txt, dataModel.costfor);
        show(holder.comm_value_txt, dataModel.comm_value);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The display name is sent as the row type, so the screen must match on the
                    // exact name. The array is read at tap time.
                    listener.onClickHomeScreenItem(context, position, data[position].name);
                }
            }
        });
    }

    private void show(TextView textView, String text) {
        // Visibility is set on every bind because holders are reused; otherwise a row without a
        // time could keep the time view shown for an earlier row.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_txt, time_txt, costfor_txt, comm_value_txt;

        ViewHolder(View itemView) {
            super(itemView);
            name_txt = itemView.findViewById(R.id.name_txt);
            time_txt = itemView.findViewById(R.id.time_txt);
            costfor_txt = itemView.findViewById(R.id.costfor_txt);
            comm_value_txt = itemView.findViewById(R.id.comm_value_txt);
        }
    }
}
