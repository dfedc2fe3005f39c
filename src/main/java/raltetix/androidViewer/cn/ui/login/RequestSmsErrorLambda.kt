/*
 * Posts to loginStatusSource an exception that AppUtils builds from 10130, 10130 and a message.
 * The message joins two string resources with a space.
 */
package raltetix.androidViewer.cn.ui.login

import app.core.AppUtils
import raltetix.androidViewer.cn.R

//관심사 3. 에러 대응
class RequestSmsErrorLambda(private val model: MainViewModel) {
    operator fun invoke() {
        val errorMsg = "${model.context.getString(R.string.msg_unableserver)} ${
            model.context.getString(R.string.msg_checkagain)}"
        model.loginStatusSource.post(
            AppUtils.createException("10130", "10130", errorMsg))
    }
}
