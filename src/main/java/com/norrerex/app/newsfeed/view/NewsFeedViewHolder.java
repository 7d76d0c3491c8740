/*
 * View holder for a news feed item cell. onBind stores the item and the listener. It wires a tap
 * to onNewsFeedSelected and a long press to onNewsFeedInspectionSelected, then leaves filling the
 * views to NewsFeedViewUtils. A null item, or recycling, clears the time fields and the icon
 * instead.
 */
package com.norrerex.app.newsfeed.view;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.norrerex.app.newsfeed.model.NewsFeedModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.Chip;

import org.mewe.norrerex.R;

import timber.log.Timber;

public class NewsFeedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Every view is bound as optional, so a layout that lacks one leaves that field null.
     */
    @Nullable
    @BindView(R.id.checklistIcon)
    SimpleDraweeView checklistIcon;
    @Nullable
    @BindView(R.id.propertyName)
    TextView propertyName;
    @Nullable
    @BindView(R.id.checklistName)
    TextView checklistName;
    @Nullable
    @BindView(R.id.agentName)
    TextView agentName;
    @Nullable
    @BindView(R.id.inspectionStatus)
    Chip status;
    @Nullable
    @BindView(R.id.inspectionResultStatus)
    Chip inspectionResultStatus;
    @Nullable
    @BindView(R.id.hourTextView)
    TextView hoursTextView;
    @Nullable
    @BindView(R.id.minutesTextView)
    TextView minutesTextView;
    @Nullable
    @BindView(R.id.amPmTextView)
    TextView ampmTextView;

    private NewsFeedModel data;
    protected Resources resources;
    private NewsFeedViewUtils utils;

    private NewsFeedSelectedListener newsFeedSelectedListener;

    @OnClick(R.id.newsfeed_menu_button)
    @Optional
    void onClickMenuButton() {
        // Ignores taps until onBind has supplied both a listener and an item.
        if (newsFeedSelectedListener != null && data != null) {
            newsFeedSelectedListener.onNewsFeedSelected(data);
        }
    }

    public NewsFeedViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        resources = itemView.getResources();
        Context context = itemView.getContext();
        // The 24-hour clock setting is read once here, so a holder keeps the setting it was
        // created with.
        utils = new NewsFeedViewUtils(context, DateFormat.is24HourFormat(context));
    }

    public void onBind(final NewsFeedSelectedListener newsFeedSelectedListener, final NewsFeedModel data) {
        this.newsFeedSelectedListener = newsFeedSelectedListener;
        this.data = data;

        Timber.d("onBind newsfeed data: %s", data);

        // A tap anywhere on the row leads to the same selection callback as the menu button.
        itemView.setOnClickListener(v -> onClickMenuButton());
        // Uses the captured parameters, not the fields. It returns true, consuming the long press,
        // only when a listener exists.
        itemView.setOnLongClickListener(v -> {
            if (newsFeedSelectedListener != null) {
                newsFeedSelectedListener.onNewsFeedInspectionSelected(data);
                return true;
            }
            return false;
        });

        if (data != null) {
            utils.setNewsFeedItems(itemView, data);
            hideLoadingView();
        } else {
            setLoadingView();
        }
    }

    public void recycle() {
        setLoadingView();
    }

    /**
     * Blanks the three time fields; setting Uri.EMPTY clears the image shown by the icon view.
     */
    private void setLoadingView() {
        hoursTextView.setText("");
        minutesTextView.setText("");
        ampmTextView.setText("");
        checklistIcon.setImageURI(Uri.EMPTY);
    }

    private void hideLoadingView() {

    }
}
