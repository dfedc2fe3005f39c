/*
 * Owns one socket connection for a subclass and reports its progress through a StateFlow.
 * connect2, or call when run from an executor, sets the state to Connecting and starts a timeout
 * timer that fires every 500 ms. It then starts a thread that builds the socket from the factory,
 * connects it, and loops reading packets into onPacketReceived. The running flag ends the read
 * loop. The stopped flag marks a deliberate stop, so the background thread skips its Connected and
 * disconnect handling. setFactory must be called first, or createSocket throws.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltetix.commons.net.socket.DataStream;
import com.raltetix.commons.net.socket.SocketCompat;

import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * 소켓 채널 추상화
 * <p>실제로 소켓 커넥션을 관리하는 클래스</p>
 */
public abstract class SocketChannel implements Callable<SocketChannel> {
    private final @NonNull Context context;

    /**
     * Shared 1 MiB read buffer. Each read is copied out to its exact length, so the buffer can be
     * reused on the next read.
     */
    private byte[] buffer = new byte[1024 * 1024];

    private @Nullable String token;
    private @Nullable String host;
    private @Nullable SocketCompatFactory factory;

    private @Nullable ConnectionListener listener;

    /**
     * Created lazily by createSocket and reused on later connects until closeSocket sets it to
     * null.
     */
    private @Nullable SocketCompat socket;
    /**
     * Set true by connect2 and false by stopThread. readPacketLoop checks it on every pass, and
     * the connect step checks it before connecting.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    // 연걸 요청을 했더라도 스스로 멈추도록 stop 요청에 대응함
    private AtomicBoolean stopped;
    /**
     * One timer per connect attempt. startConnectTimeout cancels the previous one, and the
     * background thread cancels it once the attempt settles.
     */
    private @Nullable Timer timer;
    private @Nullable Thread thread;

    private @NonNull TransferMode connectionMode = TransferMode.Stream;
    /**
     * Taken from the socket when the socket is created. All reads and sends go through it.
     */
    private @Nullable DataStream stream;

    private final MutableStateFlow<ConnectionState> mutableState = StateFlowKt.MutableStateFlow(ConnectionState.Disconnected);
    private final StateFlow<ConnectionState> state = mutableState;

    public final @NonNull StateFlow<ConnectionState> getState() {
        return state;
    }

    // 타이머 작업에서 연결 상태를 바꿀 수 있도록 제공
    public static MutableStateFlow<ConnectionState> getMutableState(SocketChannel channel) {
        return channel.mutableState;
    }

    public SocketChannel(@NonNull Context context) {
        stopped = new AtomicBoolean(false);
        this.context = context;
    }

    /**
     * 소켓 커넥션 쓰레드를 멈추고 필요한 자원을 해제합니다.
     */
    public final synchronized void stop() {
        // stopped is set before the thread is interrupted. The background thread then sees it and
        // returns without reporting Connected or Disconnected. Unlike disconnect, this does not
        // call onClosed.
        stopped.set(true);
        stopThread();
        closeSocket();
    }

    protected final @NonNull Context getContext() {
        return context;
    }

    public final @Nullable ConnectionListener getListener() {
        return listener;
    }

    public final void setListener(@Nullable ConnectionListener listener) {
        this.listener = listener;
    }

    public final @Nullable String getToken() {
        return token;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    public final @Nullable String getHost() {
        return host;
    }

    public final void setHost(@Nullable String host) {
        this.host = host;
    }

    public final void setFactory(@NonNull SocketCompatFactory socketCompatFactory) {
        factory = socketCompatFactory;
    }

    public final synchronized boolean isConnected() {
        // Synchronized so it reads socket under the same lock that stop, disconnect and connect2
        // use to change it.
        return this.socket != null && socket.isConnected();
    }

    @NonNull
    @Override
    public SocketChannel call() {
        // Returns as soon as the thread has started. The returned channel may still be connecting.
        connect2();
        return this;
    }

    public final synchronized void connect2() {
        // Clears stopped so a channel that was stopped earlier can connect again.
        stopped.set(false);
        running.set(true);

        ConnectionState current;
        // Retries the compare-and-set until it wins, so the Connecting state is written even if
        // the timeout task changes the state at the same time.
        do {
            current = mutableState.getValue();
        } while (!mutableState.compareAndSet(current, ConnectionState.Connecting));
        DebugLog.d("connect " + state.getValue());

        onConnecting();
        // The timer starts before the thread, so the 15 s limit covers socket creation as well as
        // connecting.
        startConnectTimeout();

        final SocketChannel channel = this;
        Thread thread = new Thread(() -> connectInBackground(channel));
        thread.start();
        this.thread = thread;
    }

    /**
     * Runs on the background thread. Only socket creation holds the channel lock. If the blocking
     * connect and the read loop held it too, the synchronized stop and disconnect could not run
     * until they finished.
     */
    private static void connectInBackground(SocketChannel channel) {
        try {
            SocketCompat socketCompat;
            synchronized (channel) {
                socketCompat = channel.createSocket(channel.getContext());
            }
            DebugLog.d("connect 1 " + channel.state.getValue());

            // && binds tighter than ||. If running is false, connect() is skipped. If stopped is
            // true, this branch is taken whatever the connect result. For example, running false
            // and stopped true leads to the early return below.
            if (channel.running.get() && socketCompat.connect() || channel.stopped.get()) {
                if (channel.timer != null) {
                    channel.timer.cancel();
                }

                // A deliberate stop returns here, and the finally block also skips its disconnect
                // handling.
                if (channel.stopped.get()) {
                    return;
                }

                ConnectionState current;
                do {
                    current = channel.mutableState.getValue();
                } while (!channel.mutableState.compareAndSet(current, ConnectionState.Connected));

                channel.onConnected(socketCompat);

                DebugLog.d("connect 2 " + channel.state.getValue());

                // Blocks until running turns false or the socket is cleared. After that, the
                // finally block reports the disconnect.
                channel.readPacketLoop();
            } else {
                if (channel.timer != null) {
                    channel.timer.cancel();
                }

                // Setting stopped next keeps the finally block from also calling onDisconnected.
                // disconnect() then calls onClosed.
                channel.onConnectFail(null);

                ConnectionState current;
                do {
                    current = channel.mutableState.getValue();
                } while (!channel.mutableState.compareAndSet(current, ConnectionState.ConnectFail));

                channel.stopped.set(true);
                channel.disconnect();
            }
        } catch (Exception e) {
            // This path leaves stopped as it was. Unless a stop already happened, the finally
            // block then calls onDisconnected and the state ends as Disconnected.
            DebugLog.i(e);

            if (channel.timer != null) {
                channel.timer.cancel();
            }

            channel.onConnectFail(e);

            ConnectionState current;
            do {
                current = channel.mutableState.getValue();
            } while (!channel.mutableState.compareAndSet(current, ConnectionState.ConnectFail));
        } finally {
            if (!channel.stopped.get()) {
                if (channel.socket != null) {
                    channel.socket.disconnect();
                }
                channel.onDisconnected();

                ConnectionState current;
                do {
                    current = channel.mutableState.getValue();
                } while (!channel.mutableState.compareAndSet(current, ConnectionState.Disconnected));
            }
        }
    }

    private void startConnectTimeout() {
        if (timer != null) {
            timer.cancel();
        }

        // Zero delay and a 500 ms period, so the timeout task checks the elapsed time twice a
        // second.
        timer = new Timer();
        long createTime = System.currentTimeMillis();
        if (timer != null) {
            timer.schedule(new ConnectTimeoutTask(createTime, this), 0, 500);
        }
    }

    @NonNull
    private SocketCompat createSocket(Context context) {
        // Any exception thrown here reaches the catch in connectInBackground and is reported
        // through onConnectFail.
        if (factory == null) {
            throw new IllegalStateException("must set streamFactory");
        }

        if (socket == null) {
            socket = factory != null ? factory.create(context) : null;
            stream = socket != null ? socket.getDataStream() : null;
        }

        return socket;
    }

    private void closeSocket() {
        if (socket != null) {
            socket.disconnect();
        }

        socket = null;
    }

    /**
     * 소켓 커넥션을 종료한다.
     */
    public final synchronized boolean disconnect() {
        try {
            stopThread();
            closeSocket();

            return true;
        } finally {
            onClosed();
        }
    }

    private void stopThread() {
        // The read loop exits at its next check. The interrupt wakes a thread that is waiting in a
        // blocking call.
        running.set(false);

        if (thread != null) {
            thread.interrupt();
        }

        thread = null;
    }

    private void readPacketLoop() {
        int read;
        DebugLog.d("readPacketLoop 1");
        while (running.get() && socket != null) {
            // A fresh ReadBuffer for each read. Its tag after the read is passed on as the ping
            // argument.
            ReadBuffer offset = new ReadBuffer(this.buffer, 0);
            read = -1;
            if (stream != null) {
                read = stream.read(offset, 0, this.buffer.length);
            }
            // Reads of zero or less are ignored, and the loop tries again while running is true.
            if (read > 0) {
                byte[] packet = Arrays.copyOf(this.buffer, read);
                onPacketReceived(packet, offset.getTag());
            }
        }
    }

    /**
     * Called on the background thread after the state becomes Connected and before packets are
     * read.
     */
    protected abstract void onConnected(@NonNull SocketCompat socket);

    /**
     * 일반적으로 연결이 끊어진 상태를 말한다.
     */
    protected abstract void onDisconnected();

    /**
     * Called on the thread that called connect2, while it holds the channel lock.
     */
    protected abstract void onConnecting();

    /**
     * 연결에 실패한 상태를 말한다.
     *
     * @param e 만약 소켓에서 Exception이 발생했다면 Exception 객체가 전달된다.
     */
    protected abstract void onConnectFail(@Nullable Exception e);

    /**
     * Socket Channel이 완전히 종료된 상태를 말한다.
     */
    protected abstract void onClosed();

    /**
     * 백그라운드 쓰레드에서 호출되는 함수. 컨텍스트가 필요한 동작에는 {@link Handler}등을 통해
     * 쓰레드를 변경하여 메시지를 처리한다.
     */
    protected abstract void onPacketReceived(@NonNull byte[] message, long ping);

    protected final boolean sendVideo(@NonNull byte[] sendBuf, int offset, int size) {
        if (socket == null) {
            DebugLog.error("socketCompat is null");
            return false;
        }

        // A null stream counts as a failed send. These send methods take no lock, so they can run
        // while the read thread is active.
        if (!(stream != null && stream.writeVideo(sendBuf, offset, size))) {
            DebugLog.error("Failed to Decoder.WriteExact");
            return false;
        } else {
            return true;
        }
    }

    protected final boolean sendBinary(@NonNull byte[] sendBuf, int offset, int size) {
        if (socket == null) {
            DebugLog.error("socketCompat is null");
            return false;
        }

        // Same checks as sendVideo, but the bytes are written as a binary frame.
        if (!(stream != null && stream.writeBinary(sendBuf, offset, size))) {
            DebugLog.error("Failed to Decoder.WriteExact");
            return false;
        } else {
            return true;
        }
    }

    protected final boolean sendBinaryWithTags(@NonNull byte[] sendBuf, int offset, int size, @NonNull long[] sendUserTags) {
        if (socket == null) {
            DebugLog.error("socketCompat is null");
            return false;
        }

        // Same as sendBinary, and also passes the user tags to the stream's write.
        if (!(stream != null && stream.writeBinary(sendBuf, offset, size, sendUserTags))) {
            DebugLog.error("Failed to Decoder.WriteExact");
            return false;
        } else {
            return true;
        }
    }

}
