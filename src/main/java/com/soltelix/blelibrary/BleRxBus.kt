/*
 * Relays Bluetooth devices from the pairing service to subscribers through one shared publish
 * subject.
 */
package com.soltelix.blelibrary

import android.bluetooth.BluetoothDevice
import rx.Observable
import rx.subjects.PublishSubject

object BleRxBus {
    private val mSubject = PublishSubject.create<BluetoothDevice>()

    fun send(data: BluetoothDevice) {
        // Items sent while nobody is subscribed are dropped, and late subscribers get no earlier
        // devices.
        if(mSubject.hasObservers()){
            mSubject.onNext(data)
        }
    }

    val observable: Observable<BluetoothDevice?>
        get() = mSubject
}
