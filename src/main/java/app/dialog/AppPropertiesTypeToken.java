package app.dialog;

import com.cyranex.codelibrary.domain.AppProperties;

/**
 * Empty subclass that carries the AppProperties type argument for reading snapshots.
 */
public final class AppPropertiesTypeToken extends f.e.d.o.i_2<AppProperties> {

}
