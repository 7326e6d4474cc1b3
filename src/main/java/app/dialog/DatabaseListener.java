package app.dialog;

import com.cyranex.codelibrary.domain.AppProperties;
import com.cyranex.codelibrary.fragment.MainFragment;

/**
 * Stores app properties from each snapshot. Null snapshots and database errors are ignored.
 */
public final class DatabaseListener implements f.e.d.o.p_2 {
    public final MainFragment fragment;

    public DatabaseListener(MainFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void b(f.e.d.o.b dataSnapshot) {
        AppProperties appProperties = dataSnapshot.a(new AppPropertiesTypeToken());
        if (appProperties != null) {
            this.fragment.appProperties = appProperties;
            // The loaded flag is written only on its first change to true; later snapshots just
            // replace the properties.
            if (!((Boolean) this.fragment.loadedProperties.b(this.fragment, MainFragment.properties[0])).booleanValue()) {
                this.fragment.loadedProperties.a(this.fragment, MainFragment.properties[0], Boolean.TRUE);
            }
        }
    }

    @Override
    public void a(f.e.d.o.c databaseError) {
    }
}
