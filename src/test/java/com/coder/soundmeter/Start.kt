package com.coder.soundmeter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import com.afollestad.materialdialogs.R as DialogR
import java.io.File
import java.time.Duration
import kotlinx.android.synthetic.main.activity_main.*
import microphone.ShadowMicrophone
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The host: starts the app under Robolectric as Android would, for the README's start command.
 * -Dinput=FILE feeds the microphone stand-in with the amplitudes in FILE, one a line; -Ddeny denies the
 * microphone permission; -Dpng=FILE is where the screen is written at the end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun run() {
        val input = System.getProperty("input")?.let { name -> File(name).readLines().filter { it.isNotBlank() }.map { it.trim().toInt() } }
        val deny = System.getProperty("deny") != null
        val activity = launch(!deny).get()
        if (deny) {
            deny()
            val dialog = ShadowDialog.getLatestDialog()
            val text = { id: Int -> dialog.findViewById<TextView>(id)?.text }
            println("dialog: ${text(DialogR.id.md_text_title)}: ${text(DialogR.id.md_text_message)} " +
                "[${text(DialogR.id.md_button_positive)}] [${text(DialogR.id.md_button_negative)}]")
        }
        play(input.orEmpty()) {
            with(activity) {
                println("${timeTxt.text}  cur ${curValue.text}  min ${minValue.text}  avg ${avgValue.text}  max ${maxValue.text}  " +
                    "${describeTxt.text}  chart ${lineChart.data.getDataSetByIndex(0).values.size} points")
            }
        }
        val view = (ShadowDialog.getLatestDialog()?.window ?: activity.window).decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(System.getProperty("png", "screen.png")).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private fun start(intent: Intent) =
            Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()

        /** Creates the launcher activity that the manifest names, with the microphone permission granted or not. */
        @Suppress("UNCHECKED_CAST")
        fun launch(grant: Boolean): ActivityController<MainActivity> {
            val app = RuntimeEnvironment.getApplication()
            if (grant) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) as ActivityController<MainActivity>
        }

        /** Lets [millis] pass, in real time for the poll thread and on the main looper's clock. */
        fun pass(millis: Long) {
            Thread.sleep(millis)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        }

        fun passUntil(done: () -> Boolean) {
            repeat(500) { if (done()) return else pass(20) }
            throw AssertionError("timed out")
        }

        /**
         * Runs the app until a second goes by with no amplitude taken, calling [report] after each reading. The
         * amplitudes in [feed] go to the microphone one at a time, the next once the last is taken and reported.
         */
        fun play(feed: List<Int> = emptyList(), report: () -> Unit = {}) {
            val next = ArrayDeque(feed)
            var readings = Meter.count
            var left = ShadowMicrophone.amplitudes.size
            var still = 0
            while (still++ < 50) {
                if (ShadowMicrophone.amplitudes.isEmpty()) next.removeFirstOrNull()?.let { ShadowMicrophone.amplitudes.add(it) }
                pass(20)
                if (ShadowMicrophone.amplitudes.size != left) {
                    left = ShadowMicrophone.amplitudes.size
                    still = 0
                }
                if (Meter.count != readings) {
                    pass(5)
                    readings = Meter.count
                    report()
                }
            }
        }

        /** Answers the permission request of AndPermission's bridge activity with a denial, as the user would. */
        fun deny() {
            val app = RuntimeEnvironment.getApplication()
            passUntil { shadowOf(app).peekNextStartedActivity() != null }
            start(shadowOf(app).nextStartedActivity).get().onRequestPermissionsResult(
                2, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
            passUntil { ShadowDialog.getLatestDialog() != null }
        }
    }
}
