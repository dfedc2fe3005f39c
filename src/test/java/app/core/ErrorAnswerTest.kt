/*
 * Checks AppUtils.toErrorResponse: the code and detail code, given as strings, come back as the
 * integers 914 and 8501, and the message text is kept unchanged.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Error answers that the app builds itself are read back by the same parser as the server's. */
@RunWith(RobolectricTestRunner::class)
class ErrorAnswerTest {
    @Test
    fun errorAnswerKeepsItsCodeAndDetailCode() {
        val error = AppUtils.toErrorResponse("914", "8501", "Payment check failed")
        assertEquals(914, error.errorCode)
        assertEquals(8501, error.response.detailCode)
        assertEquals("Payment check failed", error.response.detailMessage)
    }
}
