package raltetix.androidViewer.cn.ui.login

import app.core.AppEnvironment

// 앱 환경 인스턴스를 제공
object DefaultStateProvider : () -> AppEnvironment {
    /**
     * Not cached here; each call asks getInstance again.
     */
    override fun invoke(): AppEnvironment = AppEnvironment.getInstance()
}
