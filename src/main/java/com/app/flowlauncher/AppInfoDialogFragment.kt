package com.app.flowlauncher

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

object AppInfoDialogFragment {
    /** A dialog with the app's name and package, whose "App info" button opens the system's page for it. */
    fun newInstance(appName: String, packageName: String, context: Context): AlertDialog =
        AlertDialog.Builder(context).setTitle(appName).setMessage(packageName).setPositiveButton("App info") { _, _ ->
            context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        }.create()
}
