package com.soltelix.blelibrary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class BleCommandAdapter(context: Context, command: List<BleCommand>) : ArrayAdapter<BleCommand>(context, 0, command) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        (view as TextView).text = getItem(position)?.getString()
        return view
    }
}
