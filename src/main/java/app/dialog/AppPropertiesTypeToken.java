/*
 * Firebase type indicator that lets a snapshot be read as AppProperties.
 */
package app.dialog;

import com.cyranex.codelibrary.domain.AppProperties;
import com.google.firebase.database.GenericTypeIndicator;

public final class AppPropertiesTypeToken extends GenericTypeIndicator<AppProperties> {

}
