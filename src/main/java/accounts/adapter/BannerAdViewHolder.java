/*
 * Wraps one list row whose layout holds a native ad view inside a card container. Callers reach
 * the row only through the inherited item view.
 */
package accounts.adapter;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.spearknight.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class BannerAdViewHolder extends RecyclerView.ViewHolder {

    public BannerAdViewHolder(View itemView) {
        super(itemView);
        NativeAdView nativeAdView = itemView.findViewById(R.id.native_ad_view);
        CardView bannerContainer = itemView.findViewById(R.id.preview_banner_container);
    }
}
