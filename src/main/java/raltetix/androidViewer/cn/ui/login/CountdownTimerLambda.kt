/*
 * Counts the model's timerSeconds down, publishing an MM:SS label each second, then shows 00:00
 * and sets TIMER_STOP on the main dispatcher.
 */
package raltetix.androidViewer.cn.ui.login

import app.core.TimerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

//관심사 1. 타이머 관리
// - 타이머 카운트다운 및 클리어 대응
class CountdownTimerLambda(private val model: MainViewModel) {
    suspend operator fun invoke() {
        // A start at zero or below skips the loop and goes straight to 00:00.
        while (model.timerSeconds > 0) {
            // For 125 seconds this gives 02:05, which is published before the decrement.
            val minutes = (model.timerSeconds / 60).toString().padStart(2, '0')
            val remainingSeconds = (model.timerSeconds % 60).toString().padStart(2, '0')
            model.timerStateSource.update("$minutes:$remainingSeconds")
            model.timerSeconds--
            delay(1000L)
        }
        model.timerStateSource.update("00:00")
        withContext(Dispatchers.Main) { model.timerStateFlow.setValue(TimerState.TIMER_STOP) }
    }
}
