/*
 * One-shot scroll listener that waits for the list to stop, then presses the card at a target
 * index if that card is on screen, and then unregisters itself. If the target is not visible when
 * scrolling stops, the listener stays attached and checks again at the next idle state.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.codelibrary.fragment.MainFragment;

import kotlin.collections.IndexedValue;

public final class ScrollToPositionListener extends RecyclerView.OnScrollListener {
    public final MainFragment fragment;
    public final LinearLayoutManager layoutManager;
    public final IndexedValue targetCoupon;


    public ScrollToPositionListener(MainFragment hostFragment, LinearLayoutManager linearLayoutManager, IndexedValue indexedCoupon) {
        this.fragment = hostFragment;
        this.layoutManager = linearLayoutManager;
        this.targetCoupon = indexedCoupon;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        // The first bound needs an item fully visible, but the last bound accepts a partly visible
        // one. With first 3 and last 7, a half-shown target 7 qualifies, while a half-shown target
        // 2 does not.
        int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = this.layoutManager.findLastVisibleItemPosition();
        int targetPosition = this.targetCoupon.getIndex();
        boolean targetVisible = false;
        // Positions are read on every state change but acted on only when scrolling has stopped.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // If no item is fully visible, the first position is NO_POSITION (-1), so any target
            // up to the last position passes.
            if (firstPosition <= targetPosition && lastPosition >= targetPosition) {
                targetVisible = true;
            }
            if (targetVisible) {
                // A null holder, such as for an item not yet laid out, leaves the listener
                // registered for a later idle state.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(targetPosition);
                if (holder != null) {
                    View view = holder.itemView;
                    if (view != null) {
                        this.fragment.pressCard(view, false);
                        RecyclerView.OnScrollListener listener = this;
                        // Removing itself after the press means the card is pressed only once.
                        recyclerView.removeOnScrollListener(listener);
                    }
                }
            }
        }
    }
}
