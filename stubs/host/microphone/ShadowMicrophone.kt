// Stand-in for the microphone, a device: a Robolectric shadow of MediaRecorder whose getMaxAmplitude
// gives the amplitudes handed in, one a poll, then 0 (silence). A failure set here is thrown by the
// step that it names ("setAudioSource", "prepare" or "start"), as a device whose microphone can't be had.
package microphone

import android.media.MediaRecorder
import java.util.concurrent.ConcurrentLinkedQueue
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

@Implements(MediaRecorder::class)
class ShadowMicrophone : ShadowMediaRecorder() {
    companion object {
        @JvmField val amplitudes = ConcurrentLinkedQueue<Int>()
        @JvmField var failure: Pair<String, Exception>? = null

        fun clear() {
            amplitudes.clear()
            failure = null
        }
    }

    private fun fail(step: String) {
        failure?.let { if (it.first == step) throw it.second }
    }

    @Implementation override fun setAudioSource(source: Int) {
        fail("setAudioSource")
        super.setAudioSource(source)
    }

    @Implementation override fun prepare() {
        fail("prepare")
        super.prepare()
    }

    @Implementation override fun start() {
        fail("start")
        super.start()
    }

    @Implementation protected fun getMaxAmplitude(): Int = amplitudes.poll() ?: 0
}
