/*
 * An ArrayAdapter over maps that shows each entry's "label" value, in both the closed spinner and
 * its dropdown, instead of the map's string form; both layout resources must have a TextView as
 * their root for the casts to hold.
 */
package accounts.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class SubSpinnerAdapter(
    context: Context,
    resource: Int,
    objects: List<Map<String, String>>
) : ArrayAdapter<Map<String, String>>(context, resource, objects) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The default text is overwritten, and an item without "label" shows empty text.
        return (super.getDropDownView(position, convertView, parent) as TextView).apply {
            text = getItem(position)?.get("label")
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return (super.getView(position, convertView, parent) as TextView).apply {
            text = getItem(position)?.get("label")
        }
    }
}
