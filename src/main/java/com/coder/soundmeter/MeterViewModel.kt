/*
 * Holds the sound meter state for the UI. Callers push a decibel reading through setSoundMeter,
 * and soundMeterDes turns it into a short label from a fixed table of 10 dB bands. Recording is
 * handed to a lazily created SoundMeter, which is built when the view model is constructed because
 * isRecording reads its flag at once. startOrStop uses that flag to start or stop recording.
 */
package com.coder.soundmeter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class MeterViewModel : ViewModel() {
    private val soundMeter: SoundMeter by lazy { SoundMeter() }

    private val currentSound = MutableLiveData<Float>()
    private val currentSoundValue = MutableLiveData<String>()

    val isRecording: MediatorLiveData<Boolean> = soundMeter.isRecording


    fun setSoundMeter(db: Float) {
        currentSound.value = db
    }

    /**
     * Each read of this getter builds a new switchMap LiveData, and all of them return the same
     * shared currentSoundValue as their inner source.
     */
    val soundMeterDes: LiveData<String>
        get() = Transformations.switchMap(currentSound) {
            getSoundDes(it.toInt())
        }


    /**
     * 与声音分贝对照
     */
    private val soundMeterInfo by lazy {
        // Adjacent bands share endpoints, so 20 lies in both 0..20 and 20..30. Readings below 0 or
        // above 150 match no band.
        val list = ArrayList<Triple<IntRange, String, String>>()
        list.add(Triple(IntRange(0, 20), "Breathing", "Breathing"))
        list.add(Triple(IntRange(20, 30), "Whisper", "Whisper"))
        list.add(Triple(IntRange(30, 40), "Leaves rusting", "Leaves rusting"))
        list.add(Triple(IntRange(40, 50), "Quiet library", "Quiet library"))
        list.add(Triple(IntRange(50, 60), "Moderate rainfall", "Moderate rainfall"))
        list.add(Triple(IntRange(60, 70), "Normal conversation", "Normal conversation"))
        list.add(Triple(IntRange(70, 80), "Traffic", "Traffic"))
        list.add(Triple(IntRange(80, 90), "Alarm clocks", "Alarm clocks"))
        list.add(Triple(IntRange(90, 100), "Power tools", "Power tools"))
        list.add(Triple(IntRange(100, 110), "Snowmobiles", "Snowmobiles"))
        list.add(Triple(IntRange(110, 120), "Concerts", "Concerts, Car horns"))
        list.add(Triple(IntRange(120, 130), "Jet planes taking off", "Jet planes taking off"))
        list.add(Triple(IntRange(130, 140), "Jackhammers", "Jackhammers, Ambulance"))
        list.add(Triple(IntRange(140, 150), "Gun shots", "Gun shots, fireworks"))
        list
    }


    /**
     * Scans every band and writes each matching label, so the last match wins: 20 gives "Whisper".
     * When nothing matches, the previous label stays.
     */
    private fun getSoundDes(sound: Int): MutableLiveData<String> {
        soundMeterInfo.forEach {
            if (it.first.contains(sound)) {
                currentSoundValue.value = it.second
            }
        }
        return currentSoundValue
    }

    /**
     * Makes one line per band from its upper bound and long label, so 0..20 becomes
     * "20dB:Breathing".
     */
    fun getSoundInfoDes(): List<String> {
        val list = ArrayList<String>()
        soundMeterInfo.forEach {
            list.add(
                StringBuffer().append(it.first.last)
                    .append("dB:")
                    .append(it.third)
                    .toString()
            )
        }
        return list
    }


    fun startRecording() {
        soundMeter.start()
    }

    private fun stopRecording() {
        soundMeter.stop()
    }


    fun startOrStop() {
        // A null flag means start has never run, so the call is ignored. False, after a failed or
        // stopped recording, starts a new one.
        when (isRecording.value) {
            null -> {
            }
            true -> {
                stopRecording()
            }
            else -> {
                startRecording()
            }
        }
    }

}
