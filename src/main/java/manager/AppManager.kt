/*
 * Holds one shared speech engine handle, created lazily from the application context. release
 * stops speech if weather is being read and drops the instance, so the next getInstance builds a
 * new one.
 */
package manager

import android.content.Context
import com.elvitro.dztqyb.util.play.SystemTTS

/**
 * 首页持有的全局资源（语音播报引擎），退出首页时释放
 */
class AppManager private constructor(context: Context) {

    private val tts: SystemTTS = SystemTTS.getInstance(context)

    /**
     * 停止正在进行的播报
     */
    fun release() {
        if (SystemTTS.isIsPlayWeather()) {
            tts.stopSpeak()
        }
        instance = null
    }

    companion object {
        /**
         * Tests reset this field by name through reflection, so renaming it breaks their reset.
         */
        private var instance: AppManager? = null

        fun isInitialized(): Boolean = instance != null

        fun getInstance(context: Context): AppManager? {
            if (instance == null) {
                instance = AppManager(context.applicationContext)
            }
            return instance
        }
    }
}
