/*
 * Handles spinner picks in an account row by building an Account from the row's current id text
 * and the chosen map's "sub" and "label", and passing it to the fragment's changeAccount at the
 * position captured when the row was bound.
 */
package accounts.adapter

import android.util.Log
import android.view.View
import android.widget.AdapterView
import com.cyranex.codelibrary.domain.Account

class SubItemSelectedListener(
    private val adapter: AccountAdapter,
    private val holder: AccountItemViewHolder,
    private val position: Int,
    account: Account
) : AdapterView.OnItemSelectedListener {


    /**
     * A key missing from the chosen map becomes an empty string.
     */
    override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, index: Int, id: Long) {
        val selectMap = holder.subSpinner.getItemAtPosition(index) as Map<String, String>
        Log.d(
            "onItemSelectedListener",
            selectMap.toString()
        )
        adapter.fragment.changeAccount(
            position, Account(
                holder.editIdField.text.toString(),
                selectMap["sub"] ?: "",
                selectMap["label"] ?: ""
            )
        )
    }

    override fun onNothingSelected(parentView: AdapterView<*>?) {

    }
}
