/*
 * Backs both the drawer and the search list with plain TextView rows. The full list lives in
 * originalApps, and the filter narrows it into apps, which is what the rows show.
 * setOriginalAppsList swaps both and so drops any active filter. A tap calls onItemClick and a
 * long press calls onAppLongPressListener with label and package.
 */
package com.app.flowlauncher.allApps

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.flowlauncher.AppInfoModel

/** Lists apps with their icons unless hideIcons; the filter keeps those whose label holds the text, ignoring case. */
class SearchedAppsAdapter(
    private var originalApps: List<AppInfoModel>,
    private val hideIcons: Boolean,
    private val onItemClick: (AppInfoModel) -> Unit,
    private val onAppLongPressListener: (String, String) -> Unit,
) : RecyclerView.Adapter<SearchedAppsAdapter.Holder>(), Filterable {
    /**
     * Starts unfiltered; publishResults replaces it with a subset of originalApps.
     */
    private var apps = originalApps

    class Holder(val row: TextView) : RecyclerView.ViewHolder(row)

    override fun getItemCount() = apps.size

    /**
     * Rows are built in code, with no layout inflation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { textSize = 20f; setPadding(40, 30, 40, 30); compoundDrawablePadding = 30 })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        holder.row.text = app.labelName
        val icon = if (hideIcons) null else holder.row.context.packageManager.getApplicationIcon(app.applicationInfoPackageName)
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have empty bounds and not be drawn.
        icon?.setBounds(0, 0, 96, 96)
        holder.row.setCompoundDrawables(icon, null, null, null)
        holder.row.setOnClickListener { onItemClick(app) }
        // Returning true consumes the long press so the click listener does not also fire.
        holder.row.setOnLongClickListener { onAppLongPressListener(app.labelName, app.applicationInfoPackageName); true }
    }

    /**
     * Resets the visible list to the whole new list, even if search text is still typed.
     */
    fun setOriginalAppsList(list: List<AppInfoModel>) {
        originalApps = list
        apps = list
        notifyDataSetChanged()
    }

    override fun getFilter() = appsFilter

    /** One filter for the adapter, so a newer text cancels a pending older one instead of racing it. */
    private val appsFilter = object : Filter() {
        // This runs off the main thread. A null constraint becomes "", which every label contains;
        // "aL" matches "Alpha" but not "beta".
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { values = originalApps.filter { it.labelName.contains(constraint ?: "", true) } }

        // This runs on the main thread, so swapping apps here does not race with binding.
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            apps = results.values as List<AppInfoModel>
            notifyDataSetChanged()
        }
    }
}
