/*
 * Robolectric tests that start MainActivity through Start, feed amplitudes to the microphone
 * shadow and check the readouts, chart, gauge, recorder, dialogs, toasts, ad banner and view
 * model. Meter's counters and the ShadowMicrophone queue outlive each test, so firstValues resets
 * both first. Each controller from launch is kept in launched, then paused, stopped and destroyed
 * after the test, so no earlier poll thread keeps taking amplitudes. Private members are read by
 * reflection. Most waits go through Start.pass and Start.play, which sleep for the poll thread and
 * advance the main looper's clock.
 */
package com.coder.soundmeter

import android.media.MediaRecorder
import android.os.Handler
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R as DialogR
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.gms.ads.MobileAds
import java.io.IOException
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_main.*
import microphone.ShadowMicrophone
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * destroyEndsThePollLoop calls Start.launch itself, so its controller is not listed here and
     * is not torn down twice.
     */
    private val launched = ArrayList<ActivityController<MainActivity>>()

    private fun launch(grant: Boolean = true) = Start.launch(grant).also { launched += it }

    @Before
    fun firstValues() {
        // A minimum of 100 and a maximum of 0 let the first readings replace both: after 60, 80
        // and 40, meterAndDescriptionRules expects 40 and 80.
        Meter.dbCount = 40f; Meter.lastDbCount = 40f; Meter.minDB = 100f; Meter.maxDB = 0f; Meter.dbTotal = 0f; Meter.count = 0
        ShadowMicrophone.clear()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
    }

    /** Ends each activity's poll loop, which would otherwise go on taking the next test's amplitudes. */
    @After
    fun destroy() = launched.forEach { it.pause().stop().destroy() }

    /**
     * Reads a field declared on the receiver's own runtime class, whatever its visibility; a null
     * value throws.
     */
    private fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!

    /**
     * mRecorder is a lazy property, so its backing field holds a Lazy. Reading value creates the
     * object if it was not yet made, and that object's mRecorder field is the MediaRecorder.
     */
    private fun MainActivity.recorder() = shadowOf((field("mRecorder\$delegate") as Lazy<*>).value!!.field("mRecorder") as MediaRecorder)

    private fun MainActivity.icon() = shadowOf(pauseImg.drawable).createdFromResId

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun startShowsEveryViewInTheDigitalFont() {
        val a = launch().get()
        assertSame(a.application, App.instance)
        listOf(a.speedView, a.lineChart, a.describeTxt, a.infoImg, a.adView).forEach { assertTrue(it.isShown) }
        for (v in listOf(a.minValue, a.avgValue, a.maxValue, a.curValue, a.timeTxt)) assertNotSame(android.graphics.Typeface.DEFAULT, v.typeface)
    }

    @Test
    fun grantedPermissionStartsTheRecorderAndThePollThread() {
        val a = launch().get()
        val recorder = a.recorder()
        assertEquals(listOf(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.AudioEncoder.AMR_NB, "/dev/null"),
            listOf(recorder.audioSource, recorder.outputFormat, recorder.audioEncoder, recorder.outputPath))
        assertTrue((a.field("thread") as Thread).isAlive)
        assertEquals(R.drawable.ic_baseline_pause, a.icon())
    }

    @Test
    fun readingsShowOnTheScreen() {
        // Start.play hands these to the poll loop and returns once a second passes with none
        // taken; the texts checked are those after the last one, 178.
        ShadowMicrophone.amplitudes.addAll(listOf(1000, 0, 1000000, 100000, 178))
        val a = launch().get()
        Start.play()
        assertEquals(listOf("45.0", "45.0", "68.3", "100.0", "00:01", "Quiet library"),
            listOf(a.curValue, a.minValue, a.avgValue, a.maxValue, a.timeTxt, a.describeTxt).map { it.text.toString() })
        assertEquals(4, a.lineChart.data.getDataSetByIndex(0).values.size)
        assertEquals(45f, a.speedView.speed, 0.1f)
    }

    @Test
    fun chartKeeps200PointsThenDropsTheFill() {
        val a = launch().get()
        val handler = a.field("handler") as Handler
        val set = a.lineChart.data.getDataSetByIndex(0) as LineDataSet
        // Each message 1 to the handler adds a chart point, and pass(0) runs it on the main looper
        // without moving the clock; 199 messages give 200 points, so the chart starts with one.
        repeat(199) { handler.sendEmptyMessage(1); Start.pass(0) }
        assertTrue(set.entryCount == 200 && set.isDrawFilledEnabled)
        // The 200th message leaves the count at 200 and turns the fill off.
        handler.sendEmptyMessage(1); Start.pass(0)
        assertTrue(set.entryCount == 200 && !set.isDrawFilledEnabled)
    }

    @Test
    fun infoDialogListsTheLevelsAndCloses() {
        val a = launch().get()
        a.infoImg.performClick()
        val dialog = latestDialog()
        assertEquals("Decibel levels", dialog.findViewById<TextView>(DialogR.id.md_text_title)!!.text)
        val rv = dialog.getRecyclerView()
        @Suppress("UNCHECKED_CAST") val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creates and binds a row for position i and reads its title.
        val item = { i: Int -> adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }.itemView.findViewById<TextView>(DialogR.id.md_title)!!.text }
        assertEquals(listOf(14, "20dB:Breathing", "150dB:Gun shots, fireworks"), listOf(adapter.itemCount, item(0), item(13)))
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun pauseStopsAndResumesRecording() {
        val a = launch().get()
        a.pauseImg.performClick()
        assertEquals(R.drawable.ic_baseline_play, a.icon())
        ShadowMicrophone.amplitudes.add(1000)
        // While paused, the amplitude stays queued for 1.1 s, so the recorder is not polled.
        Start.pass(1100)
        assertEquals(1, ShadowMicrophone.amplitudes.size)
        a.pauseImg.performClick()
        Start.play()
        assertEquals(R.drawable.ic_baseline_pause, a.icon())
        assertEquals("60.0", a.curValue.text.toString())
    }

    @Test
    fun deniedPermissionDialogReopensOrExits() {
        val a = launch(false).get()
        Start.deny()
        val first = latestDialog()
        assertFalse(shadowOf(first).isCancelable)
        assertEquals("Microphone permission", first.findViewById<TextView>(DialogR.id.md_text_title)!!.text)
        // The negative button closes this dialog and opens a new one, whose positive button
        // finishes the activity.
        first.getActionButton(WhichButton.NEGATIVE).performClick()
        assertTrue(!first.isShowing && latestDialog() !== first && latestDialog().isShowing)
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun recorderFailuresShowToasts() {
        // Each case gives ShadowMicrophone a recorder method and an exception to fail with.
        // Prepare and start failures toast start_record_fail, and a setAudioSource failure toasts
        // record_permission_fail.
        for ((failure, toast) in listOf(
            "prepare" to IOException() to R.string.start_record_fail,
            "start" to IllegalStateException() to R.string.start_record_fail,
            "setAudioSource" to RuntimeException() to R.string.record_permission_fail)) {
            ShadowMicrophone.failure = failure
            ShadowMicrophone.amplitudes.add(1000)
            val a = launch().get()
            Start.pass(600)
            assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast())
            // The amplitude is never taken after the failure; clearing it leaves the next case
            // with exactly one queued.
            assertEquals(1, ShadowMicrophone.amplitudes.size)
            ShadowMicrophone.amplitudes.clear()
        }
    }

    @Test
    fun adBannerGetsARequest() {
        val a = launch().get()
        assertTrue(MobileAds.isInitialized())
        assertNotNull(a.adView.request)
    }

    @Test
    fun viewModelTogglesOnlyAfterTheFirstStart() {
        val vm = MeterViewModel()
        // Before startRecording the toggle leaves isRecording unset; after it, each call flips the
        // value, first to false.
        vm.startOrStop()
        assertNull(vm.isRecording.value)
        vm.startRecording()
        vm.startOrStop()
        assertEquals(false, vm.isRecording.value)
        vm.startOrStop()
        assertEquals(true, vm.isRecording.value)
    }

    @Test
    fun destroyEndsThePollLoop() {
        val controller = Start.launch(true)
        val thread = controller.get().field("thread") as Thread
        val recorder = controller.get().recorder()
        controller.pause().stop().destroy()
        // Gives the poll thread up to a second to end after destroy.
        thread.join(1000)
        assertFalse(thread.isAlive)
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.state)
    }

    @Test
    fun meterAndDescriptionRules() {
        // With no readings yet, getAVG gives 40; after 60, 80 and 40 it gives their mean, 60.
        assertEquals(40.0, Meter.getAVG(), 0.0)
        listOf(60f, 80f, 40f).forEach { Meter.setDbCount(it) }
        assertEquals(listOf(40f, 80f, 40f), listOf(Meter.minDB, Meter.maxDB, Meter.dbCount))
        assertEquals(60.0, Meter.getAVG(), 0.001)
        val vm = MeterViewModel()
        val des = vm.soundMeterDes.apply { observeForever { } }
        val text = { db: Float -> vm.setSoundMeter(db); des.value }
        // 59.9 and 151, which is above the 150 dB top level, both read Moderate rainfall.
        assertEquals(listOf("Quiet library", "Whisper", "Moderate rainfall", "Moderate rainfall", "Power tools"),
            listOf(45f, 20f, 59.9f, 151f, 99.5f).map(text))
    }
}
