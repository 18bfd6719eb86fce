/*
 * Shows a paged list of news with pull-to-refresh. Each resume builds a new adapter and backing
 * list, loads the first page with load(0) and attaches the adapter. The adapter's load-more
 * callback appends later pages through loadMore, with a temporary "load" row shown meanwhile. When
 * the singleton reports isFree, only entries whose model is "blog.post" are kept. A pending
 * notification for a blog post opens its details, either in the detail pane or in place of the
 * list.
 */
package be.galvilia.swhc_android.publique.layout.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.News;
import be.galvilia.swhc_android.commons.utils.VerticalLineDecorator;
import be.galvilia.swhc_android.publique.layout.news.adapter.NewsRowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment to display list of news
 */
public class ListNewsFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private NewsRowAdapter adapter;
    private FragmentActivity context;
    /**
     * Shared by reference with the adapter. load and loadMore change it in place, so giving it a
     * new list without rebuilding the adapter would detach it from what is displayed.
     */
    private ArrayList<News> newsArrayList;
    private SwipeRefreshLayout pullToRefresh = null;
    boolean loadMore = true;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_list_news, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: load(0) calls the adapter and clears newsArrayList, so it has to follow
        // setUpAdapter, and setUpRecyclerView then attaches that new adapter.
        setUpRefresh();
        setUpAdapter();

        load(0);
        setUpRecyclerView();


        // Only a notification about a blog post opens its details here.
        if (Context.getInstance().isOpenByNotif() && Context.getInstance().getRes_model().equals("blog.post")) {

            // The post id comes from the singleton's notification data, not from a list row.
            News n = Context.getInstance().getOdoo().getNewsDetails(Context.getInstance().getRes_id());
            // An id of 0 means the notified news was not found; the flag then stays set and the
            // lookup is retried on the next resume.
            if (n.getId() != 0) {
                Context.getInstance().setOpenByNotif(false);

                // A visible DetailsNewsFragment in frame_layout_details means a two-pane layout,
                // so the post replaces the pane's content with no back-stack entry.
                DetailsNewsFragment newsDetailsFragment = (DetailsNewsFragment) context.getSupportFragmentManager().findFragmentById(R.id.frame_layout_details);
                if (newsDetailsFragment != null && newsDetailsFragment.isVisible()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("news", n.getId());
                    DetailsNewsFragment newsDetails = new DetailsNewsFragment();
                    newsDetails.setArguments(bundle);
                    context
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout_details, newsDetails)
                            .commit();
                } else {
                    // Single-pane case: whatever was found, possibly null, is stored in the
                    // singleton. The details then replace the list's container under back-stack
                    // name "news", so Back returns to the list.
                    Context.getInstance().setDetailsNewsFragment(newsDetailsFragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("news", n.getId());
                    DetailsNewsFragment newsDetails = new DetailsNewsFragment();
                    newsDetails.setArguments(bundle);
                    context
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout_news, newsDetails)
                            .addToBackStack("news")
                            .commit();
                }

            }
        }

    }

    private void setUpRecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.list_news_recycler_view);
        // Tells the RecyclerView that adapter changes never alter its own size, which skips
        // relayout of the view itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Once: the view, and its divider, outlive a pause.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new VerticalLineDecorator(2));
        }
        recyclerView.setAdapter(adapter);
    }

    private void setUpAdapter() {
        newsArrayList = new ArrayList<News>();
        adapter = new NewsRowAdapter(context, newsArrayList);
        adapter.setLoadMoreListener(new NewsRowAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the fetch until after the adapter callback that asked for it, so
                // the list is changed and notified outside that callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the last index, not the count, so with 10 rows loaded the
                        // next request uses offset 9.
                        int index = newsArrayList.size() - 1;
                        loadMore(index);
                    }
                });
            }
        });
    }

    private void loadMore(int offset) {
        if (loadMore) {
            News n = new News();
            // A row with typeCell "load" acts as a spinner placeholder. It is inserted before the
            // fetch and removed after it.
            n.typeCell = "load";
            newsArrayList.add(n);
            adapter.notifyItemInserted(newsArrayList.size() - 1);

            //load News
            List<News> finalNewsList = new ArrayList<>();
            List<News> tmpNewsList = Context.getInstance().getOdoo().getNewsList(offset);
            // Filtering happens after the page is fetched, so a page of 5 with 2 blog posts adds
            // only 2 rows. A page with no blog post also counts as empty below and ends paging.
            if (Context.getInstance().isFree()) {
                for (News newsFor : tmpNewsList) {
                    if (newsFor.getRes_model_obj().equals("blog.post")) {
                        finalNewsList.add(newsFor);
                    }
                }
                tmpNewsList.clear();
                tmpNewsList = finalNewsList;
            }

            // A page is appended when it holds any entry. An empty page ends paging and shows the
            // toast.
            if (tmpNewsList.size() > 0) {
                newsArrayList.addAll(tmpNewsList);
            } else {
                // Paging stays off until load() turns it back on.
                adapter.setMoreDataAvailable(false);
                Toast.makeText(context, "No More Data Available", Toast.LENGTH_LONG).show();
            }
            newsArrayList.remove(n);
            adapter.notifyDataChanged();
        }
    }

    private void setUpRefresh() {
        pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.member_recycler_refresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }

    private void refreshContent() {
        // The reload runs after 500 ms on the looper of the thread that created the Handler; the
        // spinner stops whether or not load() throws.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    load(0);
                    pullToRefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    pullToRefresh.setRefreshing(false);
                }

            }
        }, 500);
    }

    private void load(int offset) {
        // Re-enables paging, so a pull-to-refresh after reaching the end lets scrolling fetch more
        // pages again.
        adapter.setMoreDataAvailable(true);
        // The list is cleared in place because the adapter holds this same list object.
        newsArrayList.clear();
        List<News> finalNewsList = new ArrayList<>();
        List<News> tmpNewsList = Context.getInstance().getOdoo().getNewsList(offset);
        if (Context.getInstance().isFree()) {
            for (News newsFor : tmpNewsList) {
                if (newsFor.getRes_model_obj().equals("blog.post")) {
                    finalNewsList.add(newsFor);
                }
            }
            tmpNewsList.clear();
            tmpNewsList = finalNewsList;
        }
        newsArrayList.addAll(tmpNewsList);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity; the adapter, layout manager, toast and transactions
        // all use this field.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }
}
