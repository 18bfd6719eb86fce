// Stand-in for the dphiforms form library: lays form elements out in a RecyclerView, one row
// each, in order. Rows are built in code: a header is a bold title; a text element is its title
// over a field whose edits become its value; a picker is its title over its value, and a tap
// opens its choices. The listener hears every change.
package be.galvilia.dphiforms;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import be.galvilia.dphiforms.listener.OnFormElementValueChangedListener;
import be.galvilia.dphiforms.model.BaseFormElement;
import be.galvilia.dphiforms.model.FormHeader;

public class FormBuilder {

    private final Context context;
    private final OnFormElementValueChangedListener listener;
    private final List<BaseFormElement> elements = new ArrayList<>();
    private final FormAdapter adapter = new FormAdapter();

    public FormBuilder(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, null);
    }

    public FormBuilder(Context context, RecyclerView recyclerView, OnFormElementValueChangedListener listener) {
        this.context = context;
        this.listener = listener;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void addFormElements(List<BaseFormElement> formElements) {
        elements.addAll(formElements);
        adapter.notifyDataSetChanged();
    }

    private void changed(BaseFormElement element) {
        if (listener != null) {
            listener.onValueChanged(element);
        }
    }

    private class FormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return elements.size();
        }

        // Each row is its own view type, so a row's views always belong to one element.
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            final BaseFormElement element = elements.get(position);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 12, 24, 12);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(context);
            title.setText(element.getTitle());
            row.addView(title);
            if (element instanceof FormHeader) {
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextSize(18);
            } else if (element.getInputType() != 0) {
                EditText field = new EditText(context);
                field.setInputType(element.getInputType());
                field.setText(element.getValue());
                field.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        element.setValue(s.toString());
                        changed(element);
                    }
                });
                row.addView(field);
            } else {
                final TextView value = new TextView(context);
                value.setTextSize(16);
                row.addView(value);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        element.pick(context, new Runnable() {
                            @Override
                            public void run() {
                                value.setText(element.getValue());
                                changed(element);
                            }
                        });
                    }
                });
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewGroup row = (ViewGroup) holder.itemView;
            if (row.getChildCount() > 1 && !(row.getChildAt(1) instanceof EditText)) {
                ((TextView) row.getChildAt(1)).setText(elements.get(position).getValue());
            }
        }
    }
}
