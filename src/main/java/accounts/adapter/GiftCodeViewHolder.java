/*
 * Caches the views of one gift code row so GiftCodeAdapter can rebind them without repeated
 * lookups. The constructor checks each lookup for null before casting. A missing id throws with a
 * message naming the lookup expression, and a view of the wrong class fails the cast.
 * ShakeAnimation moves its target sideways along a sine curve. The constructor builds one for the
 * row and clears any animation already attached to the view.
 */
package accounts.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranex.spearknight.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one account/coupon row, looked up once when the holder is created.
 */
public final class GiftCodeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public and mutable so the adapter reads them directly; the constructor sets each of them.
     */
    public Button btnCopy;
    public TextView categoryText;
    public Button couponInputButton;
    public TextView addedText;
    public TextView expiresText;
    public TextView codeText;
    public TextView itemsText;
    public CardView cardContainer;
    public Button btnEventLink;
    public View tempView;

    /**
     * A non-static inner class, so each instance also holds a reference to its enclosing holder.
     */
    public final class ShakeAnimation extends Animation {

        public final View view;

        public ShakeAnimation(View target) {
            this.view = target;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            // sin(t·π·10) makes five full swings per run of 10 px each way. At t = 0.05 the offset
            // is sin(π/2)·10 = 10 px, at t = 0.1 it is back to 0, and at t = 0.15 it is −10 px.
            this.view.setTranslationX((float) Math.sin(interpolatedTime * Math.PI * 10) * 10);
            // The base method does nothing to the transformation; all movement comes from
            // setTranslationX. At t = 1 the offset is sin(10π)·10, about 0, so the view ends where
            // it began.
            super.applyTransformation(interpolatedTime, transformation);
        }
    }

    /**
     * Every findViewById result is checked with Intrinsics.checkNotNullExpressionValue before the
     * cast. The item layout must therefore contain all of these ids.
     */
    public GiftCodeViewHolder(View view) {
        super(view);
        // Rejects a null view from a Java caller before any lookup.
        Intrinsics.checkNotNullParameter(view, "itemView");
        View categoryView = view.findViewById(R.id.tvCategory);
        Intrinsics.checkNotNullExpressionValue(categoryView, "itemView.findViewById(R.id.tvCategory)");
        this.categoryText = (TextView) categoryView;
        View tempItem = view.findViewById(R.id.tempView);
        Intrinsics.checkNotNullExpressionValue(tempItem, "itemView.findViewById(R.id.tempView)");
        this.tempView = tempItem;
        View addedView = view.findViewById(R.id.tvAdded);
        Intrinsics.checkNotNullExpressionValue(addedView, "itemView.findViewById(R.id.tvAdded)");
        this.addedText = (TextView) addedView;
        View expiresView = view.findViewById(R.id.tvExpires);
        Intrinsics.checkNotNullExpressionValue(expiresView, "itemView.findViewById(R.id.tvExpires)");
        this.expiresText = (TextView) expiresView;
        View codeView = view.findViewById(R.id.tvCode);
        Intrinsics.checkNotNullExpressionValue(codeView, "itemView.findViewById(R.id.tvCode)");
        this.codeText = (TextView) codeView;
        View itemsView = view.findViewById(R.id.tvItems);
        Intrinsics.checkNotNullExpressionValue(itemsView, "itemView.findViewById(R.id.tvItems)");
        this.itemsText = (TextView) itemsView;
        View cardView = view.findViewById(R.id.cardContainer);
        Intrinsics.checkNotNullExpressionValue(cardView, "itemView.findViewById(R.id.cardContainer)");
        this.cardContainer = (CardView) cardView;
        View couponInputView = view.findViewById(R.id.btnCouponInput);
        Intrinsics.checkNotNullExpressionValue(couponInputView, "itemView.findViewById(R.id.btnCouponInput)");
        this.couponInputButton = (Button) couponInputView;
        View copyView = view.findViewById(R.id.btnCopy);
        Intrinsics.checkNotNullExpressionValue(copyView, "itemView.findViewById(R.id.btnCopy)");
        this.btnCopy = (Button) copyView;
        View eventLinkView = view.findViewById(R.id.btnEventLink);
        Intrinsics.checkNotNullExpressionValue(eventLinkView, "itemView.findViewById(R.id.btnEventLink)");
        this.btnEventLink = (Button) eventLinkView;
        // With a 1000 ms duration, the five swings of one run take a second.
        Animation shakeAnimation = new ShakeAnimation(view);
        shakeAnimation.setDuration(1000);
        // A repeat count of -1 equals Animation.INFINITE, so once started the shake would repeat
        // every 1000 ms until cleared.
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        // Clears any animation still attached to a recycled row view.
        view.clearAnimation();
    }

}
