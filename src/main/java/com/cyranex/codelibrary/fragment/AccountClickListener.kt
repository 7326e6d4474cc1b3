/*
 * Handles the share and add-account buttons on the account screen, using the int code given at
 * construction. Code 0 shares the store link through a system chooser. Code 1 adds an account. If
 * the add-account ad property is on and a rewarded ad is loaded, a confirmation dialog is shown
 * first. Otherwise addAccount("") is called on the fragment at once. The listener reads the
 * fragment's mActivity, resources and addAccount, so it depends on that fragment's state when
 * clicked.
 */
package com.cyranex.codelibrary.fragment

import android.content.Intent
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import app.dialog.DismissDialogListener
import app.dialog.RewardedAdClickListener
import com.cyranex.codelibrary.AppOpenManager
import com.cyranex.codelibrary.MainApplication
import com.cyranex.spearknight.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AccountClickListener (private val type: Int, private val fragment: AccountFragment): View.OnClickListener {
    override fun onClick(view: View) {
        // Any code other than 0 or 1 does nothing.
        when (type) {
            0 -> {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // Inside apply this sets the Intent's MIME type, not the listener's int code,
                    // because the Intent is the innermost receiver.
                    type = "text/plain"
                    addCategory(Intent.CATEGORY_DEFAULT)
                    putExtra(
                        Intent.EXTRA_TEXT,
                        fragment.getString(R.string.store_url)
                    )
                }
                // The chooser lets the user pick the receiving app; its title comes from
                // R.string.share.
                val shareIntent = Intent.createChooser(
                    sendIntent,
                    fragment.getString(R.string.share)
                )
                fragment.startActivity(shareIntent)
            }
            1 -> {

                if (AppOpenManager.appProperties.isAddAccountAd) {
                    // Without a host Activity no dialog can be built, so the click is ignored and
                    // no account is added.
                    fragment.mActivity ?: return
                    // If appOpenManager is null, ad is null too and the account is added without a
                    // dialog.
                    val ad = MainApplication.appOpenManager?.rewardedAd
                    if (ad != null) {
                        fragment.mActivity?.also {
                            val builder = MaterialAlertDialogBuilder(
                                it, R.style.MaterialAlertDialog_Rounded
                            )
                            // Both title and body insert the R.string.menu_account text into their
                            // string templates.
                            val title = fragment.resources.getString(
                                R.string.add_account,
                                fragment.getString(R.string.menu_account)
                            )
                            builder.setTitle(title)
                            val body = fragment.resources.getString(
                                R.string.add_account_description,
                                fragment.getString(R.string.menu_account)
                            )
                            builder.setMessage(body)

                            val imgDrawable = AppCompatResources.getDrawable(it, R.drawable.ic_play3)
                            builder.setIcon(imgDrawable);
                            // Choosing yes passes the fragment to RewardedAdClickListener, which
                            // decides what follows; nothing here adds the account on that path.
                            builder.setPositiveButton(
                                it.getString(android.R.string.yes),
                                RewardedAdClickListener(fragment)
                            )
                            builder.setNegativeButton(
                                it.getString(android.R.string.no),
                                DismissDialogListener.INSTANCE
                            )
                            val dialog = builder.create()
                            dialog.show()
                        }
                    } else {
                        // Ads are enabled but none is loaded, so the account is added immediately
                        // with an empty id.
                        fragment.addAccount("")
                    }
                } else {
                    fragment.addAccount("")
                }
            }
        }
    }
}
