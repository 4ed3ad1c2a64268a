package com.soltelix.blelibrary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class BleDeviceAdapter (context: Context, device: List<BleDevice>) : ArrayAdapter<BleDevice>(context, 0, device){

     override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        (view as TextView).text = getItem(position)?.let { it.name + "  " + it.address + "  " + it.getRssi() }
        return view
    }

}
