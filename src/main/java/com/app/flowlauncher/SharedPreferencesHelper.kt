/*
 * Reads launcher settings and app lists from one private preferences file. Favourite and detox
 * lists are built by filtering the hidden-filtered list of all launchable apps, so those lists
 * come out sorted by label and always leave hidden packages out. Open counts are stored per
 * package.
 */
package com.app.flowlauncher

import android.content.Context
import android.content.Intent
import com.app.flowlauncher.Utils.UserHandle
import com.app.flowlauncher.digitalDetox.DigitalDetoxState

class SharedPreferencesHelper(private val context: Context) {
    private val prefs = context.getSharedPreferences("flow_launcher", Context.MODE_PRIVATE)

    /**
     * A missing key reads as an empty set, so callers never handle null.
     */
    private fun packages(key: String) = prefs.getStringSet(key, null).orEmpty()

    fun getHideAppIconsStatus() = prefs.getBoolean("hide_app_icons", false)

    /**
     * With nothing stored, detox is off and the window is 0 to 0.
     */
    fun getDetoxState() =
        DigitalDetoxState(prefs.getBoolean("detox_on", false), prefs.getInt("detox_start", 0), prefs.getInt("detox_end", 0))

    /**
     * The result follows the label order of the full list, not the stored set; a stored package
     * that is hidden or no longer installed is dropped.
     */
    private fun appsIn(key: String) = packages(key).let { set -> getHiddenFilteredAllApps().filter { it.applicationInfoPackageName in set } }

    fun getDetoxApps() = appsIn("detox_apps")

    fun getFavoritesApps() = appsIn("favorite_apps").toMutableList()

    /** Every launchable activity but those of hidden packages, sorted by label ignoring case. */
    fun getHiddenFilteredAllApps(): MutableList<AppInfoModel> {
        val pm = context.packageManager
        val hidden = packages("hidden_apps")
        // Each entry carries a handle for the current process's user.
        return pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
            .map { AppInfoModel(it.loadLabel(pm).toString(), it.activityInfo.packageName, it.activityInfo.name, UserHandle()) }
            .filterNot { it.applicationInfoPackageName in hidden }
            .sortedBy { it.labelName.lowercase() }.toMutableList()
    }

    /**
     * Read-modify-write of one key; a null package is interpolated into the key as "null".
     */
    fun incrementAppOpenCounter(packageName: String?) =
        prefs.edit().putInt("open_count_$packageName", prefs.getInt("open_count_$packageName", 0) + 1).apply()
}
