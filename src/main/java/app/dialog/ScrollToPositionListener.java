package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.codelibrary.fragment.MainFragment;

import java.util.List;

/**
 * Waits for scrolling to stop, then animates the target card once it is on screen and removes
 * itself.
 */
public final class ScrollToPositionListener extends RecyclerView.p_2 {
    public final MainFragment fragment;
    public final LinearLayoutManager layoutManager;
    public final m.i.j_2 range;


    public ScrollToPositionListener(MainFragment fragment2, LinearLayoutManager linearLayoutManager, m.i.j_2 targetRange) {
        this.fragment = fragment2;
        this.layoutManager = linearLayoutManager;
        this.range = targetRange;
    }

    @Override
    public void a(RecyclerView recyclerView, int i) {
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        View firstVisible = linearLayoutManager.o1(0, linearLayoutManager.y(), true, false);
        int firstPosition = firstVisible == null ? -1 : com.cyranex.spearknight.R(firstVisible);
        int lastPosition = this.layoutManager.m1();
        int targetPosition = this.range.a_3;
        boolean z = false;
        // Acts only when the scroll state is 0, RecyclerView's idle state.
        if (i == 0) {
            // Inclusive check: with first 3 and last 7, target 5 passes, while target 8 waits for
            // a later idle.
            if (firstPosition <= targetPosition && lastPosition >= targetPosition) {
                z = true;
            }
            if (z) {
                // If the row has no holder yet, the listener stays attached and tries again at the
                // next idle.
                RecyclerView.z holder = recyclerView.G(targetPosition);
                if (holder != null) {
                    View view = holder.a_3;
                    if (view != null) {
                        this.fragment.animateCardPress(view, false);
                        RecyclerView.p_2 listener = this;
                        List<RecyclerView.p_2> listeners = recyclerView.v0;
                        if (listeners != null) {
                            // Removing itself means the card animation runs only once.
                            listeners.remove(listener);
                        }
                    }
                }
            }
        }
    }
}
