/*
 * Keeps the native ad view of one list row, found once by id when the holder is created.
 */
package accounts.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.spearknight.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public NativeAdView adView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.native_ad_view);
    }
}
