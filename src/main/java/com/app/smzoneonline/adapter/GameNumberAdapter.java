/*
 * Shows one editable row per GameBox: its pana number and the points typed for it. Each holder has
 * one text watcher that saves the typed points straight into the GameBox it currently shows. The
 * watcher then calls onClickOnGameNumber on the listener, so the stored boxes hold the latest
 * entry without a separate save step. BaseActivity.messageAlertDialogBoxSubmit empties those
 * points after a game is sent and passes the reloaded list to setList.
 */
package com.app.smzoneonline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.smzoneonline.R;
import com.app.smzoneonline.datamodel.GameBox;
import com.app.smzoneonline.interfaces.OnClickHomeScreenItem;

import java.util.List;

public class GameNumberAdapter extends RecyclerView.Adapter<GameNumberAdapter.ViewHolder> {
    Context context;
    OnClickHomeScreenItem listener;
    /**
     * Read both by bind and by the watchers when an edit happens, so replacing it through setList
     * sends later edits to the new boxes.
     */
    List<GameBox> list;

    public GameNumberAdapter(Context context, OnClickHomeScreenItem listener, List<GameBox> list) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    public void setList(List<GameBox> list) {
        this.list = list;
        // Rebinding every row also rewrites each points field from the new boxes.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_number_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GameBox gameBox = list.get(position);
        holder.pana_number_txt.setText(gameBox.pananumber);
        // setText fires the watcher; binding keeps it from saving
        holder.binding = true;
        // Without the flag, every bind of a reused holder would save the shown value back and call
        // the listener.
        holder.points_edt.setText(gameBox.katamount);
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Not static, because the watcher uses the adapter's list, listener and context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView pana_number_txt;
        EditText points_edt;
        /**
         * True only while onBindViewHolder runs setText.
         */
        boolean binding;

        ViewHolder(View itemView) {
            super(itemView);
            pana_number_txt = itemView.findViewById(R.id.pana_number_txt);
            points_edt = itemView.findViewById(R.id.points_edt);
            // one watcher per holder, writing into the box the holder shows now
            points_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // NO_POSITION covers a holder that is detached or whose position is not yet
                    // known after a data change; edits made then are dropped.
                    int position = getAdapterPosition();
                    if (binding || position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    GameBox gameBox = list.get(position);
                    gameBox.katamount = s.toString();
                    // Saves on every keystroke: typing "250" saves "2", "25" and then "250", and
                    // calls the listener three times.
                    gameBox.save();
                    listener.onClickOnGameNumber(context, position, gameBox.pananumber, s.toString());
                }
            });
        }
    }
}
