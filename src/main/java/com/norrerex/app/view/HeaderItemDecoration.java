package com.norrerex.app.view;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private  int mStickyHeaderHeight;

    /**
     * Listener, คอย Callback เมื่อเจอ sticky แล้ว
     */
    private StickyHeaderInterface mListener;

    public HeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface listener) {
        mListener = listener;

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return (e.getY() <= mStickyHeaderHeight);
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parentlist, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parentlist, state);

        View topChild = parentlist.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPosition = parentlist.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        View currentHeader = getHeaderViewForItem(topChildPosition, parentlist);
        fixLayoutSize(parentlist, currentHeader);

        int contactPoint = currentHeader.getBottom();
        View childInContact = getChildInContact(parentlist, contactPoint);

        if (childInContact == null) {
            return;
        }

        // The child touching the current header is a header itself: push the current header up
        if (mListener.isHeader(parentlist.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact);
            return;
        }
        drawHeader(c, currentHeader);
    }


    /**
     * @param position integer position of the item at the top of the list
     * @return header view bound to the header item for {@code position}
     */
    private View getHeaderViewForItem(int position, RecyclerView parent) {
        int headerPosition = mListener.getHeaderPositionForItem(position);
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }


    /**
     * วาด Header ลง  Canvas
     *
     * @param c             Canvas
     * @param currentHeader current header pointer
     */
    private void drawHeader(Canvas c, View currentHeader) {
        c.save();
        c.translate(0, 0);
        currentHeader.draw(c);
        c.restore();
    }


    /**
     * moveHeader function, ลาก curent header ขึ้นไปซ้อน
     *
     * @param c             Canvas
     * @param currentHeader Current Header
     * @param nextHeader    next Header
     */
    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }


    /**
     * หา child  ที่ตำแหน่ง  y = contactPoint, เพื่อตรวจสอบว่าต้องทำงานยังไง
     *
     * @param parent       recyclerview
     * @param contactPoint bottom ของ header ปัจจุบัน
     * @return item ที่เจอ, ถ้าไม่เจอตำแหน่งใน list, จะ return {@code null}
     */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    /**
     * Properly measures and layouts the top sticky header.
     * @param parent RecyclerView containing all the list items
     * @param view   View to initialize
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), mStickyHeaderHeight = view.getMeasuredHeight());
    }
}
