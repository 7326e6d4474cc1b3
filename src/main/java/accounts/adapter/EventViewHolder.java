/*
 * Holds the child views of one event card in a recycled list. Each view is looked up once, when
 * the holder is created, so binding code can fill the title, description, category, added and
 * expiry dates, container and link button without searching the layout again.
 */
package accounts.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.spearknight.R;

public final class EventViewHolder extends RecyclerView.ViewHolder {

    public TextView categoryView;
    /**
     * Kept as a plain View with no cast, so any widget type under this id is accepted.
     */
    public View eventTempView;
    public TextView addedView;
    public TextView expiresView;
    public TextView titleView;
    public TextView descriptionView;
    public CardView containerView;
    public Button linkButton;

    /**
     * Each lookup is cast to its widget type, so a layout where an id belongs to a different
     * widget throws ClassCastException here. An id missing from the layout leaves that field null.
     */
    public EventViewHolder(View itemView) {
        super(itemView);
        View foundCategory = itemView.findViewById(R.id.tvEventCategory);
        categoryView = (TextView) foundCategory;
        View foundTempView = itemView.findViewById(R.id.eventTempView);
        eventTempView = foundTempView;
        View foundAdded = itemView.findViewById(R.id.tvEventAdded);
        addedView = (TextView) foundAdded;
        View foundExpires = itemView.findViewById(R.id.tvEventExpires);
        expiresView = (TextView) foundExpires;
        View foundTitle = itemView.findViewById(R.id.tvTitle);
        titleView = (TextView) foundTitle;
        View foundDescription = itemView.findViewById(R.id.tvDescription);
        descriptionView = (TextView) foundDescription;
        View foundContainer = itemView.findViewById(R.id.cardEventContainer);
        containerView = (CardView) foundContainer;
        View foundLink = itemView.findViewById(R.id.btnLink);
        linkButton = (Button) foundLink;
    }
}
