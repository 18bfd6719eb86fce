/*
 * Feeds a RecyclerView with event rows and loading rows from one list, choosing each row's type
 * from its Event's typeCell. Binding the last row asks the OnLoadMoreListener for more items; the
 * caller appends to the list and then calls notifyDataChanged, which allows the next request.
 * EventHolder fills a row's texts and image and, for an event not yet extended, starts EventAsync
 * to fetch the full event and later swap in its image. Tapping an event row opens
 * DetailsEventFragment for that event's id.
 */
package be.galvilia.swhc_android.members.layout.event.adapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Event;
import be.galvilia.swhc_android.members.layout.event.DetailsEventFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the caller and read directly, so rows added or removed there appear only after a
     * notify call; loading rows are items in this same list, not extra positions.
     */
    private List<Event> eventList;
    private FragmentActivity context;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; any item
     * whose typeCell is not exactly "event" becomes a loading row.
     */
    public final int TYPE_EVENT = 0;
    public final int TYPE_LOAD = 1;

    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading stays true from the onLoadMore call until notifyDataChanged, so only one request
     * is pending at a time. isMoreDataAvailable set to false stops further requests until the list
     * is loaded again.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    /**
     * The activity is both the inflater source and the owner of the fragment manager used to open
     * the details screen.
     */
    public EventRowAdapter(List<Event> eventList, FragmentActivity context)
    {
        this.eventList = eventList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if(viewType == TYPE_EVENT) {
            return new EventHolder(inflater.inflate(R.layout.row_event, parent, false));
        }
        else {
            return new LoadHolder(inflater.inflate(R.layout.row_load, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Fires when the last position is bound: with 10 items, binding position 9 sets isLoading
        // and calls onLoadMore, while binding position 9 again before notifyDataChanged requests
        // nothing; with no listener set, nothing is requested.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows get no data and no click handler; the cast is valid because
        // onCreateViewHolder built an EventHolder for the same view type.
        if(getItemViewType(position) == TYPE_EVENT) {

            ((EventHolder) holder).bindData(eventList.get(position));

            // The listener keeps the position from this bind and reads eventList at that index
            // when the row is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final DetailsEventFragment detailsFragment = (DetailsEventFragment) context.getSupportFragmentManager().findFragmentById(R.id.frame_layout_event_details);

                    // When a details fragment is visible in frame_layout_event_details, it is
                    // replaced in place with no back-stack entry; otherwise the details replace
                    // frame_layout_event and the transaction is added to the back stack so Back
                    // undoes it.
                    if (detailsFragment != null && detailsFragment.isVisible()) {
                        Bundle arguments = new Bundle();
                        // Only the event's id is passed, under the key "event", not the Event
                        // object.
                        arguments.putInt("event", eventList.get(position).getId());
                        DetailsEventFragment newDetailsFragment = new DetailsEventFragment();
                        newDetailsFragment.setArguments(arguments);

                        FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();

                        transaction.replace(R.id.frame_layout_event_details, newDetailsFragment);

                        transaction.commit();

                    } else {

                        Bundle arguments = new Bundle();
                        arguments.putInt("event", eventList.get(position).getId());
                        DetailsEventFragment newDetailsFragment = new DetailsEventFragment();
                        newDetailsFragment.setArguments(arguments);

                        FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();

                        transaction.replace(R.id.frame_layout_event, newDetailsFragment);
                        transaction.addToBackStack(null);

                        transaction.commit();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the item's typeCell with equals, so a null typeCell throws here.
        return (eventList.get(position).typeCell.equals("event")) ? TYPE_EVENT : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return  eventList.size();
    }

    /**
     * Holds a row's views, looked up once at construction, and the event last bound to it, against
     * which late image results are checked.
     */
    public class EventHolder extends RecyclerView.ViewHolder {

        private TextView event_title;
        private TextView event_hours;
        private TextView event_zip;
        private TextView event_date;
        private ImageView events_image;
        // The event the row shows now; EventAsync leaves the row alone once it shows another.
        private Event boundEvent;

        public EventHolder(View itemView) {
            super(itemView);

            event_title = (TextView) itemView.findViewById(R.id.event_title);
            event_hours = (TextView) itemView.findViewById(R.id.event_hours);
            event_zip = (TextView) itemView.findViewById(R.id.event_zip);
            event_date = (TextView) itemView.findViewById(R.id.event_date);
            events_image = (ImageView) itemView.findViewById(R.id.events_image);
        }

        void bindData(final Event event){
            String tmp_date_start = "", tmp_date_end = "";
            boundEvent = event;

            event_title.setText(event.getName());

            String zip_str = event.getZip()+" "+event.getCity();
            event_zip.setText(zip_str);

            // Replaces the recycled row's previous picture with this event's current image before
            // any fetch starts.
            events_image.setImageBitmap(event.getImage());

            try {
                // Both dates are split on a space into a day part and a time part, the day as
                // dd/MM/yyyy; a value with no space has no index 1 and throws below.
                String[] tmp_split_start = event.getDateStart().split(" ");
                String[] tmp_split_end = event.getDateEnd().split(" ");

                SimpleDateFormat inSDF = new SimpleDateFormat("dd/MM/yyyy");
                Date tmp = inSDF.parse(tmp_split_start[0]);
                // The day is shown as a French short month name, the day and the year.
                SimpleDateFormat outSDF = new SimpleDateFormat("MMM dd, yyyy", Locale.FRENCH);
                tmp_split_start[0] = outSDF.format(tmp);
                tmp_date_start = tmp_split_start[0];
                event_date.setText(tmp_date_start);

                // Times are parsed and rewritten as HH:mm, then ':' becomes 'h', so "14:30" and
                // "16:00" give "de 14h30 à 16h00".
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.FRENCH);
                Date date_1 = format.parse(tmp_split_start[1]);
                Date date_2  = format.parse(tmp_split_end[1]);
                tmp_split_start[1] = format.format(date_1);
                tmp_split_start[1] = tmp_split_start[1].replace(":","h");
                tmp_split_end[1] = format.format(date_2);
                tmp_split_end[1] = tmp_split_end[1].replace(":","h");
                tmp_date_start = "de "+tmp_split_start[1];
                tmp_date_end = "à "+tmp_split_end[1];

                String hours = tmp_date_start+" "+tmp_date_end;
                event_hours.setText(hours);

                // Reached only when all parsing above succeeded; each bind of a non-extended event
                // starts a new task.
                if(!event.getExtended()) {
                    new EventAsync(event, events_image).execute();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs extendEvent off the main thread, and onPostExecute applies its result on the main
         * thread.
         */
        public class EventAsync extends AsyncTask<Void,Event,Event> {

            private Event event;
            private ImageView imageView;

            public EventAsync(Event event, ImageView imageView)
            {
                this.event = event;
                this.imageView = imageView;
            }
            @Override
            protected Event doInBackground(Void... params) {
                // Calls extendEvent with the row's event on the object returned by Context's
                // getOdoo; its result is passed to onPostExecute.
                return Context.getInstance().getOdoo().extendEvent(event);
            }

            /**
             * The parameter shadows the field: event is the returned result, this.event the event
             * the task was started with.
             */
            @Override
            protected void onPostExecute(Event event) {
                super.onPostExecute(event);

                // The returned event's attach flag keeps the image from being applied twice.
                // Copying the image onto the row's own event lets later binds show it without
                // another fetch. A row rebound to another event meanwhile keeps that event's image.
                if(!event.getAttachImage()) {
                    event.setAttachImage(true);
                    this.event.setImage(event.getImage());
                    if (boundEvent == this.event) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(this.event.getImage());
                    }
                }
            }

            @Override
            protected void onPreExecute() {

            }
        }
    }

    /**
     * Loading rows have no views to fill; row_load is shown as it is.
     */
    static class LoadHolder extends RecyclerView.ViewHolder{

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Call after appending to the list: it rebinds all rows and clears isLoading, so the next
     * last-row bind can request again.
     */
    public void notifyDataChanged(){
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }
}
