/*
 * Binds the header label on top of the cell bindings from the superclass, and unbind clears both.
 */
package com.norrerex.app.newsfeed.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import org.mewe.norrerex.R;

public class NewsFeedHeaderViewHolder_ViewBinding extends NewsFeedViewHolder_ViewBinding {
  private NewsFeedHeaderViewHolder target;

  public NewsFeedHeaderViewHolder_ViewBinding(NewsFeedHeaderViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // This is a required lookup, so ButterKnife throws if the layout has no such view.
    target.dayHeaderTextView = Utils.findRequiredViewAsType(source, R.id.newsfeed_header_textview, "field 'dayHeaderTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsFeedHeaderViewHolder target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayHeaderTextView = null;

    super.unbind();
  }
}
