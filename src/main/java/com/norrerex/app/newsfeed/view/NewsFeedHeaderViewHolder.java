/*
 * View holder for a date header row, which shows either the today label or the header's day
 * formatted with a pattern from resources.
 */
package com.norrerex.app.newsfeed.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrerex.app.newsfeed.model.NewsFeedModel;

import java.text.SimpleDateFormat;

import org.mewe.norrerex.R;

public class NewsFeedHeaderViewHolder extends NewsFeedViewHolder {

    SimpleDateFormat format;
    @BindView(R.id.newsfeed_header_textview)
    TextView dayHeaderTextView;

    public NewsFeedHeaderViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.format = new SimpleDateFormat(resources.getString(R.string.newsfeed_header_date_format));
    }

    /**
     * Replaces the cell binding entirely, so the listener is ignored and no click handlers or
     * stored item are set on header rows.
     */
    @Override
    public void onBind(final NewsFeedSelectedListener newsFeedSelectedListener, final NewsFeedModel data) {
        String relativeDateString;
        final String todayString = resources.getString(R.string.newsfeed_header_date_today);
        if(data.isToday()){
            relativeDateString = todayString;
        } else {
            relativeDateString = format
                    .format(data.getTimeStampAsDate());
        }
        dayHeaderTextView.setText(relativeDateString);
    }

    /**
     * Clears only the label and skips the cell holder's reset of the time fields and icon.
     */
    @Override
    public void recycle() {
        dayHeaderTextView.setText("");
    }
}
