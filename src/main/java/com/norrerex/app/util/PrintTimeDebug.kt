/*
 * Measures elapsed wall-clock time from construction through named checkpoints. Each timeSplit
 * logs a line with Timber and keeps it, and send reports all kept lines together as one analytics
 * event.
 */
package com.norrerex.app.util

import com.norrerex.app.analytics.NorreRexAnalytics
import timber.log.Timber

class PrintTimeDebug {

    private val startTime: Long = System.currentTimeMillis()
    //Capture last time recorded in time split
    var lastTime : Long? = null
    private var messages: MutableList<String> = mutableListOf()
    private var printTimeDebugName: String? = null

    constructor()

    constructor(printTimeDebugName: String) {
        this.printTimeDebugName = printTimeDebugName
    }

    /**
     * The first split reports only the total since construction; later splits also report the gap
     * since the previous one. Example: built at 1000 ms, splits at 1300 and 1450 give total 300,
     * then elapsed 150 total 450.
     */
    fun timeSplit(name: String) {
      val timeSplit = System.currentTimeMillis()
      try {
         if( lastTime == null ) {
             val message = "\u23F1 $name Elapsed total: ${timeSplit - startTime}"
             messages.add(message)
             Timber.d(message)
         } else {
             if( lastTime!=null) {
                 val message = "\u23F1 $name Elapsed ${(timeSplit - lastTime!!)} total: ${timeSplit - startTime}"
                 messages.add(message)
                 Timber.d(message)
             }

         }
        }catch (ex:IndexOutOfBoundsException) {
            ex.printStackTrace()
        }
        //Update the last time the method has been called
        lastTime = timeSplit
    }

    /** Send time manager collected.*/
    fun send() {

        val map = mutableMapOf<String, Any>()
        printTimeDebugName?.let{ map["event_name"] = it }
        // messages is never cleared, so calling send again resends the earlier lines as well.
        map["timelapse_message"] = messages.toString()
        NorreRexAnalytics.newEvent("print_time_debug")
            .with(map)
            .sendLog()
        Timber.d("${javaClass.name} ${getPrintTimeDebugNameForAnalytics()} Analytics sent")
    }

    private fun getPrintTimeDebugNameForAnalytics(): String {
        return printTimeDebugName?.let{"for $it"} ?: ""
    }


}
