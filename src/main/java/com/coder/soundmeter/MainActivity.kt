/*
 * Measures sound level from the microphone and shows it as numbers, a gauge and a scrolling line
 * chart. onCreate asks for RECORD_AUDIO, and only a grant leads to startRecord, which starts
 * SoundMeter and then a background polling thread. That thread turns each usable amplitude into
 * decibels, stores it in Meter, and posts message 1 to the main-thread handler. The handler then
 * refreshes the views, the chart (through updateData) and the view model. initChart must run
 * before the first message, because updateData does nothing until the chart has a dataset.
 * onDestroy clears isThreadRun to end the loop and stops the recorder.
 */
package com.coder.soundmeter

import android.Manifest
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.gms.ads.MobileAds
import com.yanzhenjie.permission.AndPermission
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import kotlin.math.log10
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
    private var isChart = false
    // Read and cleared only by the polling loop; while it is true, the next pause is 1300 ms
    // instead of 500 ms.
    private var refreshed = false
    private var currentTime: Long = 0
    // Toggles 0, 1, 0, … once per handled message.
    private var refresh = 0
    // Volatile so the polling thread sees the false that onDestroy writes on the main thread.
    @Volatile private var isThreadRun = true
    // Backing list for the chart's only dataset; initChart seeds it with (0, 0), and updateData
    // appends to it.
    private val mEntry: MutableList<Entry> = ArrayList()
    private val digitType by lazy { Typeface.createFromAsset(this.assets, "fonts/DigitalRegular.ttf") }
    private val mRecorder by lazy { SoundMeter() }
    private val decDft by lazy { DecimalFormat("####.0") }
    // UTC keeps the local zone offset out of the output, so a millisecond count prints as elapsed
    // minutes and seconds.
    private val timeDft by lazy { SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") } }
    private var thread: Thread? = null
    // Advances once per chart point and is the point's x value; the clock shows it halved,
    // assuming two samples per second from the 500 ms poll.
    private var savedTime = 0
    private lateinit var mMeterViewModel: MeterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        startCheckPermissionAudio()

        mMeterViewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(MeterViewModel::class.java)

        mMeterViewModel.soundMeterDes.observe(this, { describe ->
            describeTxt.text = describe
        })

        // Play/pause icon follows the recorder's LiveData, so the click handler below only has to
        // start or stop.
        mRecorder.isRecording.observe(this, { isRecord ->
            when (isRecord) {
                true -> pauseImg.setImageResource(R.drawable.ic_baseline_pause)
                else -> pauseImg.setImageResource(R.drawable.ic_baseline_play)
            }
        })
        initChart()
        infoImg.setOnClickListener {
            MaterialDialog(this@MainActivity)
                .title(R.string.db_introduce_dialog_title)
                .listItems(items = mMeterViewModel.getSoundInfoDes(), waitForPositiveButton = false)
                .positiveButton { dialog -> dialog.dismiss() }
                .show()
        }
        pauseImg.setOnClickListener {
            if (mRecorder.isRecording.value!!)
                mRecorder.stop()
            else
                mRecorder.start()
        }

        //初始化广告和广告加载组件
        MobileAds.initialize(this) {}
        AdLoadUtils.loadAdView(adView)
    }

    // Created while the activity is built on the main thread, so messages from the polling thread
    // run here, where touching views is allowed.
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    minValue.text = decDft.format(Meter.minDB)
                    avgValue.text = decDft.format(Meter.getAVG())
                    maxValue.text = decDft.format(Meter.maxDB)
                    curValue.text = decDft.format(Meter.dbCount)
                    // Integer division first, e.g. savedTime 5 gives 5 / 2 = 2, then 2000 ms,
                    // shown as "00:02".
                    timeTxt.text = timeDft.format(savedTime / 2 * 1000)
                    updateData(Meter.dbCount)
                    // The 500 ms animation matches the normal polling interval.
                    speedView.speedTo(Meter.dbCount, 500)
                    mMeterViewModel.setSoundMeter(Meter.dbCount)
                    if (refresh == 1) {
                        refresh = 0
                    } else {
                        refresh++
                    }
                }
            }
        }
    }

    // The request is asynchronous; recording starts only from the grant callback, and a denial
    // opens the blocking dialog.
    private fun startCheckPermissionAudio() {
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.RECORD_AUDIO)
            .onGranted {
                startRecord()
            }.onDenied {
                startDeniedDialog()
            }.start()
    }

    // Neither back nor an outside tap closes the dialog, and the negative button reopens it, so
    // the only way out is the exit button, which finishes the activity.
    private fun startDeniedDialog() {
        MaterialDialog(this).show {
            icon(R.mipmap.ic_launcher)
            title(R.string.permission_dialog_title)
            message(R.string.permission_dialog_message)
            positiveButton(R.string.permission_dialog_exit) { dialog ->
                finish()
                dialog.dismiss()
            }
            negativeButton(R.string.permission_dialog_sure) { dialog ->
                startDeniedDialog()
                dialog.dismiss()
            }
            cancelable(false)
            cancelOnTouchOutside(false)
            cornerRadius(literalDp = 16F)
        }
    }

    // Skips everything, including the savedTime increment, when the chart has no dataset yet.
    private fun updateData(db: Float) {
        if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
            val set1: LineDataSet =
                lineChart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = mEntry
            set1.addEntry(Entry(savedTime.toFloat(), db))
            // Caps the window: when the 201st point arrives, the oldest one is dropped, leaving
            // 200. Area fill is turned off from then on.
            if (set1.entryCount > 200) {
                set1.removeFirst()
                set1.setDrawFilled(false)
            }
            lineChart.data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
            lineChart.invalidate()
            savedTime++
        }
    }

    // Fixes the Y range at 0–120 and seeds one point so that updateData's dataset check passes
    // from the first message.
    private fun initChart() {
        currentTime = Date().time
        if (lineChart != null) {
            lineChart.setViewPortOffsets(50f, 20f, 5f, 60f)
            val description = Description() // 在此可以对描述进行编辑
            description.text = ""
            lineChart.description = description // 设置描述

            with(lineChart) {
                isTouchEnabled = true
                isDragEnabled = false
                setScaleEnabled(false)
                setPinchZoom(false)
                setDrawGridBackground(false)
            }

            // 设置X轴
            with(lineChart.xAxis) {
                setLabelCount(8, false) // 设置X轴标签的数量
                setEnabled(true)
                typeface = digitType // 设置字体
                setTextColor(Color.GREEN) // 设置字体颜色
                setPosition(XAxis.XAxisPosition.BOTTOM) // 设置X轴显示位置
                setDrawGridLines(true) // 是否绘制X轴上的网格线
                axisLineColor = Color.GREEN // 设置X轴轴线颜色
            }

            // 设置Y轴
            with(lineChart.axisLeft) {
                setLabelCount(6, false) // 设置Y轴标签的数量
                setTextColor(Color.GREEN) // 设置字体颜色
                typeface = digitType // 设置字体
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART) // 设置Y轴显示位置
                setDrawGridLines(false) // 是否绘制Y轴上的网格线（背景里面的横线）
                axisLineColor = Color.GREEN // 设置Y轴轴线颜色
                setAxisMinValue(0f)
                setAxisMaxValue(120f)
            }
            lineChart.axisRight.isEnabled = true // 显示右侧Y轴
        }
        // 获取数据
        mEntry.add(Entry(0f, 0f))
        val set1 = LineDataSet(mEntry, "DataSet 1")
        set1.valueTypeface = digitType
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.cubicIntensity = 0.02f
        set1.setDrawFilled(true) // 问是否绘制颜色，也就是折线覆盖的地方是否填充颜色
        set1.setDrawCircles(false) // 是否绘制圆点
        set1.setCircleColor(Color.GREEN) // 圆点的颜色
        set1.setHighLightColor(Color.rgb(
                        244,
                        117,
                        117
                ))
        set1.color = Color.GREEN // 设置折线的颜色
        set1.fillColor = Color.GREEN // 设置覆盖区域填充颜色
        set1.fillAlpha = 100 // 设置区域填充颜色的透明度
        set1.setDrawHorizontalHighlightIndicator(false)
        // The fill goes down to y = -10, below the axis minimum of 0, so the shaded area reaches
        // the bottom edge of the plot.
        set1.fillFormatter = IFillFormatter { _: ILineDataSet?, _: LineDataProvider? -> -10f }

        val data: LineData
        // In onCreate the chart has no data yet, so a new LineData is built. On a later call, the
        // existing data is reused, and its first dataset is replaced.
        if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
            data = lineChart.lineData
            data.clearValues()
            data.removeDataSet(0)
            data.addDataSet(set1)
        } else {
            data = LineData(set1)
        }
        data.setValueTextSize(9f)
        data.setDrawValues(false)
        lineChart.data = data

        lineChart.legend.isEnabled = false

        //刷新
        lineChart.animateXY(2000, 2000)
        lineChart.invalidate()
        isChart = true
    }

    // Polls about every 500 ms until isThreadRun is false, and works only while the recorder
    // reports that it is recording.
    private fun startListenAudio() {
        thread = Thread {
            while (isThreadRun) {
                try {
                    if (mRecorder.isRecording.value!!) {
                        val amplitude = mRecorder.amplitude

                        // Zero is excluded because log10(0) is negative infinity. Values from
                        // 1,000,000 up are also dropped.
                        if (amplitude > 0 && amplitude < 1000000) {
                            // For example, an amplitude of 1000 gives 20 × log10(1000) = 20 × 3 =
                            // 60 dB, and an amplitude of 1 gives 0 dB.
                            val db = 20 * log10(amplitude.toDouble()).toFloat()
                            Meter.setDbCount(db)
                            val message = Message()
                            message.what = 1
                            handler.sendMessage(message)
                        }
                    }
                    if (refreshed) {
                        Thread.sleep(1300)
                        refreshed = false
                    } else {
                        Thread.sleep(500)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        thread?.start()
    }

    // start() reports failure by returning false, while an exception gets the permission message.
    // The polling thread starts only after a successful start.
    private fun startRecord() {
        try {
            if (mRecorder.start()) {
                startListenAudio()
            } else {
                Toast.makeText(this, getString(R.string.start_record_fail), Toast.LENGTH_SHORT).show()
            }
        } catch (exception: Exception) {
            Toast.makeText(
                    this,
                    getString(R.string.record_permission_fail),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    // The loop exits the next time it checks the flag, after its current sleep of up to 1300 ms.
    // Until then, it may still post to the handler.
    override fun onDestroy() {
        if (thread != null) {
            isThreadRun = false
            thread = null
        }
        mRecorder.stop()
        super.onDestroy()
    }
}
