/*
 * Shows a list of News entries in a RecyclerView, where each entry is either a news row or a
 * loading row depending on its typeCell. Binding the last position asks the OnLoadMoreListener for
 * more data, and the isLoading flag allows only one request until notifyDataChanged clears it.
 * Tapping a news row chooses a fragment from the entry's model fields and swaps it in through the
 * activity's fragment manager and the shared Context singleton. Each bound news row whose entry is
 * not yet extended starts a NewsAsync task, and that task sets the image only if the row still
 * shows the same entry.
 */
package be.galvilia.swhc_android.publique.layout.news.adapter;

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
import be.galvilia.swhc_android.commons.models.News;
import be.galvilia.swhc_android.publique.layout.news.DetailsNewsFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<News> newsList;
    private FragmentActivity context;
    /**
     * These are instance constants: getItemViewType returns them and onCreateViewHolder compares
     * against them.
     */
    public final int TYPE_NEWS = 0;
    public final int TYPE_LOAD = 1;
    /**
     * isLoading turns true when onLoadMore fires and false only in notifyDataChanged. When
     * isMoreDataAvailable is false, no further load requests are made.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;

    OnLoadMoreListener loadMoreListener;



    /**
     * The adapter keeps the caller's list reference, so the caller appends to that same list and
     * then calls notifyDataChanged.
     */
    public NewsRowAdapter(FragmentActivity context, List<News> newsList) {
        this.newsList = newsList;
        this.context = context;

    }




    /**
     * Only TYPE_NEWS inflates row_news. Every other view type gets the row_load layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);


        if (viewType == TYPE_NEWS) {
            View actorView = inflater.inflate(R.layout.row_news, parent, false);
            return new NewsHolder(actorView);
        } else {
            View actorView = inflater.inflate(R.layout.row_load, parent, false);
            return new NewsRowAdapter.LoadHolder(actorView);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Check if load more needed
        if (position >= getItemCount() -1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {

            // The request fires when the last position is bound. With 20 entries, binding position
            // 19 calls onLoadMore; binding it again before notifyDataChanged does nothing because
            // isLoading is still true.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Load rows get no data and no click handler.
        if(getItemViewType(position) == TYPE_NEWS) {
            ((NewsHolder) holder).bindData(newsList.get(position));
            // The click reads newsList.get(position) when the tap happens, so it uses whatever
            // entry occupies that position at that time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ouvrir News
                    if(newsList.get(position).getRes_model_obj().equals("blog.post")) {


                        // This branch tests getRes_model_obj and passes getId. It comes first in
                        // the chain, so it wins even when res_model is also set.
                        DetailsNewsFragment detailsNewsFragment = null;
                        Bundle bundle = new Bundle();

                        detailsNewsFragment = (DetailsNewsFragment) context.getSupportFragmentManager().findFragmentById(R.id.frame_layout_details);

                        // When a DetailsNewsFragment is already visible in frame_layout_details,
                        // the new details replace it in that pane and nothing goes on the back
                        // stack.
                        if (detailsNewsFragment != null && detailsNewsFragment.isVisible()) {

                            bundle.putInt("news", newsList.get(position).getId());
                            DetailsNewsFragment newfragment = new DetailsNewsFragment();
                            newfragment.setArguments(bundle);

                            FragmentTransaction mTrans = context.getSupportFragmentManager().beginTransaction();
                            mTrans.replace(R.id.frame_layout_details, newfragment);
                            mTrans.commit();

                        } else {

                            bundle.putInt("news", newsList.get(position).getId());
                            DetailsNewsFragment newfragment = new DetailsNewsFragment();
                            newfragment.setArguments(bundle);

                            FragmentTransaction mTrans = context.getSupportFragmentManager().beginTransaction();
                            mTrans.replace(R.id.frame_layout_news, newfragment);
                            // In the single-pane case the list container is replaced, and the back
                            // stack entry lets Back return to the list.
                            mTrans.addToBackStack(null);
                            mTrans.commit();

                        }
                            // Clic sur news depuis notification
                    } else if (newsList.get(position).getRes_model().equals("res.partner")) {
                        // Marks the member screen as opened from a notification before its
                        // fragment is shown, together with the target model and res_id.
                        Context.getInstance().setOpenByNotif(true);
                        Context.getInstance().setRes_model(newsList.get(position).getRes_model());

                        // The banner in the action bar's custom view is switched before the member
                        // fragment is shown.
                        ImageView bandeau = (ImageView) Context.getInstance().getActionBar().getCustomView().findViewById(R.id.bandeau);
                        bandeau.setImageResource(R.drawable.bandeau_membres);

                        Context.getInstance().setRes_id(newsList.get(position).getRes_id());

                        FragmentTransaction mTrans = context.getSupportFragmentManager().beginTransaction();
                        // content_frame_member hosts both the member fragment here and the event
                        // fragment in the next branch.
                        mTrans.replace(R.id.content_frame_member, Context.getInstance().getMemberFragment());
                        mTrans.commit();

                    } else if (newsList.get(position).getRes_model().equals("event.event")) {
                        // This follows the same steps as the res.partner branch, but with the
                        // activity banner and the event fragment from Context.
                        Context.getInstance().setOpenByNotif(true);
                        Context.getInstance().setRes_model(newsList.get(position).getRes_model());

                        ImageView bandeau = (ImageView) Context.getInstance().getActionBar().getCustomView().findViewById(R.id.bandeau);
                        bandeau.setImageResource(R.drawable.bandeau_activity);

                        Context.getInstance().setRes_id(newsList.get(position).getRes_id());



                        FragmentTransaction mTrans = context.getSupportFragmentManager().beginTransaction();
                        mTrans.replace(R.id.content_frame_member, Context.getInstance().getEventFragment());
                        mTrans.commit();
                    } else if (newsList.get(position).getRes_model().equals("blog.post")) {

                        // This is the same two-pane choice as the first branch, but it is reached
                        // through getRes_model and passes getRes_id instead of getId.
                        DetailsNewsFragment detailsNewsFragment = null;
                        Bundle bundle = new Bundle();

                        detailsNewsFragment = (DetailsNewsFragment) context.getSupportFragmentManager().findFragmentById(R.id.frame_layout_details);

                        if (detailsNewsFragment != null && detailsNewsFragment.isVisible()) {

                            bundle.putInt("news", newsList.get(position).getRes_id());
                            DetailsNewsFragment newfragment = new DetailsNewsFragment();
                            newfragment.setArguments(bundle);

                            FragmentTransaction mTrans = context.getSupportFragmentManager().beginTransaction();
                            mTrans.replace(R.id.frame_layout_details, newfragment);
                            mTrans.commit();

                        } else {

                            bundle.putInt("news", newsList.get(position).getRes_id());
                            DetailsNewsFragment newfragment = new DetailsNewsFragment();
                            newfragment.setArguments(bundle);

                            FragmentTransaction mTrans = context.getSupportFragmentManager().beginTransaction();
                            mTrans.replace(R.id.frame_layout_news, newfragment);
                            mTrans.addToBackStack(null);
                            mTrans.commit();

                        }
                    }


                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {

        // Only the typeCell value "news" yields a news row. Any other value gives a load row, and
        // a null typeCell throws NullPointerException.
        if (newsList.get(position).typeCell.equals("news")) {
            return TYPE_NEWS;
        }
        return TYPE_LOAD;

    }



    @Override
    public int getItemCount() {
        // Loading placeholders live in newsList, so they count here like news entries.
        return newsList.size();
    }

    /**
     * Passing false stops further load-more requests until the list is loaded again.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged(){
        // Callers must use this method rather than notifyDataSetChanged alone. Otherwise isLoading
        // stays true and binding the last row never requests more.
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Called from onBindViewHolder on the UI thread, at most once per notifyDataChanged cycle.
     */
    public interface OnLoadMoreListener{
        void onLoadMore();
    }



    /**
     * Caches the row's views and records which News the row shows, so that NewsAsync results can
     * be matched to it.
     */
    public class NewsHolder extends RecyclerView.ViewHolder {

        private TextView news_date;
        private TextView news_title;
        private TextView news_subtitle;
        private TextView news_author;
        private ImageView news_image;
        // The entry the row shows now; NewsAsync leaves the row alone once it shows another.
        private News boundNews;

        public NewsHolder(View view) {
            super(view);
            news_date = (TextView) view.findViewById(R.id.news_date);
            news_title = (TextView) view.findViewById(R.id.news_title);
            news_subtitle = (TextView) view.findViewById(R.id.news_subtitle);
            news_author = (TextView) view.findViewById(R.id.news_author);
            news_image = (ImageView) view.findViewById(R.id.news_image);
        }

        /**
         * blog.post entries fill the title, subtitle, author and date. Other entries set the title
         * and content and blank the author and date only when isFree is false; when isFree is true
         * those text views are not touched.
         */
        void bindData(News n) {
            boundNews = n;
            // A reused row first shows this entry's own image, not the previous entry's.
            news_image.setImageBitmap(n.getImage());
            if(n.getRes_model_obj().equals("blog.post")) {
                news_title.setText(n.getTitle());
                news_subtitle.setText(n.getSubtitle());
                news_author.setText(n.getAuthor());


                try {
                    // Formater la date de publication

                    String[] pubDateSplit = n.getPublished_date().split(" ");

                    // Only the text before the first space is parsed as yyyy-MM-dd, then
                    // reformatted as a French abbreviated month, the day and the year. A null date
                    // or a failed parse lands in the catch block.
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).parse(pubDateSplit[0]);
                    pubDateSplit[0] = new SimpleDateFormat("MMM dd, yyyy", Locale.FRENCH).format(date);

                    news_date.setText(pubDateSplit[0]);

                } catch (Exception e) {
                    e.printStackTrace();
                    // No date rather than the one of the entry the row showed before.
                    news_date.setText("");
                }
            } else {
                if (!Context.getInstance().isFree()) {
                    news_title.setText(n.getTitle());
                    news_subtitle.setText(n.getContent());
                    news_author.setText("");
                    news_date.setText("");
                }
            }
                // A task starts on every bind while getExtended is false, so rebinding the same
                // entry can start another task. The attachImage flag keeps the image from being
                // set more than once.
                if(!n.getExtended()) {
                    new NewsAsync(n, news_image).execute();
                }
        }

        /**
         * Being an inner class of NewsHolder lets onPostExecute compare against the holder's
         * current boundNews.
         */
        public class NewsAsync extends AsyncTask<Void, News, News> {

            private News news;
            private ImageView imageView;

            public NewsAsync(News n, ImageView imageView) {
                this.news = n;
                this.imageView = imageView;
            }


            @Override
            protected void onPreExecute() {


            }

            /**
             * Runs off the UI thread and picks the free client when Context reports isFree.
             */
            @Override
            protected News doInBackground(Void... params) {

                if (Context.getInstance().isFree())
                    return Context.getInstance().getFreeOdoo().extendNews(news);

                return Context.getInstance().getOdoo().extendNews(news);
            }





            /**
             * The comparison is by identity, so the image is set only if extendNews returned the
             * same object that bindData received.
             */
            @Override
            protected void onPostExecute(News n) {
                super.onPostExecute(n);

                // The attachImage flag sets the bitmap once per News object. Once it is set, later
                // loads for the same object leave the view alone, as does a row rebound to another
                // entry meanwhile.
                if (!n.getAttachImage()) {
                    n.setAttachImage(true);
                    if (boundNews == n) {
                        imageView.setImageBitmap(n.getImage());
                    }
                }
            }

        }

    }


    /**
     * Holds no views; row_load is shown as inflated.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View view) {
            super(view);
        }

    }

    /**
     * Until a listener is set, or if null is passed, the last-row check never requests more data.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
