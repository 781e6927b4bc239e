/*
 * Holds app-wide broadcast action names and the analytics token, plus a lookup of which package
 * currently answers the home intent.
 */
package com.app.flowlauncher

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object Constants {
    /** A placeholder for the project's own Mixpanel token. */
    const val MIXPANEL_TOKEN = "flow-launcher"
    const val APPS_LIST_UPDATED = "com.app.flowlauncher.APPS_LIST_UPDATED"
    const val SEND_TO_HOME = "com.app.flowlauncher.SEND_TO_HOME"

    /**
     * Asks the package manager for the default home activity; a null context or no match falls
     * through to the elvis default.
     */
    fun findLauncher(context: Context?): String = context?.packageManager?.resolveActivity(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY,
    )?.activityInfo?.packageName ?: ""
}
