package app.core

import android.app.Activity
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Prepares Hilt for an activity that has no generated Hilt base: such an activity holds no
 * injected members, so only the application's component has to exist before it runs (activities
 * with a Hilt_ base inject themselves in onCreate).
 */
object HiltInjector {
    @JvmStatic
    fun inject(activity: Activity) {
        (activity.application as? GeneratedComponentManager<*>)?.generatedComponent()
    }
}
