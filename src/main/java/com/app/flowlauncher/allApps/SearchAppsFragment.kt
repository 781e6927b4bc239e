/*
 * Search screen: a focused search bar with the keyboard shown, above a list of apps from
 * getHiddenFilteredAllApps that SearchedAppsAdapter filters as the user types. The adapter is
 * built in onViewCreated and gets a freshly read app list on every onResume. A tap launches the
 * app through LauncherApps, falling back to the package's launch intent, and a long press opens
 * AppInfoDialogFragment. The views are reached through _binding, which is valid only between
 * onCreateView and onDestroyView.
 */
package com.app.flowlauncher.allApps

import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.app.flowlauncher.AppInfoDialogFragment
import com.app.flowlauncher.Constants
import com.app.flowlauncher.SharedPreferencesHelper
import com.app.flowlauncher.Utils.UserHandle
import com.app.flowlauncher.databinding.SearchAppsLayoutBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

class SearchAppsFragment : BaseFragment() {
    /**
     * onResume uses this, which relies on onViewCreated having built it first in the fragment
     * lifecycle.
     */
    private lateinit var adapter: SearchedAppsAdapter

    private var mUsageStatsManager: UsageStatsManager? = null

    private var excludePackages: ArrayList<String> = arrayListOf()

    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)
    private var _binding: SearchAppsLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = SearchAppsLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to stop it from referencing
        // a destroyed view.
        _binding = null
    }

    private fun hideKeyboard() {
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onPause() {
        super.onPause()
        if (activity != null) {
            hideKeyboard()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on each resume makes apps hidden or unhidden in the meantime show up in the
        // search list.
        adapter.setOriginalAppsList(getHiddenFilteredAllApps())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Get Usage Stats
        mUsageStatsManager =
            context?.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

        excludePackages.add(Constants.findLauncher(context))

        binding.searchBarLayout.searchBar.requestFocus()
        binding.searchBarLayout.searchBar.isCursorVisible = true
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(binding.searchBarLayout.searchBar, InputMethodManager.SHOW_IMPLICIT)

        // AllApps Adapter
        adapter = SearchedAppsAdapter(
            getHiddenFilteredAllApps(),
            SharedPreferencesHelper(requireContext()).getHideAppIconsStatus(),
            onItemClick = { selectedApp ->
                try {
                    val launcherApps =
                        requireContext().getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                    val componentName = ComponentName(
                        selectedApp.applicationInfoPackageName.toString(),
                        selectedApp.name ?: ""
                    )
                    // A result without a userHandle is launched in the default profile from
                    // UserHandle().
                    launcherApps.startMainActivity(
                        componentName, selectedApp.userHandle?.realHandle
                            ?: UserHandle().realHandle,
                        null, null
                    )
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val packageManager = activity?.packageManager
                    // The fallback opens the package's default launch activity, and a toast is
                    // shown when the package has none.
                    val launchIntent = packageManager?.getLaunchIntentForPackage(selectedApp.applicationInfoPackageName.toString())

                    if (launchIntent != null) {
                        startActivity(launchIntent)
                    } else {
                        Toast.makeText(context, "There is no app available", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            },
            onAppLongPressListener = { appName, packageName ->
                hideKeyboard()
                context?.let { AppInfoDialogFragment.newInstance(appName, packageName, it).show() }
            }
        )

        // Set the adapter on the RecyclerView
        binding.allAppsScreenRecycler.adapter = adapter

        binding.searchBarLayout.closeIcon.setOnClickListener {
            // Setting empty text fires onTextChanged, which hides the list and the close icon,
            // shows the animation again and resets the filter.
            binding.searchBarLayout.searchBar.setText("")
        }

        binding.searchBarLayout.searchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The raw text decides this part, so the list shows as soon as anything is typed,
                // even spaces.
                if (!s.isNullOrEmpty()) {
                    binding.allAppsScreenRecycler.visibility = View.VISIBLE
                    binding.searchAnimation.visibility = View.GONE
                } else {
                    binding.allAppsScreenRecycler.visibility = View.GONE
                    binding.searchAnimation.visibility = View.VISIBLE
                }

                // Filter the app list based on the entered text
                val searchText = s.toString().lowercase().trim()

                if (searchText.isBlank() || searchText.length == 0) {
                    binding.searchBarLayout.yellowOutline.visibility = View.GONE
                    binding.searchBarLayout.closeIcon.visibility = View.GONE
                } else {
                    binding.searchBarLayout.yellowOutline.visibility = View.VISIBLE
                    binding.searchBarLayout.closeIcon.visibility = View.VISIBLE
                }

                // The adapter's filter receives the raw text, not the trimmed and lowercased
                // searchText, so matching rules live in SearchedAppsAdapter.
                adapter.filter.filter(s)
            }
        })
    }

    /**
     * Package broadcasts from BaseFragment cause no change here; the list is re-read on the next
     * onResume instead.
     */
    override fun updateShared(changedPackageName: String?) {

    }
}
