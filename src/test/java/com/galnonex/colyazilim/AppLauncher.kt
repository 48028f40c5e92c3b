/*
 * Walks the app through its first-run path as one Robolectric test. The path is home, then
 * department choice, then lesson choice, then home again. Each screen is built from the intent the
 * previous screen started, so extras carry over as they would on a device. awaitUntil idles the
 * main looper until the ApiServer's answers have filled the screen. Only after that does show()
 * lay the window out, draw it to a PNG and print the visible toolbar texts and list rows.
 */
package com.galnonex.colyazilim

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.TestSupport.awaitUntil
import com.galnonex.colyazilim.pages.EditLessonsActivity
import com.galnonex.colyazilim.pages.SelectFacultyActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way its host runs it, against the stand-in server, and follows the screens it
 * opens: prints each screen's toolbar texts and rows and saves a PNG of it under target/screens/.
 * Not part of the default test run; README.md gives the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        // The server must be running before the first activity is built, because that activity's
        // first request is sent during setup.
        TestSupport.startServer()
        // The lesson choice sends the device ID to the server, so it gets a fixed value here.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The "privacy" key appears once the settings answer has been stored, which is the sign
        // that the home screen is ready to draw.
        awaitUntil("app settings") { TestSupport.prefs().contains("privacy") }
        show(main.get(), "1-main")

        // Fresh preferences hold no department, so the home screen has started the department
        // choice, and that intent is popped and built here.
        val select = Robolectric.buildActivity(SelectFacultyActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        // The list gets its adapter only after the departments arrive, so the screenshot waits for
        // it.
        awaitUntil("departments") { select.findViewById<RecyclerView>(R.id.lisRview).adapter != null }
        show(select, "2-select-faculty")
        TestSupport.row(select.findViewById(R.id.lisRview), "İşletme").findViewById<View>(R.id.itemCardView).performClick()

        val edit = Robolectric.buildActivity(EditLessonsActivity::class.java, shadowOf(select).nextStartedActivity).setup().get()
        val lessons = edit.findViewById<RecyclerView>(R.id.rcView)
        awaitUntil("lessons") { lessons.adapter != null }
        show(edit, "3-edit-lessons")
        for (title in listOf("Genel İşletme", "İktisada Giriş", "Finansal Yönetim")) {
            TestSupport.row(lessons, title).findViewById<CheckBox>(R.id.itemCheck).performClick()
        }
        // Runs the toolbar's ok action, which stores the checked lessons and finishes the screen.
        edit.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.ok, 0)

        // Pausing and resuming the home activity brings it back to the front after the lesson
        // choice, and the test then waits for the home list to get its adapter.
        main.pause().resume()
        awaitUntil("home lessons") { main.get().findViewById<RecyclerView>(R.id.rcView).adapter != null }
        show(main.get(), "4-home")
    }

    /**
     * Measures and lays out the decor view at exactly 720×1280, so the drawing and the printed
     * rows come from one known size.
     */
    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory, and mkdirs creates target/screens on the first call.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality argument changes nothing.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("== ${activity.javaClass.simpleName} ($file)")
        println("toolbar: " + texts(activity.findViewById(R.id.toolbar)).joinToString(" | "))
        // TestSupport.rows lays each list out again at 1080×20000 so that every row is bound. This
        // happens after drawing, so it does not affect the PNG.
        lists(root).forEach { list -> TestSupport.rows(list).forEach { println("  $it") } }
    }

    /**
     * Collects texts depth-first in child order and skips whole subtrees that are not VISIBLE, as
     * well as empty texts. For example, a toolbar with a title and an empty subtitle yields just
     * the title.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Stops at the first RecyclerView on each branch, so a list nested inside another list is not
     * reported separately.
     */
    private fun lists(view: View): List<RecyclerView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is RecyclerView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }
}
