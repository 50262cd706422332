/*
 * Detects single taps on a RecyclerView through a GestureDetector and reports the tapped child
 * view and its ViewHolder to onItemClick. Touch events reach the detector only through
 * onInterceptTouchEvent; the other two touch callbacks do nothing.
 */
package im.helmsman.helmsmanandroid.CustomListener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetector(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning the detector's result lets a recognized tap be taken over by this listener
        // instead of being passed down to the child.
        return mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap between or past the items finds no child; the tap still counts as handled, but
            // onItemClick is not called.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                RecyclerItemClickListener.this.onItemClick(child, vh);
                return true;
            }
            return true;
        }
    }

    public abstract void onItemClick(View view, RecyclerView.ViewHolder vh);
}
