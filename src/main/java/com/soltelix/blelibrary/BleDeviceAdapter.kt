/*
 * Adapter that supplies BleDevice items to a list view and returns the supplied convertView as the
 * row.
 */
package com.soltelix.blelibrary

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

class BleDeviceAdapter (context: Context, device: List<BleDevice>) : ArrayAdapter<BleDevice>(context, 0, device){

     override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        return view!!
    }

}
