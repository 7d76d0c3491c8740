/*
 * Recycler adapter that shows a list of photos, each with an image, a comment box with a character
 * counter and a delete icon. It reports comment edits and removals to an optional
 * OnPhotoDataChanged listener. The type string picks the mode: in "example" mode the image comes
 * from the remote URL and the comment is shown read-only in a scrolling text view; any other type
 * makes the comment editable. The adapter works on the caller's list directly, so updateList,
 * addItem and removePhoto all change that same list. In editable mode each bind detaches the old
 * comment watcher, fills the fields and then attaches a new watcher, so loading text never counts
 * as an edit.
 */
package com.norrerex.app.criteria.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.norrerex.app.analytics.NorreRexAnalytics;
import com.norrerex.app.media.view.MediaViewImpl;
import com.norrerex.app.model.MyTimeZone;
import com.norrerex.app.model.Photo;
import com.norrerex.app.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.mewe.norrerex.R;

import timber.log.Timber;

public class ExamplePhotosAdapter extends RecyclerView.Adapter<ExamplePhotosAdapter.PhotoViewHolder> {

    /**
     * Compared case-insensitively against type. type must be non-null, because every bind calls
     * type.equalsIgnoreCase.
     */
    private static final String TYPE_EXAMPLE = "example";
    private Context context;
    private List<Photo> list;
    /**
     * Defaults to false with the three-argument constructor, so rows built through it have a
     * disabled comment box and no delete icon.
     */
    private boolean enabled;
    private String type;
    private OnPhotoDataChanged mOnPhotoDataChanged;

    public ExamplePhotosAdapter(Context context, List<Photo> list, String type) {
        this.context = context;
        // The reference is stored as given, and later updates mutate it, so the caller must pass a
        // modifiable list.
        this.list = list;
        this.type = type;
    }

    public ExamplePhotosAdapter(Context context, List<Photo> list, boolean enabled, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.enabled = enabled;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so layout params from the XML root are not
        // applied; the holder constructor sets match-parent width and wrap-content height itself.
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, null));
    }

    @Override
    public void onViewRecycled(final PhotoViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the image and the comment state so that a reused holder neither shows the
        // previous photo nor keeps the previous watcher attached.
        holder.recycle();
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        holder.bind(list.get(position), list);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateList(List<Photo> list) {
        // Refills the existing list instead of replacing the reference. The argument must
        // therefore be a different list object: passing getList() itself clears it before addAll,
        // which leaves it empty.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(Photo ps) {
        this.list.add(ps);
        notifyItemInserted(this.list.size() - 1);
    }

    public List<Photo> getList() {
        return this.list;
    }


    private void removePhoto(Photo ps, int adapterPosition) {
        if (this.list.remove(ps)) {
            ps.setDeleteNow();
            if (mOnPhotoDataChanged != null) {
                mOnPhotoDataChanged.onPhotoRemoved(ps);
            }
        }
        // On API level 23 and below the whole list is redrawn; newer versions notify only the
        // removed row.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(adapterPosition);
        }
        // afterItemUpdate fires 500 ms after the removal, on a Handler tied to the calling
        // thread's looper. The listener field is read when the delay ends, not at the moment the
        // photo is removed.
        new Handler().postDelayed(() -> {
            if (mOnPhotoDataChanged != null) {
                mOnPhotoDataChanged.afterItemUpdate();
            }
        }, 500);
    }

    /**
     * Runs on every text change, so the photo's comment and updated time track the box, and the
     * listener hears each edit rather than only the final text.
     */
    private void saveComment(Photo item, String comment) {
        item.setComment(comment);
        item.setUpdatedAt(MyTimeZone.Companion.getUtcNow());
        if (mOnPhotoDataChanged != null) {
            mOnPhotoDataChanged.onPhotoCommentUpdated(item);
        }
    }

    public OnPhotoDataChanged getmOnPhotoDataChanged() {
        return mOnPhotoDataChanged;
    }

    public void setOnPhotoDataChanged(OnPhotoDataChanged mOnPhotoDataChanged) {
        this.mOnPhotoDataChanged = mOnPhotoDataChanged;
    }

    /**
     * An inner class, so it reads the adapter's context, type and enabled fields and calls its
     * removePhoto and saveComment.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private Photo parentItem;
        private TextWatcher commentWatcher;
        @BindView(R.id.sdvPhoto)
        SimpleDraweeView sdvPhoto;
        @BindView(R.id.et_comment)
        EditText etComment;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tvTextCounter)
        TextView tvTextCounter;
        @BindView(R.id.tv_comment)
        TextView tvComment;

        public PhotoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            // Lets the read-only example comment scroll within its own bounds;
            // onTextViewCommentTouched keeps the list from taking that drag.
            tvComment.setMovementMethod(new ScrollingMovementMethod());
        }

        public void bind(Photo item, List<Photo> list) {
            parentItem = item;


            // Order matters here: views are disabled before the comment is filled, and
            // populateComment attaches the watcher last, so only typing after bind reaches
            // saveComment.
            shouldDisableViews();

            populatePhoto(item);

            setPhotoClickListener(list);

            shouldInitializeExampleComments(item.getComment());
        }

        public void recycle() {
            sdvPhoto.setImageURI(Uri.EMPTY);
            sdvPhoto.setController(null);
            etComment.removeTextChangedListener(commentWatcher);
            etComment.setText("");
            tvTextCounter.setVisibility(View.INVISIBLE);
            tvTextCounter.setText("");
            tvComment.setVisibility(View.GONE);
        }

        @OnTouch(R.id.et_comment)
        public boolean onCommentTouched(View v, MotionEvent event) {
            // Stops the parent list from intercepting while the finger is down, so the multi-line
            // box can scroll, and allows it again on ACTION_UP. Returning false lets the EditText
            // still handle the touch itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        }

        @OnClick(R.id.iv_delete)
        public void onDeleteTapped() {
            // The position is read at tap time rather than stored at bind, because removing
            // earlier rows shifts this row without rebinding it.
            removePhoto(parentItem, getAdapterPosition());

        }

        @OnTouch(R.id.tv_comment)
        public boolean onTextViewCommentTouched(final View v, final MotionEvent event) {
            // Unlike the edit box, this never allows interception again on ACTION_UP; ViewGroup
            // resets the flag when the next ACTION_DOWN arrives.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }

        public void focusOnCommentField() {
            etComment.requestFocus();
        }

        private void populateComment(String comment) {
            Timber.d("onBindViewHolder: comment: " + comment);
            etComment.removeTextChangedListener(commentWatcher);
            // A null or empty comment leaves the box and the counter as recycle() left them.
            // Otherwise the counter formats the comment length against the text_max_length
            // resource; a 12-character comment, for example, shows 12 against the configured
            // maximum.
            if (comment != null && comment.length() > 0) {
                etComment.setText(comment);
                tvTextCounter.setText(context.getString(R.string.tv_text_counter, comment.length(), context.getResources().getInteger(R.integer.text_max_length)));
                tvTextCounter.setVisibility(View.VISIBLE);
            }
            setCommentListener();
        }

        private void populatePhoto(Photo item) {
            boolean uploaded = item.getUploaded();
            String path = item.getLocalUrl();
            String url = item.getUrl();
            // The remote URL replaces the local path in example mode, when a URL exists, or when
            // the photo is uploaded. In the first and third cases the URL may be null, and then no
            // image is set.
            if (type.equalsIgnoreCase(TYPE_EXAMPLE) || url != null || uploaded) {
                path = url;
            }
            Timber.d("onBindViewHolder: path: " + path);
            if (path != null) {
                // Paths containing the tv_http string go through the URL loader, and anything else
                // is opened as a local file; both calls request a 500 dp size.
                if (path.contains(context.getString(R.string.tv_http))) {
                    sdvPhoto.setController(Utils.getCustomControllerURL(sdvPhoto, path, Utils.sizeInDp(context, 500)));
                } else {
                    sdvPhoto.setController(Utils.getCustomControllerFile(sdvPhoto, new File(path), Utils.sizeInDp(context, 500)));
                }
            }
        }


        private void setPhotoClickListener(final List<Photo> list) {
            // Fills a missing or empty type with "image" on every photo of the shared list before
            // that whole list is handed to the media viewer. This mutates the adapter's list on
            // each bind.
            for (Photo photo : list) {
                if (photo.getType() == null || photo.getType().isEmpty()) {
                    photo.setType("image");
                }
            }
            sdvPhoto.setOnClickListener(v -> {

                HashMap<String, Object> map = new HashMap<>();
                NorreRexAnalytics.newEvent("question_example_photo", map).sendLog();
                NorreRexAnalytics.newEvent("question_preview_example_photo", map).sendLog();

                // The viewer receives the entire list and the tapped row's index. The cast
                // requires the List implementation to be Serializable, otherwise it throws
                // ClassCastException.
                context.startActivity(new Intent(v.getContext(), MediaViewImpl.class)
                        .putExtra("urls", (Serializable) list)
                        .putExtra("extra_new_inspection", "new_inspection")
                        .putExtra("url_index", getAdapterPosition()));
            });
        }

        private void shouldInitializeExampleComments(String coment) {
            // Example mode hides the editing controls and shows the comment read-only, and only
            // when it is non-empty. No watcher is attached in this mode, so it never calls
            // saveComment.
            if (type.equalsIgnoreCase(TYPE_EXAMPLE)) {
                etComment.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                tvTextCounter.setVisibility(View.GONE);
                if (coment != null && coment.length() > 0) {
                    tvComment.setText(coment);
                    tvComment.setVisibility(View.VISIBLE);
                }
            } else {
                populateComment(coment);
            }
        }

        private void shouldDisableViews() {
            // This only ever disables views, which stays correct because enabled never changes
            // after construction.
            if (!enabled) {
                etComment.setHint("");
                etComment.setEnabled(false);
                ivDelete.setVisibility(View.GONE);
            }
        }

        private void setCommentListener() {
            // A new watcher replaces the field on each call. Because populateComment and recycle
            // remove the previous watcher first, at most one watcher is attached to the box.
            commentWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    tvTextCounter.setText(context.getString(R.string.tv_text_counter, s.length(), context.getResources().getInteger(R.integer.text_max_length)));
                    if (!tvTextCounter.isShown()) {
                        tvTextCounter.setVisibility(View.VISIBLE);
                    }
                    // Deleting the text down to empty also lands here, so clearing the box saves
                    // an empty comment.
                    saveComment(parentItem, s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            };
            etComment.addTextChangedListener(commentWatcher);

        }
    }

    /**
     * Callbacks raised by the adapter. Comment updates arrive on each text change, removal is
     * reported once the photo has left the list, and afterItemUpdate follows half a second after a
     * removal.
     */
    public interface OnPhotoDataChanged {
        void onPhotoCommentUpdated(Photo ps);

        void onPhotoRemoved(Photo ps);

        void afterItemUpdate();
    }
}
