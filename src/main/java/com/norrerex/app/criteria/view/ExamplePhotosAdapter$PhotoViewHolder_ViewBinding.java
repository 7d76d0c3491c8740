/*
 * Connects a PhotoViewHolder to the views in its item layout. The constructor looks up five
 * required views by id and stores them in the holder's fields. It attaches touch listeners to the
 * comment box and the comment text, and a click listener to the delete icon, and each listener
 * forwards to the holder's method. The views that carry listeners are also kept here so that
 * unbind() can detach them.
 */
package com.norrerex.app.criteria.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import org.mewe.norrerex.R;

public class ExamplePhotosAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private ExamplePhotosAdapter.PhotoViewHolder target;

  private View etCommentView;

  private View ivDeleteView;

  private View tvCommentView;

  public ExamplePhotosAdapter$PhotoViewHolder_ViewBinding(final ExamplePhotosAdapter.PhotoViewHolder target,
      View source) {
    this.target = target;

    target.sdvPhoto = Utils.findRequiredViewAsType(source, R.id.sdvPhoto, "field 'sdvPhoto'", SimpleDraweeView.class);
    View view;
    // findRequiredView fails when the id is absent from the layout, so item_photo must contain
    // every id looked up here. The message text names the field and method that depend on it.
    view = Utils.findRequiredView(source, R.id.et_comment, "field 'etComment' and method 'onCommentTouched'");
    target.etComment = Utils.castView(view, R.id.et_comment, "field 'etComment'", EditText.class);
    etCommentView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onCommentTouched(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onDeleteTapped'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession, so a
    // fast double tap on delete reaches onDeleteTapped once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteTapped();
      }
    });
    target.tvTextCounter = Utils.findRequiredViewAsType(source, R.id.tvTextCounter, "field 'tvTextCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onTextViewCommentTouched'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTextViewCommentTouched(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    ExamplePhotosAdapter.PhotoViewHolder target = this.target;
    // Clearing target first makes a second call fail with IllegalStateException instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvPhoto = null;
    target.etComment = null;
    target.ivDelete = null;
    target.tvTextCounter = null;
    target.tvComment = null;

    etCommentView.setOnTouchListener(null);
    etCommentView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvCommentView.setOnTouchListener(null);
    tvCommentView = null;
  }
}
