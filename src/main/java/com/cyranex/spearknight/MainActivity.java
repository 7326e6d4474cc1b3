/*
 * Each bottom-navigation tap builds a new fragment instance and replaces whatever sits in
 * fragment_container. As a result, a fragment's view and fields start over every time its item is
 * chosen.
 */
package com.cyranex.spearknight;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyranex.codelibrary.fragment.AccountFragment;
import com.cyranex.codelibrary.fragment.MainFragment;
import com.cyranex.codelibrary.fragment.WebFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Sets activity_main as the content view and keeps no state of its own. Its bottom navigation
 * swaps MainFragment (shown first), AccountFragment and WebFragment in fragment_container.
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        // Any item id other than nav_account and nav_register falls through to MainFragment.
        // Returning true marks the tapped item as selected.
        bottomNav.setOnNavigationItemSelectedListener(item -> showFragment(
                item.getItemId() == R.id.nav_account ? new AccountFragment()
                        : item.getItemId() == R.id.nav_register ? new WebFragment() : new MainFragment()));
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // previous fragment, and adding one here would replace it.
        if (bundle == null) {
            showFragment(new MainFragment());
        }
    }

    private boolean showFragment(Fragment fragment) {
        // commit is asynchronous, so the swap happens on a later main-thread pass, not before this
        // method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        return true;
    }
}
