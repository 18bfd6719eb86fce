/*
 * Lists events from the backend, with search, pull-to-refresh and paging, and opens an event's
 * details when the app was opened from a notification about one. onResume rebuilds everything in
 * order: search listener, refresh listener, a new adapter over a new list, the first page, then
 * the RecyclerView wired to that adapter. load replaces the list with page 0, while loadMore
 * appends the next page at an offset taken from the list size. The search text in textSearch is
 * shared by search, refresh and paging.
 */
package be.galvilia.swhc_android.members.layout.event;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Event;
import be.galvilia.swhc_android.commons.utils.VerticalLineDecorator;
import be.galvilia.swhc_android.members.layout.event.adapter.EventRowAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListEventFragment extends Fragment{

    private View view;
    private FragmentActivity myContext;

    private RecyclerView recyclerView;
    private EventRowAdapter adapter;
    private List<Event> eventList;
    /**
     * Empty means no filter. It is set on submit and reset when the query box is cleared.
     */
    private String textSearch = ""; 
    private SearchView searchEvent;
    private SwipeRefreshLayout pullToRefresh = null;
    /**
     * loadMore does nothing while this is false.
     */
    boolean loadMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_event, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpSearchView();
        setUpRefresh();
        // setUpAdapter must run before load, because load uses the adapter and the list created
        // there.
        setUpAdapter();
        load(0,textSearch);
        setUpRecyclerView();

        // Only a notification about an event opens one here. An id of -1 means the event was not
        // found. In that case the notification flag stays set and is tried again on the next resume.
        if(Context.getInstance().isOpenByNotif() && Context.getInstance().getRes_model().equals("event.event"))
        {
            Event event =  Context.getInstance().getOdoo().getEventDetails(Context.getInstance().getRes_id());
            if(event.getId() != -1){
                Context.getInstance().setOpenByNotif(false);
                // If a details fragment is visible in the side frame, the new details replace it
                // there with no back stack entry. Otherwise they replace the list in
                // frame_layout_event under back stack name "event", so Back returns to the list.
                DetailsEventFragment myFragment = (DetailsEventFragment)myContext.getSupportFragmentManager().findFragmentById(R.id.frame_layout_event_details);
                if (myFragment != null && myFragment.isVisible())
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("event", event.getId());

                    DetailsEventFragment detailsFragment = new DetailsEventFragment();
                    detailsFragment.setArguments(bundle);

                    myContext.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_event_details,detailsFragment).commit();
                }
                else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("event", event.getId());

                    DetailsEventFragment detailsFragment = new DetailsEventFragment();
                    detailsFragment.setArguments(bundle);

                    myContext.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_event,detailsFragment).addToBackStack("event").commit();
                }
            }
        }
    }

    private void load(int offset, String search) {
        // A new search or refresh turns paging back on, even if an earlier empty page turned it
        // off.
        adapter.setMoreDataAvailable(true);
        this.eventList.clear();
        // The backend call runs synchronously on the calling thread.
        ArrayList<Event> list = Context.getInstance().getOdoo().getEventList(offset, search);
        this.eventList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void loadMore(int offset, String search) {
        if(loadMore){
            // A placeholder Event with typeCell "load" sits at the end as a loading row while the
            // page is fetched, and is removed after that.
            Event empty = new Event();
            empty.typeCell = "load";
            this.eventList.add(empty);
            adapter.notifyItemInserted(this.eventList.size() - 1);
            List<Event> events = Context.getInstance().getOdoo().getEventList(offset,search);
            // A page is appended when it holds any event. An empty page ends paging and shows the
            // toast.
            if (events.size() > 0) {
                this.eventList.addAll(events);
            } else {
                adapter.setMoreDataAvailable(false);

                Toast.makeText(myContext, "No More Data Available", Toast.LENGTH_LONG).show();
            }
            // The placeholder is removed whether or not the page held events.
            this.eventList.remove(empty);
            adapter.notifyDataChanged();
        }
    }

    private void setUpRecyclerView() {
        //RecyclerView
        recyclerView = view.findViewById(R.id.event_recycler_view);
        recyclerView.setHasFixedSize(true);

        //LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        recyclerView.setLayoutManager(layoutManager);

        //Decorator, once: the view outlives a pause
        VerticalLineDecorator decorator = new VerticalLineDecorator(2);
        // The check keeps the decoration from being added more than once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decorator);
        }

        //Adapter
        recyclerView.setAdapter(adapter);
    }

    private void setUpAdapter() {
        eventList = new ArrayList<>();

        adapter = new EventRowAdapter(eventList, myContext);
        adapter.setLoadMoreListener(new EventRowAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The list change is posted so that it runs after the adapter callback that asked
                // for more data has returned.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is taken before the placeholder is added. With 10 events, for
                        // example, the offset passed is 9.
                        int index = eventList.size() - 1;
                        loadMore(index,textSearch);
                    }
                });
            }
        });
    }

    private void setUpRefresh() {
        pullToRefresh = view.findViewById(R.id.event_recycler_refresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }

    private void refreshContent(){
        // The reload runs after 500 ms. The spinner stops whether or not load throws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    load(0,textSearch);
                    pullToRefresh.setRefreshing(false);
                }catch (Exception ex){
                    ex.printStackTrace();
                    pullToRefresh.setRefreshing(false);
                }
            }
        },500);
    }

    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    private void setUpSearchView() {
        searchEvent = view.findViewById(R.id.search_view_event);
        searchEvent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves the SearchView's default submit behaviour in place.
                textSearch = newText;
                load(0, textSearch);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the box reloads, which brings back the unfiltered list; typed text
                // waits for submit.
                if (TextUtils.isEmpty(newText)) {
                    textSearch = "";
                    load(0, textSearch);
                }
                return false;
            }
        });
    }

}
