/*
 * Posts LoginState.START to the model's startEndSource, which the END lambda also uses.
 */
package raltetix.androidViewer.cn.ui.login

import app.core.LoginState

//관심사 2. AppLogic
class StartLoginStateLambda(private val model: MainViewModel) {
    operator fun invoke() {
        model.startEndSource.post(LoginState.START)
    }
}
