/*
 * Adapter that supplies BleCommand items to a list view and returns the supplied convertView as
 * the row.
 */
package com.soltelix.blelibrary

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

class BleCommandAdapter(context: Context, command: List<BleCommand>) : ArrayAdapter<BleCommand>(context, 0, command) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        return view!!
    }
}
