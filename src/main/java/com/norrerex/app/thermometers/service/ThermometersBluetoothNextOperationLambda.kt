/*
 * Carries out one ThermometersBluetooth operation for a device against the Android GATT API.
 * Connect, Discover, Read and Notify only start asynchronous requests, and their results arrive
 * through gattCallback. Disconnect also frees the connection and adds a Connect for the next
 * device waiting in pendingDevices.
 */
package com.norrerex.app.thermometers.service

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattDescriptor
import android.os.Build

internal fun ThermometersBluetooth.nextOperationLambda(
    operation: ThermometersBluetooth.Companion.Operation,
    device: BluetoothDevice,
) {
    when (operation) {
        is ThermometersBluetooth.Companion.Operation.Connect -> {
            // API 23 and later pass TRANSPORT_LE to ask for a Low Energy link, because older
            // versions lack that overload. autoConnect is false in both, so the connection is
            // attempted directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                operation.device.connectGatt(
                    context,
                    false,
                    gattCallback,
                    BluetoothDevice.TRANSPORT_LE,
                )
            } else {
                operation.device.connectGatt(
                    context,
                    false,
                    gattCallback,
                )
            }?.let {
                // connectGatt can return null, and then nothing is added to connections.
                connections.add(it)
            }
        }
        is ThermometersBluetooth.Companion.Operation.Disconnect -> {
            // close follows disconnect and releases the gatt client, which is then dropped from
            // connections.
            operation.gatt.disconnect()
            operation.gatt.close()
            connections.remove(operation.gatt)

            // A freed connection slot lets the next waiting device connect
            pendingDevices.removeFirstOrNull()?.let { nextDevice ->
                addOperation(
                    device = nextDevice,
                    operation = ThermometersBluetooth.Companion.Operation.Connect(
                        device = nextDevice,
                    ),
                )
            }
        }
        is ThermometersBluetooth.Companion.Operation.Discover -> {
            operation.gatt.discoverServices()
        }
        is ThermometersBluetooth.Companion.Operation.Read -> {
            operation.gatt.readCharacteristic(operation.characteristic)
        }
        is ThermometersBluetooth.Companion.Operation.Notify -> {
            // Enabling notification locally is not enough. The peer sends notifications only after
            // the NOTIFICATION descriptor is written with ENABLE_NOTIFICATION_VALUE, and that
            // write's result comes back in onDescriptorWrite.
            operation.gatt.setCharacteristicNotification(operation.characteristic, true)
            operation.characteristic.getDescriptor(ThermometersBluetooth.Companion.Descriptor.NOTIFICATION.uuid)?.run {
                value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                operation.gatt.writeDescriptor(this)
            }
        }
    }
}
