/*
 * Shows one RecyclerView of apps, chosen by the "home" argument: favourites or the full drawer.
 * The adapter is built lazily on first view creation, reading the list and the hide-icons setting.
 * Later reloads go through appsListUpdates, which re-reads preferences and the package manager.
 */
package com.app.flowlauncher.homeScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.flowlauncher.AppInfoDialogFragment
import com.app.flowlauncher.SharedPreferencesHelper
import com.app.flowlauncher.allApps.BaseFragment
import com.app.flowlauncher.allApps.SearchedAppsAdapter

/** The app drawer with every app that is not hidden; with "home", the home page with the favourite apps. */
class AppsDrawerFragment : BaseFragment() {
    /**
     * Lazy, because requireContext and requireArguments only work once the fragment is attached.
     */
    private val adapter by lazy {
        SearchedAppsAdapter(apps(), SharedPreferencesHelper(requireContext()).getHideAppIconsStatus(),
            { canLaunchApp(it.applicationInfoPackageName, it.name, it.userHandle, it.labelName) },
            { appName, packageName -> AppInfoDialogFragment.newInstance(appName, packageName, requireContext()).show() })
    }

    /**
     * Throws if no arguments were set; HomeVerticalSlidingFragment always sets them.
     */
    private fun apps() = if (requireArguments().getBoolean("home")) getFavoritesApps() else getHiddenFilteredAllApps()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    /**
     * Also clears any filter, since setOriginalAppsList resets the visible list.
     */
    fun appsListUpdates() = adapter.setOriginalAppsList(apps())

    /**
     * The changed package is ignored; the whole list is rebuilt.
     */
    override fun updateShared(changedPackageName: String?) = appsListUpdates()
}
