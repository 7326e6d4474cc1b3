/*
 * Firebase value listener that replaces the host fragment's app properties with each non-null
 * snapshot and sets the loaded flag on the first such update. Cancellation is ignored.
 */
package app.dialog;

import com.cyranex.codelibrary.domain.AppProperties;
import com.cyranex.codelibrary.fragment.MainFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class DatabaseListener implements ValueEventListener {
    public final MainFragment fragment;

    public DatabaseListener(MainFragment hostFragment) {
        this.fragment = hostFragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A null result, as from an empty snapshot, leaves the previous properties in place and
        // the flag unchanged.
        AppProperties appProperties = dataSnapshot.getValue(new AppPropertiesTypeToken());
        if (appProperties != null) {
            this.fragment.appProperties = appProperties;
            // The setter is called only while the flag is still false.
            if (!this.fragment.isLoadedProperties()) {
                this.fragment.setLoadedProperties(true);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
