/*
 * RecyclerView adapter for the news feed that mixes date header rows with item cells and supports
 * sticky headers. It extends PagedListAdapter, yet counting, binding and header lookup all read
 * its own list field, which set replaces wholesale. Binding the last row asks the view model to
 * load more, and clicks from view holders are passed on to that same view model. With a null view
 * model, rows are neither bound nor typed as headers.
 */
package com.norrerex.app.newsfeed.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.norrerex.app.newsfeed.NewsFeedViewModel;
import com.norrerex.app.newsfeed.model.NewsFeedModel;
import com.norrerex.app.view.StickyHeaderInterface;

import java.text.SimpleDateFormat;
import java.util.List;

import org.mewe.norrerex.R;

public class NewsFeedAdapter extends PagedListAdapter<NewsFeedModel, NewsFeedViewHolder>
        implements NewsFeedSelectedListener, StickyHeaderInterface {

    public static final int NEWSFEED_HEADER = 1;
    private static final int NEWSFEED_CELL = 0;
    private final Context context;
    SimpleDateFormat format;
    NewsFeedViewModel newsFeedViewModel;
    private List<NewsFeedModel> list;
    /**
     * Both checks use equals, so an item whose content changes counts as a different item rather
     * than an updated one.
     */
    private static final DiffUtil.ItemCallback<NewsFeedModel> NEWSFEED_DIFF_CALLBACK = new DiffUtil.ItemCallback<NewsFeedModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull final NewsFeedModel oldItem, @NonNull final NewsFeedModel newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull final NewsFeedModel oldItem, @NonNull final NewsFeedModel newItem) {
            return oldItem.equals(newItem);
        }
    };

    public NewsFeedAdapter(final Context context, final List<NewsFeedModel> list, NewsFeedViewModel newsfeedviewModel) {
        super(NEWSFEED_DIFF_CALLBACK);
        this.context = context;
        // The pattern comes from a string resource and is built with the default locale; it
        // formats the headers whose day is not today.
        this.format = new SimpleDateFormat(context.getResources().getString(R.string.newsfeed_header_date_format));
        this.newsFeedViewModel = newsfeedviewModel;
        this.list = list;
    }

    public void set(final List<NewsFeedModel> list) {
        this.list = list;
        // Redraws every row without computing a diff.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NewsFeedViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Any view type other than the cell value, which in practice means NEWSFEED_HEADER, gets a
        // header holder.
        if (viewType == NEWSFEED_CELL) {
            return new NewsFeedViewHolder(LayoutInflater.from(context).inflate(R.layout.newsfeed_cell_2, parent, false));
        }
        return new NewsFeedHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.newsfeed_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsFeedViewHolder holder, final int position) {
        try {
            if(newsFeedViewModel != null){
                holder.onBind(this, list.get(position));
                // Infinite-scroll trigger: with 20 items, binding position 19 requests the next
                // page. It fires again each time that last row is rebound.
                if (position == list.size() - 1) {
                    newsFeedViewModel.loadMoreFeeds(false, false);
                }
            }

        } catch (IndexOutOfBoundsException e) {
            // An out-of-range position is only logged, and the holder keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(@NonNull final NewsFeedViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    @Override
    public int getItemViewType(final int position) {
        // Without a view model, every row is reported as a cell, even header items.
        if(newsFeedViewModel != null){
            try {
                final NewsFeedModel data = list.get(position);
                if (data != null && data.isHeader()) {
                    return NEWSFEED_HEADER;
                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        return NEWSFEED_CELL;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onNewsFeedSelected(final NewsFeedModel entity) {
        if(newsFeedViewModel != null){
            newsFeedViewModel.onNewsFeedSelected(entity);
        }
    }

    @Override
    public void onNewsFeedInspectionSelected(NewsFeedModel entity) {
        if(newsFeedViewModel != null){
            newsFeedViewModel.onNewsFeedInspectionSelected(entity);
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backwards to the nearest header: with headers at 0 and 5, item 7 checks 7, 6 and 5
        // and returns 5. If no header is found before dropping below zero, it returns 0 even when
        // row 0 is not a header.
        int headerPosition = itemPosition;
        while (!isHeader(headerPosition)) {
            headerPosition--;
            if(headerPosition < 0){
                return 0;
            }
        }
        return headerPosition;
    }

    @Override
    public void bindHeaderData(final View header, final int headerPosition) {
        // Labels the sticky header. The header view must itself be a TextView, not a layout
        // containing one, or the cast below fails.
        final String todayString = context.getResources().getString(R.string.newsfeed_header_date_today);
        final NewsFeedModel data = list.get(headerPosition);
        // A null item, or one from today, shows the today label; any other item shows its
        // formatted timestamp.
        final String todayText = (data != null && !data.isToday()) ? format
                .format(data.getTimeStampAsDate()) : todayString;

        ((TextView) header).setText(todayText);
    }

    @Override
    public boolean isHeader(final int itemPosition) {
        // Positions outside the list, including the negatives reached by getHeaderPositionForItem,
        // report false instead of throwing.
        try {
            return list.get(itemPosition)
                    .isHeader();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getHeaderLayout(final int headerPosition) {
        return R.layout.newsfeed_header;
    }
}
