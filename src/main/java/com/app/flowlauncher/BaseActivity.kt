package com.app.flowlauncher

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.flowlauncher.Utils.UserHandle
import com.app.flowlauncher.digitalDetox.DigitalDetoxState
import com.app.flowlauncher.wallpaper.WallpaperHelper
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.CustomerInfo
import np.dcc.protect.EntryPoint

abstract class BaseActivity : AppCompatActivity() {
    private external fun initializeMixPanel()
    /**
     * Reading it before it has been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mixpanel: MixpanelAPI
    private var detoxAppsList: List<AppInfoModel> = emptyList()

    private var detoxState = DigitalDetoxState()

    var wallpaperHelper: WallpaperHelper? = null

    /**
     * Starts false, so anything that reads it before a premium check sets it treats the user as
     * non-premium.
     */
    var isPremiumUser: Boolean = false
    private external fun checkIsPremiumUser()

    override external fun onCreate(savedInstanceState: Bundle?)
    private external fun incrementAppOpenCounter(packageName: String?)
    private external fun isNowDetoxTime(): Boolean
    external fun openApp(
        packageName: String?,
        name: String?,
        userHandle: UserHandle?,
    )

    external fun canLaunchApp(
        applicationInfoPackageName: String?,
        name: String?,
        userHandle: UserHandle?,
        labelName: String?,
    )

    external fun fetchAllFiles()
    external fun getHiddenFilteredAllApps(): MutableList<AppInfoModel>

    override external fun onResume()

    override external fun onDestroy()

    companion object {
        init {
            // Native method bindings for this class
            EntryPoint.stub(20)
        }

        // Static, so the activity is passed explicitly together with the CustomerInfo it receives.
        @JvmStatic
        private external fun checkIsPremiumUserLambda0(activity: BaseActivity, customerInfo: CustomerInfo): Unit
    }
}
