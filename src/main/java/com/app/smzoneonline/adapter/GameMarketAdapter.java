/*
 * Draws the current game's markets as tappable rows and passes each tap to the listener with its
 * position and a row type. The owning screen decides what a tap means. It calls setList with the
 * stored markets and the chosen position, which redraws every row so that only that row is
 * highlighted. Row colours follow the open flag and the selection.
 */
package com.app.smzoneonline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.smzoneonline.R;
import com.app.smzoneonline.datamodel.GameBazar;
import com.app.smzoneonline.interfaces.OnClickHomeScreenItem;

import java.util.List;

/**
 * Market grid. A tap on an open market ("1") reports "MARKET", on any other "FAILED".
 */
public class GameMarketAdapter extends RecyclerView.Adapter<GameMarketAdapter.ViewHolder> {
    Context context;
    List<GameBazar> list;
    OnClickHomeScreenItem listener;
    /**
     * -1 matches no position, so no row is highlighted until setList is called.
     */
    int selected = -1;

    public GameMarketAdapter(Context context, List<GameBazar> list, OnClickHomeScreenItem listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void setList(List<GameBazar> list, int selected) {
        this.list = list;
        this.selected = selected;
        // Redraws every row, so the previously highlighted row loses its colour as well.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_market_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GameBazar gameBazar = list.get(position);
        // Only the exact string "1" means open; null or any other value counts as closed.
        final boolean open = "1".equals(gameBazar.market_open_close);
        holder.market_name_txt.setText(gameBazar.BazarMasterName);
        holder.time_txt.setText(gameBazar.open_time + " - " + gameBazar.close_time);
        // The selection takes priority over the open state: a selected row uses the accent colour;
        // otherwise open rows are white and closed rows light red.
        holder.itemView.setBackgroundResource(position == selected ? R.color.colorAccent
                : open ? R.color.white : R.color.light_red);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bound position, so the listener must index the same list in the same
                // order.
                listener.onClickHomeScreenItem(context, position, open ? "MARKET" : "FAILED");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView market_name_txt, time_txt;

        ViewHolder(View itemView) {
            super(itemView);
            market_name_txt = itemView.findViewById(R.id.market_name_txt);
            time_txt = itemView.findViewById(R.id.time_txt);
        }
    }
}
