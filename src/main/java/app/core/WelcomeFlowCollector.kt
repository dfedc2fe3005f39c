/*
 * Logs each welcome-flow value and, when it equals manager.retryLimit, resets the protocol
 * repository and zeroes its connection count.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

internal class WelcomeFlowCollector(
    private val manager: RemoteManager
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        DebugLog.d("welcomeFlow : $value")
        if (value == manager.retryLimit) {
            manager.protocolRepository.reset()
            manager.protocolRepository.connectionCount().value = 0
        }
    }
}
