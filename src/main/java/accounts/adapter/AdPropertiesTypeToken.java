package accounts.adapter;

import com.cyranex.codelibrary.domain.AdProperties;

/**
 * Empty subclass so the AdProperties type argument stays readable at runtime.
 */
public final class AdPropertiesTypeToken extends f.e.e.g0.a<AdProperties> {

}
