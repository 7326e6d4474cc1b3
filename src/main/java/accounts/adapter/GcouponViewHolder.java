/*
 * Holds the play icon, title, description, container card and action button of one coupon card.
 * They are looked up once, when the holder is created, and reused each time the recycled holder is
 * rebound.
 */
package accounts.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.spearknight.R;

public final class GcouponViewHolder extends RecyclerView.ViewHolder {

    public ImageView playIcon;
    public TextView titleView;
    public TextView descriptionView;
    public CardView containerView;
    public Button actionButton;

    /**
     * Each lookup is cast to its widget type, so a mismatched widget throws ClassCastException. An
     * id missing from the layout leaves that field null.
     */
    public GcouponViewHolder(View itemView) {
        super(itemView);
        View foundPlayIcon = itemView.findViewById(R.id.gcouponPlayIcon);
        playIcon = (ImageView) foundPlayIcon;
        View foundTitle = itemView.findViewById(R.id.tvGcouponPlayTitle);
        titleView = (TextView) foundTitle;
        View foundDescription = itemView.findViewById(R.id.tvGcouponPlayDescription);
        descriptionView = (TextView) foundDescription;
        View foundContainer = itemView.findViewById(R.id.cardGcouponPlayContainer);
        containerView = (CardView) foundContainer;
        View foundAction = itemView.findViewById(R.id.btnGcouponPlayAction);
        actionButton = (Button) foundAction;
    }
}
