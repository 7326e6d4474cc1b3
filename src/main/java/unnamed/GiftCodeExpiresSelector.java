/*
 * Kotlin Function1 that maps a GiftCode to the string returned by its getExpires. The shared
 * PRIMARY and SECONDARY instances carry kinds 0 and 1, and both return the same value.
 */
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

    public GiftCodeExpiresSelector(int selectorKind) {
        // The argument 1 gives the Lambda base its arity of one parameter.
        super(1);
        this.kind = selectorKind;
    }

    @Override
    public final String invoke(GiftCode selectedGiftCode) {

        switch (this.kind) {
            case 0:
                // Throws if the gift code is null, so getExpires is never called on null.
                Intrinsics.checkNotNullParameter(selectedGiftCode, "it");

                return selectedGiftCode.getExpires();
            case 1:
                Intrinsics.checkNotNullParameter(selectedGiftCode, "it");

                return selectedGiftCode.getExpires();

        }
        // Reached only for a kind other than 0 or 1, where it raises a NullPointerException.
        throw null;
    }

}
