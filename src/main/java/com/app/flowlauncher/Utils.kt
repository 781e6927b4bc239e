/*
 * Wraps the current process's Android user handle by default.
 */
package com.app.flowlauncher

import android.os.Process

object Utils {
    class UserHandle(val realHandle: android.os.UserHandle = Process.myUserHandle())
}
