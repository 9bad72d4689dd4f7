/*
 * Lists ledger entries, one row per GameLedger with its narration and its amount. The list passed
 * to the constructor is shown in its own order, and each bind sets both views, so reused rows keep
 * no old text.
 */
package com.app.smzoneonline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.smzoneonline.R;
import com.app.smzoneonline.datamodel.GameLedger;

import java.util.List;

public class GameLederAdapter extends RecyclerView.Adapter<GameLederAdapter.ViewHolder> {
    Context context;
    List<GameLedger> list;

    public GameLederAdapter(Context context, List<GameLedger> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_ledger_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.narration_txt.setText(list.get(position).tr_narretion);
        // The amount is shown as stored, with no currency sign added, unlike setNetBalance in
        // BaseActivity.
        holder.amount_txt.setText(list.get(position).tr_amount);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView narration_txt, amount_txt;

        ViewHolder(View itemView) {
            super(itemView);
            narration_txt = itemView.findViewById(R.id.narration_txt);
            amount_txt = itemView.findViewById(R.id.amount_txt);
        }
    }
}
