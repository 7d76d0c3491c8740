/*
 * ButterKnife binding for NewsFeedViewHolder. The constructor looks up each optional view by id
 * and stores it on the holder. When the layout has a menu button, it also wires that button to the
 * holder's click method. unbind undoes both, so the binding no longer refers to the holder or its
 * views.
 */
package com.norrerex.app.newsfeed.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.Chip;

import org.mewe.norrerex.R;

public class NewsFeedViewHolder_ViewBinding implements Unbinder {
  private NewsFeedViewHolder target;

  private View menuButtonView;

  public NewsFeedViewHolder_ViewBinding(final NewsFeedViewHolder target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout has no view with that id.
    target.checklistIcon = Utils.findOptionalViewAsType(source, R.id.checklistIcon, "field 'checklistIcon'", SimpleDraweeView.class);
    target.propertyName = Utils.findOptionalViewAsType(source, R.id.propertyName, "field 'propertyName'", TextView.class);
    target.checklistName = Utils.findOptionalViewAsType(source, R.id.checklistName, "field 'checklistName'", TextView.class);
    target.agentName = Utils.findOptionalViewAsType(source, R.id.agentName, "field 'agentName'", TextView.class);
    target.status = Utils.findOptionalViewAsType(source, R.id.inspectionStatus, "field 'status'", Chip.class);
    target.inspectionResultStatus = Utils.findOptionalViewAsType(source, R.id.inspectionResultStatus, "field 'inspectionResultStatus'", Chip.class);
    target.hoursTextView = Utils.findOptionalViewAsType(source, R.id.hourTextView, "field 'hoursTextView'", TextView.class);
    target.minutesTextView = Utils.findOptionalViewAsType(source, R.id.minutesTextView, "field 'minutesTextView'", TextView.class);
    target.ampmTextView = Utils.findOptionalViewAsType(source, R.id.amPmTextView, "field 'ampmTextView'", TextView.class);
    // The button is kept so that unbind can remove its listener; layouts without it skip the click
    // wiring.
    View menuButton = source.findViewById(R.id.newsfeed_menu_button);
    if (menuButton != null) {
      this.menuButtonView = menuButton;
      // The debouncing listener drops repeat clicks that arrive before it has re-enabled itself.
      menuButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMenuButton();
        }
      });
    }
  }

  @Override
  public void unbind() {
    NewsFeedViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checklistIcon = null;
    target.propertyName = null;
    target.checklistName = null;
    target.agentName = null;
    target.status = null;
    target.inspectionResultStatus = null;
    target.hoursTextView = null;
    target.minutesTextView = null;
    target.ampmTextView = null;

    if (menuButtonView != null) {
      // Removing the listener stops the button's anonymous listener from keeping the holder
      // reachable.
      menuButtonView.setOnClickListener(null);
      this.menuButtonView = null;
    }
  }
}
