/*
 * One method turns a Context into a SocketCompat; implementations decide how.
 */
package app.core

import android.content.Context
import com.raltetix.commons.net.socket.SocketCompat

/** Makes the socket a [SocketChannel] connects with. */
interface SocketCompatFactory {
    fun create(context: Context): SocketCompat
}
