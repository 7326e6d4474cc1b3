package accounts.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.spearknight.R;

/**
 * Holds the views of one event card, looked up once when the row is created, so binding a row
 * never repeats the findViewById calls.
 */
public final class EventViewHolder extends RecyclerView.ViewHolder {

    public TextView categoryView;
    public View eventTempView;
    public TextView addedView;
    public TextView expiresView;
    public TextView titleView;
    public TextView descriptionView;
    public CardView containerView;
    public Button linkButton;

    public EventViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the layout declares that id with the matching widget type; a mismatch
        // throws ClassCastException when the row is created. eventTempView is kept uncast.
        View findViewById = itemView.findViewById(R.id.tvEventCategory);
        categoryView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.eventTempView);
        eventTempView = findViewById2;
        View findViewById3 = itemView.findViewById(R.id.tvEventAdded);
        addedView = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.tvEventExpires);
        expiresView = (TextView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.tvTitle);
        titleView = (TextView) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.tvDescription);
        descriptionView = (TextView) findViewById6;
        View findViewById7 = itemView.findViewById(R.id.cardEventContainer);
        containerView = (CardView) findViewById7;
        View findViewById8 = itemView.findViewById(R.id.btnLink);
        linkButton = (Button) findViewById8;
    }
}
