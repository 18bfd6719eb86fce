/*
 * Shows one event's details for the id passed in the "event" argument, and lets the user open that
 * event's registration page in a web view. onCreateView reads the id and shows the create button
 * of the host activity. onResume then looks up the views and fills them, so setUpView must run
 * before setUpValue. The subscribe and create buttons share one handler: it builds a page slug,
 * stores it in the shared Context and swaps the WebViewFragment into the event frame. When the
 * event is not yet extended, EventAsync fetches the fuller record off the main thread and shows
 * its image.
 */
package be.galvilia.swhc_android.members.layout.event;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DetailsEventFragment extends Fragment {

    private View view;
    private FragmentActivity context;
    /**
     * Zero means no event was given, and setUpValue then leaves every view as inflated.
     */
    private int eventId = 0;

    private TextView event_title_detail;
    private TextView event_date;
    private TextView event_hour;
    private TextView event_locality;
    private TextView event_description;
    private ImageView event_image_detail;
    private Button button_subsdcribe;
    private ImageButton create;

    private Event event;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details_event, container, false);
        
        // Without arguments, eventId stays 0 and create stays null, which is how EventFragment
        // places an empty details fragment in the side frame.
        if(getArguments() != null){
            eventId= getArguments().getInt("event");

            // The create button lives in the host activity's layout, not in this fragment's view,
            // so it is found through the shared Context.
            create = Context.getInstance().getCurrentActivity().findViewById(R.id.button_create);
            create.setVisibility(View.VISIBLE);

        }

        return view;
    }

  
    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The views are looked up again on every resume, inside the view inflated in onCreateView.
        setUpView();
        setUpValue();
    }

    private void setUpView() {
        event_title_detail = view.findViewById(R.id.event_title_detail);
        event_date = view.findViewById(R.id.event_date);
        event_hour = view.findViewById(R.id.event_hour);
        event_locality = view.findViewById(R.id.event_locality);
        event_description = view.findViewById(R.id.event_description);
        event_image_detail = view.findViewById(R.id.event_image_detail);
        button_subsdcribe = view.findViewById(R.id.button_subsdcribe);
    }

    private void setUpValue(){
        if(eventId != 0){
            event = new Event();
            // The fresh Event from the previous line is replaced at once by the backend's result.
            event = Context.getInstance().getOdoo().getEventDetails(eventId);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The start is expected as "dd/MM/yyyy HH:mm", so index 0 holds the day.
                        String[] dateSplit = event.getDateStart().split(" ");

                        // The day is parsed as dd/MM/yyyy and rewritten as yyyy-MM-dd for the page
                        // slug.
                        Date newDate = new SimpleDateFormat("dd/MM/yyyy").parse(dateSplit[0]);
                        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
                        dateSplit[0] = simpleformat.format(newDate);

                        // Spaces become hyphens, and then "---" collapses to "-". For example
                        // "Night - Ride" becomes "night---ride" and then "night-ride".
                        String url_slug = event.getName().replace(" ","-").toLowerCase();
                        url_slug = url_slug.replace("---","-");

                        // The result is "<slug>-<yyyy-MM-dd>-<id>". It is only a path segment:
                        // WebViewFragment adds the server base, "/event/" and "/register".
                        String url = url_slug + "-" + dateSplit[0] +"-"+ event.getId();
                        Log.i("DPHI_TAG", url_slug);
                        Log.i("DPHI_TAG", url);
                        Log.i("DPHI_TAG", url);
                        Log.i("DPHI_TAG", url);
                        Log.i("DPHI_TAG", url);
                        Log.i("DPHI_TAG", url);
                        Log.i("DPHI_TAG", url);
                        Log.i("DPHI_TAG", url);


                        WebViewFragment webVieFragment = Context.getInstance().getWebViewFragment();
                        // The fragment is registered as the current member fragment before it is
                        // checked for null.
                        Context.getInstance().setCurrentFragmentMember(webVieFragment);
                        if(webVieFragment != null) {
                            create.setVisibility(View.GONE);
                            // The URL must be stored before the transaction commits, because
                            // WebViewFragment reads getUrlWeb in its onCreateView. The back stack
                            // name "event" is what its cancel button pops.
                            Context.getInstance().setUrlWeb(url);
                            Context.getInstance().getCurrentActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_event, webVieFragment).addToBackStack("event").commit();

                            DrawerLayout drawerLayout = Context.getInstance().getCurrentActivity().findViewById(R.id.drawer_layout);
                            drawerLayout.closeDrawer(Gravity.START);
                        }
                        else{
                            Log.e("DetailsEventFragment", "Error in creating fragment");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            };

            button_subsdcribe.setOnClickListener(click);
            // create is non-null here, because a nonzero eventId means onCreateView found
            // arguments and set it.
            create.setOnClickListener(click);

            event_title_detail.setText(event.getName());

            // Gives for example "<address> • <zip> <city> <country>".
            String address = event.getAdress() + " • " + event.getZip() + " " + event.getCity() + " " + event.getCountry();
            event_locality.setText(address);

            // The info is HTML; fromHtml followed by toString keeps only the plain text.
            event_description.setText(Html.fromHtml(event.getInfo()).toString());
            event_image_detail.setImageBitmap(event.getImage());

            try{
                String[] dateSplit = event.getDateStart().split(" ");
                String[] dateEndSplit = event.getDateEnd().split(" ");

                Date newDate = new SimpleDateFormat("dd/MM/yyyy").parse(dateSplit[0]);
                // The day is shown with the short French month name first, in the pattern MMM dd,
                // yyyy.
                SimpleDateFormat simpleformat = new SimpleDateFormat("MMM dd, yyyy", Locale.FRENCH);
                dateSplit[0] = simpleformat.format(newDate);

                event_date.setText(dateSplit[0]);

                // Both times are parsed and formatted as HH:mm, and then ':' becomes 'h', giving
                // for example "de 18h30 à 20h00".
                SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.FRENCH);
                Date date_start = df.parse(dateSplit[1]);
                Date date_end = df.parse(dateEndSplit[1]);

                dateSplit[1] = df.format(date_start);
                dateSplit[1] = dateSplit[1].replace(":","h");
                dateEndSplit[1] = df.format(date_end);
                dateEndSplit[1] = dateEndSplit[1].replace(":","h");

                String time = dateSplit[1] + " à " + dateEndSplit[1];
                time = "de " + time;

                event_hour.setText(time);

                Date dateNow = new Date();
                Log.i("DPHI_TAG","newDate getTime " + newDate.getTime());
                Log.i("DPHI_TAG","tmpDate getTime " + dateNow.getTime());

                // The start day and time together tell a past event from one later today.
                if(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(event.getDateStart()).getTime() < dateNow.getTime()){
                    // For an event that has already started, both buttons are hidden so its
                    // registration page cannot be opened.
                    button_subsdcribe.setVisibility(View.GONE);
                    create.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            if(!event.getExtended()){
                new EventAsync(event,event_image_detail).execute();
            }
        }
    }

    /**
     * Runs extendEvent on a background thread and puts the returned event's image into the given
     * ImageView on the main thread.
     */
    public class EventAsync extends AsyncTask<Void, Event, Event> {
        private Event event;
        private ImageView imageView;

        public EventAsync(Event event,ImageView imageView)
        {
            this.event= event;
            this.imageView=imageView;
        }
    
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Event doInBackground(Void... voids) {
            return Context.getInstance().getOdoo().extendEvent(event);
        }

        @Override
        protected void onPostExecute(Event event) {
            super.onPostExecute(event);
            // The attach flag is set when the image is applied, so the image is applied only when
            // that flag on the returned event is false.
            if(!event.getAttachImage()){
                event.setAttachImage(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(event.getImage());
            }
        }
    }


}
