package com.norrerex.app.thermometers.service

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import com.norrerex.app.model.Device
import com.norrerex.app.model.Reading
import com.norrerex.app.model.TemperatureUnit
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bluetooth LE thermometers: scans, connects to each device found and keeps those that expose a
 * thermometer service. GATT allows one outstanding request per connection, so every request goes
 * through a per-device operation queue; the gattCallback completes each operation.
 */
@SuppressLint("MissingPermission")
class ThermometersBluetooth(
    val context: Context
) : Thermometers.ThermometersBase() {

    companion object {
        private var instance: ThermometersBluetooth? = null

        /**
         * The first Context passed is kept. Later calls ignore their argument.
         */
        fun get(context: Context): ThermometersBluetooth {
            if (instance == null) {
                instance = ThermometersBluetooth(context)
            }
            return instance!!
        }

        fun isBluetoothEnabled(context: Context): Boolean =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true

        /**
         * Connections open at once; further devices wait in pendingDevices for a free slot.
         */
        const val MAX_CONNECTIONS = 4

        // Bluetooth SIG assigned numbers in the base UUID
        private fun uuid(assigned: Int): UUID = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", assigned))

        val SERVICE_HEALTH_THERMOMETER: UUID = uuid(0x1809)
        val SERVICE_BATTERY: UUID = uuid(0x180F)
        /** The stable, final measurement. */
        val CHARACTERISTIC_TEMPERATURE_MEASUREMENT: UUID = uuid(0x2A1C)
        /** The running value while the thermometer measures. */
        val CHARACTERISTIC_INTERMEDIATE_TEMPERATURE: UUID = uuid(0x2A1E)
        val CHARACTERISTIC_BATTERY_LEVEL: UUID = uuid(0x2A19)

        /** A device is a thermometer when it has one of these services. */
        val SERVICES_ALL_DEVICES = listOf(SERVICE_HEALTH_THERMOMETER)
        /** The services read and subscribed to. */
        val SERVICES_ALL = SERVICES_ALL_DEVICES + SERVICE_BATTERY
        val CHARACTERISTICS_BY_SERVICE = mapOf(
            SERVICE_HEALTH_THERMOMETER to listOf(CHARACTERISTIC_TEMPERATURE_MEASUREMENT, CHARACTERISTIC_INTERMEDIATE_TEMPERATURE),
            SERVICE_BATTERY to listOf(CHARACTERISTIC_BATTERY_LEVEL),
        )

        enum class Descriptor(val uuid: UUID) {
            NOTIFICATION(uuid(0x2902)),
        }

        sealed class Operation {
            class Connect(val device: BluetoothDevice) : Operation()
            class Disconnect(val gatt: BluetoothGatt) : Operation()
            class Discover(val gatt: BluetoothGatt) : Operation()
            class Read(val gatt: BluetoothGatt, val characteristic: BluetoothGattCharacteristic) : Operation()
            class Notify(val gatt: BluetoothGatt, val characteristic: BluetoothGattCharacteristic) : Operation()
        }
    }

    internal val gattCallback = ThermometersBluetoothGattCallback(this)
    internal val connections = mutableListOf<BluetoothGatt>()
    internal val pendingDevices = mutableListOf<BluetoothDevice>()
    /** Thermometers found, by device address. */
    val devicesByUUID = mutableMapOf<String, Device>()
    var deviceAdd: ((Device) -> Unit)? = null
    private var deviceUpdate: ((Device) -> Unit)? = null
    private var readingUpdate: ((Device, Reading, Boolean) -> Unit)? = null
    /** Addresses seen in this scan, so an advertising device is connected to once. */
    private val scannedAddresses = mutableSetOf<String>()
    /** Queued operations by device address; the first one is the one running. */
    private val operations = mutableMapOf<String, ArrayDeque<Operation>>()

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val device = result.device
            if (!scannedAddresses.add(device.address)) return
            if (connections.size < MAX_CONNECTIONS) {
                addOperation(device, Operation.Connect(device))
            } else {
                pendingDevices.add(device)
            }
        }
    }

    private fun adapter() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    override fun startScanning(
        deviceAdd: (Device) -> Unit,
        deviceUpdate: (Device) -> Unit,
        readingUpdate: (Device, Reading, Boolean) -> Unit
    ) {
        this.deviceAdd = deviceAdd
        this.deviceUpdate = deviceUpdate
        this.readingUpdate = readingUpdate
        if (isBluetoothEnabled(context)) {
            adapter()?.bluetoothLeScanner?.startScan(scanCallback)
        }
    }

    @Synchronized
    override fun stopScanning() {
        if (isBluetoothEnabled(context)) {
            adapter()?.bluetoothLeScanner?.stopScan(scanCallback)
        }
        connections.forEach {
            it.disconnect()
            it.close()
        }
        connections.clear()
        pendingDevices.clear()
        operations.clear()
        scannedAddresses.clear()
        devicesByUUID.clear()
        deviceAdd = null
        deviceUpdate = null
        readingUpdate = null
    }

    /**
     * Queues an operation for the device and starts it when nothing else runs for that device.
     */
    @Synchronized
    fun addOperation(device: BluetoothDevice, operation: Operation) {
        val queue = operations.getOrPut(device.address) { ArrayDeque() }
        queue.addLast(operation)
        if (queue.size == 1) {
            start(device, operation)
        }
    }

    /**
     * Ends the device's running operation and starts its next one.
     */
    @Synchronized
    fun operationComplete(device: BluetoothDevice) {
        val queue = operations[device.address] ?: return
        queue.removeFirstOrNull()
        queue.firstOrNull()?.let { start(device, it) }
    }

    private fun start(device: BluetoothDevice, operation: Operation) {
        nextOperationLambda(operation, device)
        // A closed client gets no more callbacks, so nothing completes a Disconnect and what was
        // queued after it has no connection left to run on.
        if (operation is Operation.Disconnect) {
            operations.remove(device.address)
        }
    }

    /**
     * A read or a notification of a characteristic: battery level (percent) or a temperature in the
     * Health Thermometer format (flags byte, bit 0 set for Fahrenheit, then an IEEE-11073 float). A
     * Temperature Measurement is the finished reading, an Intermediate Temperature a running one.
     */
    fun characteristicUpdated(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        val device = devicesByUUID[gatt.device.address] ?: return
        when (characteristic.uuid) {
            CHARACTERISTIC_BATTERY_LEVEL -> {
                val level = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) ?: return
                device.battery = level / 100F
                CoroutineScope(Dispatchers.Main).launch {
                    deviceUpdate?.invoke(device)
                }
            }
            CHARACTERISTIC_TEMPERATURE_MEASUREMENT, CHARACTERISTIC_INTERMEDIATE_TEMPERATURE -> {
                val flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) ?: return
                val value = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, 1) ?: return
                val reading = Reading(
                    context = context,
                    value = value,
                    isError = false,
                    unit = if (flags and 1 == 0) TemperatureUnit.CELSIUS else TemperatureUnit.FAHRENHEIT,
                    date = Date()
                )
                val finished = characteristic.uuid == CHARACTERISTIC_TEMPERATURE_MEASUREMENT
                CoroutineScope(Dispatchers.Main).launch {
                    readingUpdate?.invoke(device, reading, finished)
                }
            }
        }
    }
}
