/*
 * Posts LoginState.END to the model's startEndSource, which the START lambda also uses.
 */
package raltetix.androidViewer.cn.ui.login

import app.core.LoginState

//관심사 2. AppLogic
class EndLoginStateLambda(private val model: MainViewModel) {
    operator fun invoke() {
        model.startEndSource.post(LoginState.END)
    }
}
