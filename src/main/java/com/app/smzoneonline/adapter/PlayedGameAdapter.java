/*
 * Lists games the user has played, one row per PlayedGame with market, game name, played number,
 * amount and date. Every value is shown as it comes, without formatting, in the order of the list
 * passed in.
 */
package com.app.smzoneonline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.smzoneonline.R;
import com.app.smzoneonline.datamodel.PlayedGame;

import java.util.List;

public class PlayedGameAdapter extends RecyclerView.Adapter<PlayedGameAdapter.ViewHolder> {
    Context context;
    List<PlayedGame> list;

    public PlayedGameAdapter(Context context, List<PlayedGame> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.played_game_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlayedGame playedGame = list.get(position);
        holder.market_name_txt.setText(playedGame.BazarMasterName);
        holder.game_name_txt.setText(playedGame.CodeMasterName);
        holder.number_txt.setText(playedGame.input_number);
        holder.amount_txt.setText(playedGame.playamount);
        // The date is shown as stored; it is not parsed or formatted for the locale.
        holder.date_txt.setText(playedGame.game_date);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView market_name_txt, game_name_txt, number_txt, amount_txt, date_txt;

        /**
         * Views are looked up once per holder and reused for every row that holder later shows.
         */
        ViewHolder(View itemView) {
            super(itemView);
            market_name_txt = itemView.findViewById(R.id.market_name_txt);
            game_name_txt = itemView.findViewById(R.id.game_name_txt);
            number_txt = itemView.findViewById(R.id.number_txt);
            amount_txt = itemView.findViewById(R.id.amount_txt);
            date_txt = itemView.findViewById(R.id.date_txt);
        }
    }
}
