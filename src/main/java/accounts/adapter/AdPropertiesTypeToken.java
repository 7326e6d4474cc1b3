/*
 * Gson type token that keeps the full AdProperties type available at runtime.
 */
package accounts.adapter;

import com.cyranex.codelibrary.domain.AdProperties;
import com.google.gson.reflect.TypeToken;

public final class AdPropertiesTypeToken extends TypeToken<AdProperties> {

}
