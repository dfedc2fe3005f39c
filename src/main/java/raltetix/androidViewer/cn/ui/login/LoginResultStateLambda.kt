/*
 * Passes a login failure on to the model's loginStatusSource. A response error with code 117 is
 * replaced by an exception built by AppUtils. Every other error, of any type, is posted unchanged.
 */
package raltetix.androidViewer.cn.ui.login

import app.core.AppUtils
import app.core.ResponseException
import app.core.RsException

//관심사 2. AppLogic
class LoginResultStateLambda(private val  error: RsException, private val model: MainViewModel) {
    operator fun invoke() {
        when (error) {
            is ResponseException -> {
                // 에러 코드 117은 별도 코드의 예외로 바꿔 전달
                if (error.errorCode == 117) {
                    model.loginStatusSource.post( AppUtils.createException("1177","45450"))
                } else {
                    model.loginStatusSource.post( error)
                }
            }
            else -> model.loginStatusSource.post( error)
        }
    }
}
