/*
 * Empty subclass that fixes the generic type Firebase uses when it converts snapshots to
 * AppProperties.
 */
package accounts.adapter;

import com.cyranex.codelibrary.domain.AppProperties;
import com.google.firebase.database.GenericTypeIndicator;

public final class AppPropertiesTypeToken extends GenericTypeIndicator<AppProperties> {}
