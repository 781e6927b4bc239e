package com.app.flowlauncher.digitalDetox

import java.util.Calendar

/** Whether digital detox is on, and its daily window in minutes of the day; a start after the end passes midnight. */
class DigitalDetoxState(val isOn: Boolean = false, val startMinute: Int = 0, val endMinute: Int = 0) {
    fun covers(minute: Int) = isOn &&
        if (startMinute <= endMinute) minute in startMinute until endMinute else minute >= startMinute || minute < endMinute

    fun coversNow() = Calendar.getInstance().let { covers(it[Calendar.HOUR_OF_DAY] * 60 + it[Calendar.MINUTE]) }
}
