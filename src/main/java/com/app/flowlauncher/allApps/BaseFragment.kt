/*
 * Fragment counterpart of BaseActivity, with the same detox gate and premium check. Launching is
 * handed to the host activity's openApp, so the host must be a BaseActivity. onCreate also
 * registers three receivers, for package added or removed, for the app-list update and for
 * send-to-home, and onDestroy unregisters them. The list-update receiver acts only in an
 * AppsDrawerFragment and the send-to-home receiver only in a HomeVerticalSlidingFragment. Package
 * changes go to each subclass's updateShared.
 */
package com.app.flowlauncher.allApps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.app.flowlauncher.AppInfoModel
import com.app.flowlauncher.BaseActivity
import com.app.flowlauncher.Constants
import com.app.flowlauncher.SharedPreferencesHelper
import com.app.flowlauncher.Utils.UserHandle
import com.app.flowlauncher.digitalDetox.DigitalDetoxState
import com.app.flowlauncher.homeScreen.AppsDrawerFragment
import com.app.flowlauncher.homeScreen.HomeVerticalSlidingFragment
import android.widget.Toast
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import np.dcc.protect.EntryPoint

abstract class BaseFragment : Fragment() {
    lateinit var mixpanel: MixpanelAPI
    private var detoxAppsList: List<AppInfoModel> = emptyList()
    private var detoxState = DigitalDetoxState()
    var isPremiumUser: Boolean = false
    /**
     * Called from the package receiver with the "package_name" string extra, which is null when
     * the intent lacks it.
     */
    abstract fun updateShared(changedPackageName: String?)
    private fun initializeMixPanel() { mixpanel = MixpanelAPI.getInstance(requireContext(), Constants.MIXPANEL_TOKEN, true) }
    private fun checkIsPremiumUser() = Purchases.sharedInstance.getCustomerInfo { checkIsPremiumUserLambda0(this, it) }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach, so mixpanel is usable from onCreate onward; reading it before attach
        // throws UninitializedPropertyAccessException.
        initializeMixPanel()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = SharedPreferencesHelper(requireContext())
        detoxState = prefs.getDetoxState()
        detoxAppsList = prefs.getDetoxApps()
        checkIsPremiumUser()
        // The "package" data scheme is required because package broadcasts carry a package URI,
        // and a filter without a scheme would not match them.
        val packages = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addAction(Intent.ACTION_PACKAGE_REMOVED); addDataScheme("package") }
        // The receiver properties are declared further down, but property initializers run when
        // the object is constructed, so they are already set when onCreate runs.
        mapOf(appAddedRemovedListener to packages, appsListUpdatedListener to IntentFilter(Constants.APPS_LIST_UPDATED),
            sendToHomeBroadcast to IntentFilter(Constants.SEND_TO_HOME))
            .forEach { (receiver, filter) -> requireContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED) }
    }
    override fun onResume() {
        super.onResume()
        checkIsPremiumUser()
    }
    private fun incrementAppOpenCounter(packageName: String?) = SharedPreferencesHelper(requireContext()).incrementAppOpenCounter(packageName)
    private fun isNowDetoxTime(): Boolean = detoxState.coversNow()
    private fun openApp(
        packageName: String?,
        name: String?,
        userHandle: UserHandle?,
    ) = (requireActivity() as BaseActivity).openApp(packageName, name, userHandle)

    fun getHiddenFilteredAllApps(): List<AppInfoModel> = SharedPreferencesHelper(requireContext()).getHiddenFilteredAllApps()

    fun canLaunchApp(
        applicationInfoPackageName: String?,
        name: String?,
        userHandle: UserHandle?,
        labelName: String?,
    ) {
        // This is the same rule as BaseActivity.canLaunchApp, applied to the fragment's own copy
        // of the detox data loaded in its onCreate.
        if (isNowDetoxTime() && detoxAppsList.any { it.applicationInfoPackageName == applicationInfoPackageName }) {
            Toast.makeText(requireContext(), "$labelName is paused for digital detox", Toast.LENGTH_SHORT).show()
        } else {
            openApp(applicationInfoPackageName, name, userHandle)
            incrementAppOpenCounter(applicationInfoPackageName)
        }
    }

    fun getFavoritesApps(): MutableList<AppInfoModel> = SharedPreferencesHelper(requireContext()).getFavoritesApps()
    override fun onDestroy() {
        // The same three receiver instances registered in onCreate are unregistered here, which is
        // why they are held as properties and not created inline.
        listOf(appAddedRemovedListener, appsListUpdatedListener, sendToHomeBroadcast).forEach(requireContext()::unregisterReceiver)
        super.onDestroy()
    }
    private val appAddedRemovedListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val changedPackageName = intent.getStringExtra("package_name")
            updateShared(changedPackageName)
        }
    }

    private val appsListUpdatedListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The type check smart-casts the outer fragment, so appsListUpdates is reachable only
            // in an AppsDrawerFragment; other subclasses ignore the broadcast.
            if (this@BaseFragment is AppsDrawerFragment) {
                this@BaseFragment.appsListUpdates()
            }
        }
    }

    private val sendToHomeBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Likewise only a HomeVerticalSlidingFragment reacts to SEND_TO_HOME, by calling
            // redirectToHome.
            if (this@BaseFragment is HomeVerticalSlidingFragment) {
                this@BaseFragment.redirectToHome()
            }
        }
    }

    companion object {
        init {
            // Native method bindings for this class
            EntryPoint.stub(21)
        }

        @JvmStatic
        private fun checkIsPremiumUserLambda0(fragment: BaseFragment, customerInfo: CustomerInfo): Unit {
            // Premium means a non-empty set of active entitlements, as in BaseActivity.
            fragment.isPremiumUser = customerInfo.activeEntitlements.isNotEmpty()
        }
    }
}
