/*
 * Watches both text fields of an account row and, on every change to either one, rebuilds the
 * row's Account and sends it to the fragment's changeAccount at the bind-time position. The sub
 * comes from the spinner's selected map in spinner mode and from the sub text field otherwise.
 */
package accounts.adapter

import android.text.Editable
import android.text.TextWatcher
import com.cyranex.codelibrary.AppOpenManager
import com.cyranex.codelibrary.domain.Account

class SubTextWatcher(
    private val adapter: AccountAdapter,
    private val position: Int,
    private val holder: AccountItemViewHolder
) : TextWatcher {

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // This is the same test onBindViewHolder uses to show the spinner, so in spinner mode the
        // hidden sub text field is ignored and the selected map supplies both the sub and the
        // label.
        if (AppOpenManager.appProperties.subCombo.isNotEmpty() || AppOpenManager.appProperties.useSubCharacter) {
            val selectionValues =
                holder.subSpinner.selectedItem as Map<String, String>
            adapter.fragment.changeAccount(
                position, Account(
                    holder.editIdField.text.toString(),
                    selectionValues["sub"] ?: "",
                    selectionValues["label"] ?: ""
                )
            )
        } else {
            // Text mode builds the two-argument Account from the id field and the sub field, with
            // no label.
            adapter.fragment.changeAccount(
                position, Account(
                    holder.editIdField.text.toString(),
                    holder.subIdField.text.toString()
                )
            )
        }
    }

    override fun afterTextChanged(editable: Editable?) {

    }
}
