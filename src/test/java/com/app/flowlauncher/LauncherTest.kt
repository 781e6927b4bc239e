/*
 * Drives the launcher end to end under Robolectric. Each test may first write the same preferences
 * file the app reads. The lazy controller then installs two fake launchable packages and starts
 * MainActivity. Helpers read visible text, tap rows and pump the main looper. Because the activity
 * is built only on first use, preference writes placed before any access to activity or texts()
 * are seen at startup.
 */
package com.app.flowlauncher

import android.content.*
import android.content.pm.*
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.*
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.app.flowlauncher.digitalDetox.DigitalDetoxState
import com.app.flowlauncher.habitTracker.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class LauncherTest {
    private val context = RuntimeEnvironment.getApplication()
    // Same name and private mode as SharedPreferencesHelper, so writes here reach the app.
    private val prefs = context.getSharedPreferences("flow_launcher", 0)
    private val pm = shadowOf(context.packageManager)
    // Packages are installed before the activity starts so the first query lists them. The
    // launcher's own package, which also appears as "Flow Launcher", gets an icon so its row can
    // bind.
    private val controller by lazy {
        install("com.b", "beta")
        install("com.a", "Alpha")
        pm.setApplicationIcon(context.packageName, ColorDrawable())
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }
    private val activity get() = controller.get()
    private val content get() = activity.requireViewById<ViewGroup>(android.R.id.content)

    private fun install(pkg: String, label: String) {
        val main = ComponentName(pkg, "Main")
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label } })
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        pm.setApplicationIcon(pkg, ColorDrawable())
    }

    // The sleeps let the filter's worker thread finish before the looper delivers its results.
    private fun idle() = repeat(5) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

    // Collects visible TextViews depth-first in child order, pruning hidden subtrees, so rows on
    // the off-screen page are not counted.
    private fun shown(v: View): List<TextView> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> listOfNotNull(v as? TextView)
    }

    private fun texts(root: View = content) = shown(root).map { it.text.toString() }

    // single fails if no row or more than one row has the text.
    private fun tap(text: String, long: Boolean = false, root: View = activity.window.decorView) = shown(root).single { it.text.toString() == text }
        .run { if (long) performLongClick() else performClick() }.also { idle() }

    // The home pager is the only child of the content frame.
    private val pager get() = content.getChildAt(0) as ViewPager2

    private fun openDrawer() {
        pager.currentItem = 1
        idle()
    }

    private fun opens(pkg: String) = prefs.getInt("open_count_$pkg", 0)

    @Test
    fun startShowsFavouritesWithAnalyticsAndNoPremium() {
        prefs.edit().putStringSet("favorite_apps", setOf("com.b")).commit()
        println("Home page shows ${texts()}")
        // Only the favourite package is listed, though "Alpha" is installed too.
        assertEquals(listOf("beta"), texts())
        assertNotNull(activity.mixpanel)
        assertFalse(activity.isPremiumUser)
    }

    @Test
    fun drawerLeavesHiddenAppsOutAndLaunchesATappedOne() {
        prefs.edit().putStringSet("hidden_apps", setOf("com.a")).commit()
        openDrawer()
        // Sorted ignoring case: "beta" comes before "flow launcher", and the hidden "Alpha" is
        // gone.
        assertEquals(listOf("beta", "Flow Launcher"), texts())
        // Icons show because hide_app_icons was never set.
        assertNotNull(shown(content)[0].compoundDrawables[0])
        tap("beta")
        assertEquals(1, opens("com.b"))
    }

    @Test
    fun appInfoDialogOpensTheSystemDetailsPage() {
        openDrawer()
        tap("Alpha", long = true)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(listOf("Alpha", "com.a", "App info"), texts(dialog))
        tap("App info", root = dialog)
        // Robolectric records started intents instead of launching them.
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals(Uri.parse("package:com.a"), details.data)
    }

    @Test
    fun searchFiltersByNameIgnoringCaseAndTheCloseIconClears() {
        prefs.edit().putBoolean("hide_app_icons", true).commit()
        // "Search" is the action-bar item, found under the decor view.
        tap("Search")
        val empty = listOf("", "Type an app's name")
        assertEquals(empty, texts())
        // "aL" keeps "Alpha" and drops "beta" and "Flow Launcher", since matching ignores case.
        shown(content)[0].text = "aL"
        idle()
        assertEquals(listOf("aL", "Alpha"), texts())
        assertTrue(content.requireViewById<View>(R.id.yellowOutline).isShown)
        // The icon is null because hide_app_icons is true.
        assertNull(shown(content)[1].compoundDrawables[0])
        tap("Alpha", long = true)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // After this the screen must look as it did before typing.
        content.requireViewById<View>(R.id.closeIcon).performClick()
        idle()
        assertEquals(empty, texts())
    }

    @Test
    fun detoxBlocksOnlyTheListedAppsInsideTheWindow() {
        // Window 0 to 1440 with start at most end: every minute from 0 to 1439 is inside, so the
        // test passes at any hour.
        prefs.edit().putBoolean("detox_on", true).putInt("detox_end", 24 * 60).putStringSet("detox_apps", setOf("com.a")).commit()
        openDrawer()
        tap("Alpha")
        assertEquals("Alpha is paused for digital detox", ShadowToast.getTextOfLatestToast())
        // A blocked launch must not be counted.
        assertEquals(0, opens("com.a"))
        tap("beta")
        assertEquals(1, opens("com.b"))
        // Start 1320 is after end 360, so the wrapping branch applies: 1380 is at least 1320 and
        // 60 is below 360, while 720 meets neither.
        val night = DigitalDetoxState(true, 22 * 60, 6 * 60)
        assertTrue(night.covers(23 * 60) && night.covers(60) && DigitalDetoxState(true, 60, 120).covers(90))
        // 150 falls outside 60 to 120, and a default state is off.
        assertFalse(night.covers(12 * 60) || DigitalDetoxState(true, 60, 120).covers(150) || DigitalDetoxState().covers(0))
    }

    @Test
    fun broadcastsReloadTheDrawerAndSendHome() {
        openDrawer()
        install("com.c", "Gamma")
        // The drawer must reload when told a package was added.
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.c")))
        idle()
        assertTrue("Gamma" in texts())
        install("com.d", "Delta")
        activity.fetchAllFiles()
        idle()
        assertTrue("Delta" in texts())
        // Goes through onNewIntent and its SEND_TO_HOME broadcast.
        controller.newIntent(Intent(Intent.ACTION_MAIN))
        idle()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun habitViewModelFactoryBuildsANewViewModelOnEveryGet() {
        var repositories = 0
        // The repository provider counts its calls, proving each get builds a fresh repository.
        val factory = HabitViewModel_Factory.create({ context }, { repositories++; HabitRepository() })
        assertNotSame(factory.get(), factory.get())
        assertEquals(2, repositories)
        assertSame(context, factory.get().getApplication())
    }
}
