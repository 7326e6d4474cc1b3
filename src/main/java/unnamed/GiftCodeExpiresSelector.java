package unnamed;

import com.cyranex.codelibrary.domain.GiftCode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Selects a gift code's expiry value.
 *
 */
public final class GiftCodeExpiresSelector extends Lambda<String> implements Function1<GiftCode, String> {

    public static final GiftCodeExpiresSelector PRIMARY = new GiftCodeExpiresSelector(0);

    public static final GiftCodeExpiresSelector SECONDARY = new GiftCodeExpiresSelector(1);
    public final int kind;

    public GiftCodeExpiresSelector(int b) {
        super(1);
        this.kind = b;
    }

    /**
     * PRIMARY and SECONDARY both return the expiry of the given GiftCode. A non-GiftCode argument
     * throws ClassCastException.
     */
    @Override
    public final String invoke(GiftCode p1) {

        switch (this.kind) {
            case 0:
                GiftCode giftCode0 = (GiftCode)p1;

                Intrinsics.checkNotNullParameter(giftCode0, "it");

                return giftCode0.getExpires();
            case 1:
                GiftCode giftCode1 = (GiftCode)p1;

                Intrinsics.checkNotNullParameter(giftCode1, "it");

                return giftCode1.getExpires();

        }
        // Reached only for a kind other than 0 or 1, and throws NullPointerException.
        throw null;
    }

}
