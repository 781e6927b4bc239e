package com.app.flowlauncher.allApps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.app.flowlauncher.AppInfoModel
import com.app.flowlauncher.Utils.UserHandle
import com.app.flowlauncher.digitalDetox.DigitalDetoxState
import com.app.flowlauncher.homeScreen.AppsDrawerFragment
import com.app.flowlauncher.homeScreen.HomeVerticalSlidingFragment
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.CustomerInfo
import np.dcc.protect.EntryPoint

abstract class BaseFragment : Fragment() {
    /**
     * Reading it before it has been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mixpanel: MixpanelAPI
    private var detoxAppsList: List<AppInfoModel> = emptyList()
    private var detoxState = DigitalDetoxState()
    var isPremiumUser: Boolean = false
    /**
     * Receives the "package_name" extra of an added/removed broadcast, which is null when the
     * intent has no such extra, so implementations must accept null.
     */
    abstract fun updateShared(changedPackageName: String?)
    private external fun initializeMixPanel()
    private external fun checkIsPremiumUser()
    override external fun onAttach(context: Context)
    override external fun onCreate(savedInstanceState: Bundle?)
    override external fun onResume()
    private external fun incrementAppOpenCounter(packageName: String?)
    private external fun isNowDetoxTime(): Boolean
    private external fun openApp(
        packageName: String?,
        name: String?,
        userHandle: UserHandle?,
    )

    external fun getHiddenFilteredAllApps(): List<AppInfoModel>

    external fun canLaunchApp(
        applicationInfoPackageName: String?,
        name: String?,
        userHandle: UserHandle?,
        labelName: String?,
    )

    external fun getFavoritesApps(): MutableList<AppInfoModel>
    override external fun onDestroy()
    /**
     * Reacts for every subclass and leaves each fragment to decide, through updateShared, what the
     * changed package means to it.
     */
    private val appAddedRemovedListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val changedPackageName = intent.getStringExtra("package_name")
            updateShared(changedPackageName)
        }
    }

    /**
     * Only an AppsDrawerFragment refreshes on this broadcast; any other subclass that receives it
     * does nothing.
     */
    private val appsListUpdatedListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (this@BaseFragment is AppsDrawerFragment) {
                this@BaseFragment.appsListUpdates()
            }
        }
    }

    /**
     * Only a HomeVerticalSlidingFragment goes back to home; other subclasses ignore this
     * broadcast.
     */
    private val sendToHomeBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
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
        private external fun checkIsPremiumUserLambda0(fragment: BaseFragment, customerInfo: CustomerInfo): Unit
    }
}
