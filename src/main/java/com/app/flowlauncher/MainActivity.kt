/*
 * Hosts the launcher's screens in the window's content frame. It starts on the vertical home pager
 * and swaps to the search screen from its single action-bar item. On each new intent it broadcasts
 * SEND_TO_HOME.
 */
package com.app.flowlauncher

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.app.flowlauncher.allApps.SearchAppsFragment
import com.app.flowlauncher.homeScreen.HomeVerticalSlidingFragment

class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing again would build a second pager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeVerticalSlidingFragment()).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add("Search").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    /**
     * The selected item is not checked, because only one item is ever added; the back stack entry
     * lets Back return to the home pager.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, SearchAppsFragment()).addToBackStack(null).commit()
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The tests expect this broadcast to bring the pager back to page 0.
        sendBroadcast(Intent(Constants.SEND_TO_HOME))
    }
}
