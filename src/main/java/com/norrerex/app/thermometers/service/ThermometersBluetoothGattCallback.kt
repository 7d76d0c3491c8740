/*
 * Reacts to Android GATT events on each thermometer connection by adding follow-up operations to
 * ThermometersBluetooth and reporting the current one finished through operationComplete. A
 * successful connection leads to service discovery. Discovery then either registers the device and
 * subscribes to and reads its known characteristics, or disconnects it. Read results and
 * notifications both end in characteristicUpdated. Callbacks that add a follow-up do so before
 * they call operationComplete.
 */
package com.norrerex.app.thermometers.service

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import com.norrerex.app.model.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThermometersBluetoothGattCallback(
    private val bluetooth: ThermometersBluetooth,
): BluetoothGattCallback() {
    override fun onConnectionStateChange(
        gatt: BluetoothGatt,
        status: Int,
        newState: Int,
    ) {
        // Intermediate states such as connecting or disconnecting fall to the empty branch and do
        // not call operationComplete.
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                // A connected state with a non-success status counts as a failed connection and is
                // closed through Disconnect instead of discovering services.
                when (status) {
                    BluetoothGatt.GATT_SUCCESS -> {
                        bluetooth.addOperation(device = gatt.device, operation = ThermometersBluetooth.Companion.Operation.Discover(gatt = gatt))
                    }
                    else -> {
                        bluetooth.addOperation(device = gatt.device, operation = ThermometersBluetooth.Companion.Operation.Disconnect(gatt = gatt))
                    }
                }
                bluetooth.operationComplete(device = gatt.device)
            }
            BluetoothProfile.STATE_DISCONNECTED -> {
                // Any drop, requested or not, goes through Disconnect, so the gatt is closed,
                // removed from connections and a pending device can take its place.
                bluetooth.addOperation(device = gatt.device, operation = ThermometersBluetooth.Companion.Operation.Disconnect(gatt = gatt))
                bluetooth.operationComplete(device = gatt.device)
            }
            else -> {}
        }
    }

    override fun onServicesDiscovered(
        gatt: BluetoothGatt,
        status: Int,
    ) {
        when (status) {
            BluetoothGatt.GATT_SUCCESS -> {
                // Only devices exposing one of the known thermometer services are kept
                when (gatt.services.any { ThermometersBluetooth.SERVICES_ALL_DEVICES.contains(it.uuid) }) {
                    true -> {
                        // Only the address and name are known here, so the last two Device fields
                        // are left null.
                        val device = Device(
                            gatt.device.address,
                            gatt.device.name,
                            Device.Type.BLUETOOTH,
                            null,
                            null,
                        )
                        // Keyed by hardware address, so discovering the same device again replaces
                        // its entry.
                        bluetooth.devicesByUUID[gatt.device.address] = device
                        // deviceAdd is invoked on the main dispatcher rather than on the
                        // callback's thread, and a null listener is skipped.
                        CoroutineScope(
                            context = Dispatchers.Main
                        ).launch {
                            bluetooth.deviceAdd?.invoke(device)
                        }

                        // Subscription uses SERVICES_ALL, a different set from the
                        // SERVICES_ALL_DEVICES check that accepted the device above.
                        val services = gatt.services.filter { ThermometersBluetooth.SERVICES_ALL.contains(it.uuid) }
                        services.forEach { service ->
                            val characteristics = service.characteristics.filter {
                                // A service with no entry in CHARACTERISTICS_BY_SERVICE yields
                                // null, and the == true check then keeps none of its
                                // characteristics.
                                ThermometersBluetooth.CHARACTERISTICS_BY_SERVICE[service.uuid]?.contains(it.uuid) == true
                            }
                            // Each characteristic gets Notify then Read, so with characteristics A
                            // and B the added order is Notify A, Read A, Notify B, Read B, and
                            // notifications are enabled before the first value is read.
                            characteristics.forEach { characteristic ->
                                bluetooth.addOperation(
                                    device = gatt.device,
                                    operation = ThermometersBluetooth.Companion.Operation.Notify(
                                        gatt = gatt,
                                        characteristic = characteristic,
                                    )
                                )
                                bluetooth.addOperation(
                                    device = gatt.device,
                                    operation = ThermometersBluetooth.Companion.Operation.Read(
                                        gatt = gatt,
                                        characteristic = characteristic,
                                    )
                                )
                            }
                        }
                    }
                    false -> {
                        bluetooth.addOperation(device = gatt.device, operation = ThermometersBluetooth.Companion.Operation.Disconnect(gatt = gatt))
                    }
                }
            }
            else -> {
                // A failed discovery also ends the connection.
                bluetooth.addOperation(device = gatt.device, operation = ThermometersBluetooth.Companion.Operation.Disconnect(gatt = gatt))
            }
        }
        // Reached on every path, so the end of discovery is reported whatever the outcome.
        bluetooth.operationComplete(device = gatt.device)
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor?,
        status: Int,
    ) {
        // Answers the descriptor write made by the Notify operation, and completion is reported
        // regardless of status.
        bluetooth.operationComplete(device = gatt.device)
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic?,
        status: Int,
    ) {
        // Completion is reported first, before the status and null checks, so a failed read or a
        // null characteristic still reports the Read finished.
        bluetooth.operationComplete(device = gatt.device)
        when (status) {
            BluetoothGatt.GATT_SUCCESS -> {
                when (characteristic) {
                    null -> {}
                    else -> {
                        bluetooth.characteristicUpdated(
                            gatt = gatt,
                            characteristic = characteristic,
                        )
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Unlike the other callbacks, this one does not call operationComplete.
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic?,
    ) {
        when (characteristic) {
            null -> {}
            else -> {
                bluetooth.characteristicUpdated(
                    gatt = gatt,
                    characteristic = characteristic,
                )
            }
        }
    }
}
