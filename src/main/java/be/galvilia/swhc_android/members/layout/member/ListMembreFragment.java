/*
 * Lists members in a RecyclerView with search, pull-to-refresh and paging, all fetched
 * synchronously through Context's Odoo client. Each resume rebuilds the search listener, the
 * refresh listener and a new adapter over a new list, loads page 0 with the current search text,
 * then binds the RecyclerView. textSearch is shared state: submitting a search sets it, clearing
 * the box resets it to "", and refresh and load-more reuse it. When the app was opened from a
 * notification about a "res.partner" record, resuming also opens that member's details.
 */
package be.galvilia.swhc_android.members.layout.member;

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
import be.galvilia.swhc_android.commons.models.Member;
import be.galvilia.swhc_android.commons.utils.VerticalLineDecorator;
import be.galvilia.swhc_android.members.layout.member.adapter.MembreRowAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListMembreFragment extends Fragment {

    private View view;
    private FragmentActivity myContext;

    private SearchView searchMembre;
    /**
     * Kept in the field, so a search survives pause and resume and is reused by the reload in
     * onResume.
     */
    private String textSearch = "";

    private RecyclerView recyclerView;
    private List<Member> memberList;
    private MembreRowAdapter adapter;
    private SwipeRefreshLayout pullToRefresh = null;

    /**
     * Stays true in this class. Paging stops through adapter.setMoreDataAvailable(false) instead.
     */
    boolean loadMore = true;

    public ListMembreFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_list_membre, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpSearchView();
        setUpRefresh();
        // The adapter and its list must exist before load fills them and before setUpRecyclerView
        // attaches the adapter.
        setUpAdapter();
        this.load(0, this.textSearch);
        setUpRecyclerView();
        // Only a notification about a member opens one here. A lookup that returns id -1 leaves
        // the notification flag set, so the lookup is tried again on the next resume.
        if (Context.getInstance().isOpenByNotif() && Context.getInstance().getRes_model().equals("res.partner")){
            // Uses the id of the record named by the notification.
            Member member =  Context.getInstance().getOdoo().getMemberDetails(Context.getInstance().getRes_id());
            if (member.getId()!=-1){
                Context.getInstance().setOpenByNotif(false);
                // Null in the single-pane layout, where no fragment sits in the details container.
                DetailsMembreFragment detailsMembreFragment = (DetailsMembreFragment) myContext.getSupportFragmentManager().findFragmentById(R.id.frame_layout_member_details);

                // A visible details pane is replaced in place, with no back stack entry. Otherwise
                // the details replace the list in frame_layout_member under the "member" back
                // stack entry, so Back returns to the list.
                if (detailsMembreFragment !=null && detailsMembreFragment.isVisible()){
                    Bundle arguments = new Bundle();
                    arguments.putInt("member",member.getId());
                    detailsMembreFragment = new DetailsMembreFragment();
                    detailsMembreFragment.setArguments(arguments);
                    myContext.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout_member_details, detailsMembreFragment)
                            .commit();
                }else{
                    Bundle arguments = new Bundle();
                    arguments.putInt("member",member.getId());
                    detailsMembreFragment = new DetailsMembreFragment();
                    detailsMembreFragment.setArguments(arguments);
                    myContext.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout_member, detailsMembreFragment)
                            .addToBackStack("member")
                            .commit();
                }
            }
        }
    }


    private void setUpRecyclerView() {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.member_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(myContext));
        // Once: the view, and its divider, outlive a pause.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new VerticalLineDecorator(2));
        }
        recyclerView.setAdapter(adapter);
    }

    private void load(int page, String textSearch) {
        // Re-enables paging, so a new search or refresh can page again after a previous end of
        // data.
        adapter.setMoreDataAvailable(true);
        memberList.clear();
        // This local list shadows the field. The field is the list the adapter shows, so rows are
        // copied into it rather than replaced.
        List<Member> memberList = Context.getInstance().getOdoo().getMemberList(page, textSearch);
        this.memberList.addAll(memberList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a "load" placeholder row, fetches the page, appends the rows, then removes the
     * placeholder and notifies the adapter.
     */
    private void loadMore(int page, String textSearch) {
        if (loadMore) {
            // Placeholder row shown while the next page is loading
            Member fakeMember = new Member();
            fakeMember.typeCell = "load";
            memberList.add(fakeMember);
            adapter.notifyItemInserted(memberList.size() - 1);
            // The call blocks until the page arrives, so the placeholder is not removed before the
            // fetch returns.
            List<Member> memberList = Context.getInstance().getOdoo().getMemberList(page, textSearch);
            // An empty page is taken as the end. Paging stops and a toast is shown.
            if (memberList.size() > 0) {
                this.memberList.addAll(memberList);
            } else {
                adapter.setMoreDataAvailable(false);
                Toast.makeText(myContext, "No More Data Available", Toast.LENGTH_LONG).show();
            }
            // The placeholder is removed whether or not rows came back.
            this.memberList.remove(fakeMember);
            adapter.notifyDataChanged();
        }
    }

    private void setUpAdapter() {
        // The adapter keeps this list, so load and loadMore change it in place for the rows to
        // show.
        this.memberList = new ArrayList<Member>();
        this.adapter = new MembreRowAdapter(myContext, memberList);
        adapter.setLoadMoreListener(new MembreRowAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs the load on a later turn of the main loop, not inside the adapter's
                // callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page number passed is the last row index. For example, with 20 rows
                        // loadMore gets 19; the placeholder is added later.
                        int index = memberList.size() - 1;
                        loadMore(index, textSearch);
                    }
                });
            }
        });
    }


    private void setUpRefresh() {
        this.pullToRefresh = (SwipeRefreshLayout) this.view.findViewById(R.id.member_recycler_refresh);
        this.pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }

    private void refreshContent() {
        // The Handler posts to the looper of the thread that calls this, here the main thread.
        Handler handler = new Handler();
        // Reloads the first page with the current search text after 500 ms, then stops the refresh
        // spinner, also when the reload fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    load(0, textSearch);
                    pullToRefresh.setRefreshing(false);
                } catch (Exception exc) {
                    exc.printStackTrace();
                    pullToRefresh.setRefreshing(false);
                }
            }
        }, 500);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast needs the host to be a FragmentActivity.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    private void setUpSearchView() {
        this.searchMembre = (SearchView) this.view.findViewById(R.id.search_view_member);

        this.searchMembre.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                textSearch = s;
                load(0, textSearch);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does not search. Only clearing the box reloads page 0 with no search
                // text; other text waits for a submit.
                if (TextUtils.isEmpty(s)) {
                    textSearch = "";
                    load(0, textSearch);
                }
                return false;
            }
        });
    }
}
