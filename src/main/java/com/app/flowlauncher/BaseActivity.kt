/*
 * Shared base for the launcher's activities. In onCreate it sets up the Mixpanel client, reads the
 * detox schedule and the paused-app list from SharedPreferencesHelper, and asks RevenueCat for the
 * user's entitlements. Launch requests go through canLaunchApp, which blocks listed apps while the
 * schedule covers the current time. Otherwise it starts the app through openApp and then bumps
 * that package's open counter. Every onResume rechecks premium status and broadcasts that the app
 * list changed.
 */
package com.app.flowlauncher

import android.content.ComponentName
import android.content.Intent
import android.content.pm.LauncherApps
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.app.flowlauncher.Utils.UserHandle
import com.app.flowlauncher.digitalDetox.DigitalDetoxState
import com.app.flowlauncher.wallpaper.WallpaperHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import np.dcc.protect.EntryPoint

abstract class BaseActivity : AppCompatActivity() {
    private fun initializeMixPanel() { mixpanel = MixpanelAPI.getInstance(this, Constants.MIXPANEL_TOKEN, true) }
    lateinit var mixpanel: MixpanelAPI
    /**
     * Both detox fields are read only once, in onCreate, so preference changes made later take
     * effect only when the activity is created again.
     */
    private var detoxAppsList: List<AppInfoModel> = emptyList()

    private var detoxState = DigitalDetoxState()

    var wallpaperHelper: WallpaperHelper? = null

    var isPremiumUser: Boolean = false
    /**
     * The answer arrives in an asynchronous callback, so isPremiumUser keeps its old value (false
     * at first) until RevenueCat replies.
     */
    private fun checkIsPremiumUser() = Purchases.sharedInstance.getCustomerInfo { checkIsPremiumUserLambda0(this, it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeMixPanel()
        val prefs = SharedPreferencesHelper(this)
        detoxState = prefs.getDetoxState()
        detoxAppsList = prefs.getDetoxApps()
        checkIsPremiumUser()
    }
    private fun incrementAppOpenCounter(packageName: String?) = SharedPreferencesHelper(this).incrementAppOpenCounter(packageName)
    private fun isNowDetoxTime(): Boolean = detoxState.coversNow()
    /**
     * Starts the given component for the given profile, using the default UserHandle when none is
     * passed; a null packageName becomes the text "null" through toString.
     */
    fun openApp(
        packageName: String?,
        name: String?,
        userHandle: UserHandle?,
    ) {
        try {
            (getSystemService(LAUNCHER_APPS_SERVICE) as LauncherApps).startMainActivity(
                ComponentName(packageName.toString(), name ?: ""), userHandle?.realHandle ?: UserHandle().realHandle, null, null,
            )
        } catch (e: Exception) {
            // The failure is recorded, then the package's default launch intent is tried, which
            // ignores name and userHandle.
            FirebaseCrashlytics.getInstance().recordException(e)
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName.toString())
            if (launchIntent != null) startActivity(launchIntent)
            else Toast.makeText(this, "There is no app available", Toast.LENGTH_LONG).show()
        }
    }

    fun canLaunchApp(
        applicationInfoPackageName: String?,
        name: String?,
        userHandle: UserHandle?,
        labelName: String?,
    ) {
        // Apps are matched by package name only. For example, if the schedule covers now and the
        // list holds that package, only the toast is shown: nothing is launched and the counter is
        // not incremented.
        if (isNowDetoxTime() && detoxAppsList.any { it.applicationInfoPackageName == applicationInfoPackageName }) {
            Toast.makeText(this, "$labelName is paused for digital detox", Toast.LENGTH_SHORT).show()
        } else {
            openApp(applicationInfoPackageName, name, userHandle)
            // openApp catches its own exceptions, so the counter is incremented even when the
            // launch ended in the fallback or the toast.
            incrementAppOpenCounter(applicationInfoPackageName)
        }
    }

    /**
     * BaseFragment listens for this action and, in AppsDrawerFragment instances, refreshes its app
     * list.
     */
    fun fetchAllFiles() = sendBroadcast(Intent(Constants.APPS_LIST_UPDATED))
    fun getHiddenFilteredAllApps(): MutableList<AppInfoModel> = SharedPreferencesHelper(this).getHiddenFilteredAllApps()

    override fun onResume() {
        super.onResume()
        checkIsPremiumUser()
        fetchAllFiles()
    }

    override fun onDestroy() = super.onDestroy()

    companion object {
        init {
            // Native method bindings for this class
            EntryPoint.stub(20)
        }

        @JvmStatic
        private fun checkIsPremiumUserLambda0(activity: BaseActivity, customerInfo: CustomerInfo): Unit {
            // A user counts as premium when at least one entitlement is active; an empty
            // entitlement map gives false.
            activity.isPremiumUser = customerInfo.activeEntitlements.isNotEmpty()
        }
    }
}
