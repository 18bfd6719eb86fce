package be.galvilia.swhc_android.members.layout.member.adapter;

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
import be.galvilia.swhc_android.commons.models.Member;
import be.galvilia.swhc_android.members.layout.member.DetailsMembreFragment;

import java.util.List;

/**
 * Adapter for a list that mixes member rows with load rows. Binding the last row asks the listener
 * for the next batch, at most once per batch.
 */
public class MembreRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Member> memberList;
    private FragmentActivity context;

    public final int TYPE_MEMBER = 0;
    public final int TYPE_LOAD = 1;

    OnLoadMoreListener loadMoreListener;

    /**
     * isLoading stays true from the onLoadMore call until notifyDataChanged, so only one request
     * is pending at a time. isMoreDataAvailable set to false stops further requests until the list
     * is loaded again.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    public MembreRowAdapter(FragmentActivity context, List<Member> memberList) {
        this.memberList = memberList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MEMBER) {
            return new MemberHolder(inflater.inflate(R.layout.row_membre, parent, false));
        } else {
            return new LoadHolder(inflater.inflate(R.layout.row_load, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_MEMBER) {
            ((MemberHolder) holder).bindData(memberList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details fragment receives only the member id, under the "member" key.
                    // A visible details pane is swapped in place; otherwise the details replace
                    // the list and go on the back stack, so Back returns to the list.
                    Bundle arguments = new Bundle();
                    arguments.putInt("member", memberList.get(position).getId());
                    DetailsMembreFragment newDetailsFragment = new DetailsMembreFragment();
                    newDetailsFragment.setArguments(arguments);
                    FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
                    DetailsMembreFragment detailsFragment = (DetailsMembreFragment) context.getSupportFragmentManager().findFragmentById(R.id.frame_layout_member_details);
                    if (detailsFragment != null && detailsFragment.isVisible()) {
                        transaction.replace(R.id.frame_layout_member_details, newDetailsFragment);
                    } else {
                        transaction.replace(R.id.frame_layout_member, newDetailsFragment);
                        transaction.addToBackStack(null);
                    }
                    transaction.commit();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (memberList.get(position).typeCell.equals("member")) ? TYPE_MEMBER : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    public class MemberHolder extends RecyclerView.ViewHolder {

        private TextView name_membre;
        private TextView function_membre;
        private TextView company_membre;
        private TextView zip_membre;
        private ImageView image_membre;
        // The member the row shows now; MemberAsync leaves the row alone once it shows another.
        private Member boundMember;

        public MemberHolder(View itemView) {
            super(itemView);
            name_membre = (TextView) itemView.findViewById(R.id.name_membre);
            function_membre = (TextView) itemView.findViewById(R.id.function_membre);
            company_membre = (TextView) itemView.findViewById(R.id.company_membre);
            zip_membre = (TextView) itemView.findViewById(R.id.zip_membre);
            image_membre = (ImageView) itemView.findViewById(R.id.image_membre);
        }

        void bindData(final Member member) {
            boundMember = member;
            name_membre.setText(member.getName());
            function_membre.setText(member.getFunction());
            company_membre.setText(member.getCompany());
            zip_membre.setText(member.getZip() + " " + member.getCity());
            // The row first shows the default picture; MemberAsync replaces it with the real one.
            image_membre.setImageBitmap(member.getImageSmall());
            if (!member.getExtended()) {
                new MemberAsync(member, image_membre).execute();
            }
        }

        /**
         * Loads the member's picture off the main thread, then shows it on the main thread.
         */
        public class MemberAsync extends AsyncTask<Void, Member, Member> {

            private Member member;
            private ImageView imageView;

            public MemberAsync(Member member, ImageView imageView) {
                this.member = member;
                this.imageView = imageView;
            }

            @Override
            protected Member doInBackground(Void... params) {
                return Context.getInstance().getOdoo().extendMember(member);
            }

            @Override
            protected void onPostExecute(Member member) {
                super.onPostExecute(member);
                if (!member.getAttachImage()) {
                    member.setAttachImage(true);
                    if (boundMember == member) {
                        imageView.setImageBitmap(member.getImageSmall());
                    }
                }
            }
        }
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pass false once the source has no more pages, so binding the last row no longer calls
     * onLoadMore.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Call this after appending a batch: it redraws the list and clears isLoading.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
