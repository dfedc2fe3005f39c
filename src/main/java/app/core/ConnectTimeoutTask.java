/*
 * Stops a connect attempt that takes too long. After more than 15000 ms have passed since the
 * start time, it forces the channel's state to ConnectFail and stops the channel. SocketChannel
 * schedules it every 500 ms when a connect begins.
 */
package app.core;

import java.util.TimerTask;

import kotlinx.coroutines.flow.MutableStateFlow;

// 연결 시작 후 15초가 지나면 연결 실패로 바꾸고 채널을 멈춘다.
public final class ConnectTimeoutTask extends TimerTask {
    final long startTime;
    final SocketChannel channel;

    ConnectTimeoutTask(long startTime, SocketChannel channel) {
        super();
        this.startTime = startTime;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The check uses strictly greater than, so with runs every 500 ms from time 0, the first
        // run that acts usually comes around 15500 ms, because the run near 15000 ms does not
        // pass.
        if (System.currentTimeMillis() - startTime > 15000) {
            MutableStateFlow<ConnectionState> mutableState = SocketChannel.getMutableState(channel);
            while (true) {
                ConnectionState value = mutableState.getValue();
                if (mutableState.compareAndSet(value, ConnectionState.ConnectFail)) {
                    break;
                }
            }
            channel.stop();
        }
    }
}
