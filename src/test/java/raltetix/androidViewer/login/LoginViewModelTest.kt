/*
 * Drives the login screen's view model through failing logins and checks the error each failure
 * publishes. Each test builds a fresh MainViewModel, fills its user and password fields and starts
 * the login. It then pumps the Robolectric main looper until failureStateLiveData holds a value.
 * The WebServiceStub started before each test answers the logins, and two tests point
 * AppEnvironment at a local HttpServer with a fixed answer instead. The after-hook stops both
 * servers.
 */
package raltetix.androidViewer.login

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import app.core.AppEnvironment
import app.core.ResponseException
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.androidViewer.cn.R
import webservice.WebServiceStub

/** The login's error paths in the login screen's view model, against the web-service stand-in and broken servers. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private lateinit var server: WebServiceStub
    private lateinit var app: Application

    @Before
    fun startServiceAndPointAppAtIt() {
        server = LoginScreenTest.startTheStandIn()
        app = RuntimeEnvironment.getApplication()
    }

    /**
     * Only answerWith sets this, so in the other tests it stays null and stopService skips it
     * through the ?. call.
     */
    private var otherServer: HttpServer? = null

    @After
    fun stopService() {
        server.stop()
        otherServer?.stop(0)
    }

    /**
     * Polls in 20 ms steps for up to 10 seconds, idling the main looper each time so that posted
     * LiveData updates arrive. A value that is still null after that fails the test with an
     * AssertionError instead of letting it hang.
     */
    private fun <T> awaitValue(data: LiveData<T>): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (data.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return data.value ?: throw AssertionError("no value in time")
    }

    /**
     * The model is returned right after startLogin and before any result, so callers must await
     * its LiveData.
     */
    private fun login(user: String, password: String): MainViewModel {
        val model = MainViewModel(app)
        model.userIdField.set(user)
        model.userPassField.set(password)
        model.startLogin()
        return model
    }

    @Test
    fun fifthWrongPasswordLocksTheAccountWithTheCountdownMessage() {
        // Each of the first four failures is awaited before the next login starts, so the logins
        // reach the server in order. Only the fifth is checked: it must carry code 700 and the
        // lock text formatted with "5" and "0".
        repeat(4) { awaitValue(login("demo", "wrong").failureStateLiveData) }
        val error = awaitValue(login("demo", "wrong").failureStateLiveData) as ResponseException
        assertEquals(700, error.errorCode)
        assertEquals(String.format(app.getString(R.string.weberr_login_lock1), "5", "0"), error.getMessage(app, null))
    }

    @Test
    fun unreachableServiceFailsWithTheConnectionError() {
        // With the server stopped before the login, nothing answers at its address and the login
        // fails with 10302.
        server.stop()
        assertEquals(10302, awaitValue(login("demo", "demo1234").failureStateLiveData).errorCode)
    }

    /** A server at the app's address that answers every request with the given status and text. */
    private fun answerWith(status: Int, text: String) {
        // Port 0 lets the system choose a free port, which is read back from other.address.port
        // below.
        val other = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        other.createContext("/") { ex ->
            ex.requestBody.readBytes()
            val bytes = text.toByteArray()
            // The declared length is the count of UTF-8 bytes, which matches what is written
            // below.
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        other.start()
        otherServer = other
        // Later logins go to this server instead of the WebServiceStub, so the login meets the
        // fixed status and text.
        AppEnvironment.getInstance().setCustomAddress("http://localhost:" + other.address.port)
    }

    @Test
    fun answerThatIsNotJsonFailsWithTheParseError() {
        answerWith(200, "<html>maintenance</html>")
        assertEquals(69001, awaitValue(login("demo", "demo1234").failureStateLiveData).errorCode)
    }

    @Test
    fun httpErrorWithoutJsonFailsWithTheStatus() {
        answerWith(503, "Service Unavailable")
        assertEquals(503, awaitValue(login("demo", "demo1234").failureStateLiveData).errorCode)
    }
}
