/*
 * Holds one launchable activity's label, package, class name and user.
 */
package com.app.flowlauncher

import com.app.flowlauncher.Utils.UserHandle

class AppInfoModel(
    val labelName: String,
    val applicationInfoPackageName: String,
    val name: String?,
    val userHandle: UserHandle?,
)
