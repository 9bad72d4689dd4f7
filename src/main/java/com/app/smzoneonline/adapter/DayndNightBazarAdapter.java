/*
 * Shows one row per BazarNewsData with its market name, an open result and a close result. Each
 * result field holds JSON text, which result() parses into a label, a time and a result on two
 * lines. The list given to the constructor is shown in its own order.
 */
package com.app.smzoneonline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.smzoneonline.R;
import com.app.smzoneonline.datamodel.BazarNewsData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public class DayndNightBazarAdapter extends RecyclerView.Adapter<DayndNightBazarAdapter.ViewHolder> {
    Context context;
    List<BazarNewsData> list;

    public DayndNightBazarAdapter(Context context, List<BazarNewsData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bazar_news_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BazarNewsData bazarNewsData = list.get(position);
        holder.market_name_txt.setText(bazarNewsData.market_name);
        // For open = {"time":"10:00","result":"123"} the row shows "Open 10:00" with "123" on the
        // next line.
        holder.open_txt.setText(result("Open", bazarNewsData.open));
        holder.close_txt.setText(result("Close", bazarNewsData.close));
    }

    // open and close are stored as JSON text: {"time":"..","result":".."}
    private String result(String label, String json) {
        // Parsing runs on every bind. Text that isn't a JSON object, or lacks time or result,
        // throws, and nothing in this class catches it.
        JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
        return label + " " + jsonObject.get("time").getAsString() + "\n" + jsonObject.get("result").getAsString();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView market_name_txt, open_txt, close_txt;

        ViewHolder(View itemView) {
            super(itemView);
            market_name_txt = itemView.findViewById(R.id.market_name_txt);
            open_txt = itemView.findViewById(R.id.open_txt);
            close_txt = itemView.findViewById(R.id.close_txt);
        }
    }
}
