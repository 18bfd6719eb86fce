/*
 * Turns a list of strings into RecyclerView rows built from the row_blank layout, one row per
 * string. Every row uses the same holder, which looks up its title and image views once when
 * created. bindData only sets the title text from the string at that position, leaving the image
 * as the layout defines it.
 */
package be.galvilia.swhc_android.members.layout.card.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.galvilia.swhc_android.R;

import java.util.List;

public class BlankRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int TYPE_BLANK = 0;
    private FragmentActivity context;
    private List<String> list;

    public BlankRowAdapter(List<String> list, FragmentActivity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new BlankHolder(layoutInflater.inflate(R.layout.row_blank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BlankHolder) holder).bindData(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return list.size();
    }

    //Blank HOLDER
    public class BlankHolder extends RecyclerView.ViewHolder {
        private TextView blank_title;
        private ImageView blank_image;

        public BlankHolder(View itemView) {
            super(itemView);
            blank_title = itemView.findViewById(R.id.blank_title);
            blank_image = itemView.findViewById(R.id.blank_image);
        }

        void bindData(String title) {
            blank_title.setText(title);
        }

    }
}
