/*
 * Finds each view of the search screen by id right after inflation, so a missing id fails at once
 * instead of on later use.
 */
package com.app.flowlauncher.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.app.flowlauncher.R

/** What view binding generates for res/layout/search_apps_layout.xml, written by hand: no Android Gradle plugin runs here. */
class SearchAppsLayoutBinding private constructor(val root: View) {
    /**
     * Looks up the search bar's own children inside its nested container.
     */
    class SearchBarLayout(root: View) {
        val searchBar: EditText = root.requireViewById(R.id.searchBar)
        val closeIcon: View = root.requireViewById(R.id.closeIcon)
        val yellowOutline: View = root.requireViewById(R.id.yellowOutline)
    }

    val searchBarLayout = SearchBarLayout(root.requireViewById(R.id.searchBarLayout))
    val searchAnimation: View = root.requireViewById(R.id.searchAnimation)
    val allAppsScreenRecycler: RecyclerView = root.requireViewById(R.id.allAppsScreenRecycler)

    companion object {
        // Inflating with a null parent means any layout params on the root tag are not applied.
        fun inflate(inflater: LayoutInflater) = SearchAppsLayoutBinding(inflater.inflate(R.layout.search_apps_layout, null))
    }
}
