/*
 * Listens to a Firebase Realtime Database location and copies each non-null snapshot, read as
 * AppProperties, into the static properties of AppOpenManager. The first successful read also
 * marks the manager as having loaded its properties. A cancelled listener only logs a warning.
 */
package accounts.adapter;

import android.util.Log;

import com.cyranex.codelibrary.AppOpenManager;
import com.cyranex.codelibrary.domain.AppProperties;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class AppPropertiesListener implements ValueEventListener {
    public final AppOpenManager appOpenManager;

    public AppPropertiesListener(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Get Post object and use the values to update the UI
        AppProperties properties = dataSnapshot.getValue(new AppPropertiesTypeToken());

        if (properties != null) {
            AppOpenManager.appProperties = properties;

            // The flag is set once; later updates replace the properties without touching it.
            if (!appOpenManager.isLoadedProperties()) {
                appOpenManager.setLoadedProperties(true);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Getting Post failed, log a message
        Log.w(appOpenManager.tag, "propertiesListener:onCancelled", databaseError.toException());
    }
}
