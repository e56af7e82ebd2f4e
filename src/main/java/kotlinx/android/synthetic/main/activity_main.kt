// The view accessors that the Kotlin Android Extensions plugin generates for layout activity_main,
// written by hand (that plugin is gone from current Kotlin): only those that MainActivity uses.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.coder.soundmeter.R
import com.coder.soundmeter.view.DigitalTextView
import com.github.anastr.speedviewlib.SpeedView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.ads.AdView

val Activity.speedView: SpeedView get() = findViewById(R.id.speedView)!!
val Activity.lineChart: LineChart get() = findViewById(R.id.lineChart)!!
val Activity.minValue: DigitalTextView get() = findViewById(R.id.minValue)!!
val Activity.avgValue: DigitalTextView get() = findViewById(R.id.avgValue)!!
val Activity.maxValue: DigitalTextView get() = findViewById(R.id.maxValue)!!
val Activity.curValue: DigitalTextView get() = findViewById(R.id.curValue)!!
val Activity.timeTxt: DigitalTextView get() = findViewById(R.id.timeTxt)!!
val Activity.describeTxt: TextView get() = findViewById(R.id.describeTxt)!!
val Activity.infoImg: ImageView get() = findViewById(R.id.infoImg)!!
val Activity.pauseImg: ImageView get() = findViewById(R.id.pauseImg)!!
val Activity.adView: AdView get() = findViewById(R.id.adView)!!
