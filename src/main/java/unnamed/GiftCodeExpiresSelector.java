package unnamed;

import com.cyranex.codelibrary.domain.GiftCode;

import m.l.b.l_2;

/** Selects a gift code's expiry value.
 *
 */
public final class GiftCodeExpiresSelector extends m.l.c.h implements l_2 {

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
    public final Object j(Object p1) {

        switch (this.kind) {
            case 0:
                GiftCode giftCode0 = (GiftCode)p1;

                m.l.c.g.e(giftCode0, "it");

                return giftCode0.getExpires();
            case 1:
                GiftCode giftCode1 = (GiftCode)p1;

                m.l.c.g.e(giftCode1, "it");

                return giftCode1.getExpires();

        }
        // Reached only for a kind other than 0 or 1, and throws NullPointerException.
        throw null;
    }

}
