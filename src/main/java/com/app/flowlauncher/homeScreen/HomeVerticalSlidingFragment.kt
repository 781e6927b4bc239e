/*
 * Builds the home screen as a two-page vertical ViewPager2. Each page is an AppsDrawerFragment,
 * and the "home" flag is set only for page 0. redirectToHome scrolls back to that page.
 */
package com.app.flowlauncher.homeScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.app.flowlauncher.allApps.BaseFragment

/** A vertical pager: page 0 the home page with the favourite apps, page 1 the app drawer. */
class HomeVerticalSlidingFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ViewPager2(inflater.context).also {
            it.orientation = ViewPager2.ORIENTATION_VERTICAL
            // Passing this fragment ties the pages to its child fragment manager and lifecycle.
            it.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount() = 2

                override fun createFragment(position: Int) =
                    AppsDrawerFragment().apply { arguments = Bundle().apply { putBoolean("home", position == 0) } }
            }
        }

    /**
     * Before the view exists or after it is destroyed, view is null and this does nothing.
     */
    fun redirectToHome() = (view as ViewPager2?)?.setCurrentItem(0)

    /**
     * Nothing to reload here; each page reloads itself.
     */
    override fun updateShared(changedPackageName: String?) {}
}
