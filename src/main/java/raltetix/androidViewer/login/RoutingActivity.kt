package raltetix.androidViewer.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.AppSession
import app.core.IntentFactory
import app.core.HiltInjector
import app.core.PrivacyPrefs
import raltetix.androidViewer.cn.R

/**
 * Routing screen:
 * - If the user has NOT agreed to privacy policy → open [PrivacyPolicyActivity]
 * - Otherwise → open main page ([MainActivity] or Arc variant if ARC feature is detected)
 */
class RoutingActivity : AppCompatActivity() {

    private val arcFeature = "org.chromium.arc"
    /**
     * Either feature alone marks the device as Arc.
     */
    private val deviceManagementFeature = "org.chromium.arc.device_management"

    // --- ARC feature helpers ---
    private fun hasAnySystemFeature(vararg feature: String): Boolean =
        feature.firstOrNull { packageManager.hasSystemFeature(it) } != null

    private fun hasArcFeature(): Boolean =
        hasAnySystemFeature(arcFeature, deviceManagementFeature)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected members are set before any base-class
        // setup.
        HiltInjector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent_splash)
        // Zero resources disable the opening animation for this transparent splash.
        overridePendingTransition(0, 0)
        routeToNextScreen()

    }

    private fun routeToNextScreen() {
        val prefs = PrivacyPrefs[this]

            // Agreement is checked first. The policy screen also gets the isArc flag, as it opens
            // the Arc variant itself once the user agrees.
            val intent =
                if (!prefs.isAgreed) {
                    AppSession.get().isArc = hasArcFeature()
                    Intent(this, PrivacyPolicyActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                } else if (hasArcFeature()) {
                    // Set before launch so later screens reading AppSession see the Arc mode.
                    AppSession.get().isArc = true
                    Intent(this, MainActivityForArc::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_NO_ANIMATION
                        )
                        .also {
                            // This branch launches and returns itself, so the shared start and
                            // finish below serve only the other two branches.
                            startActivity(it)
                            finishAndRemoveTask()
                            return
                        }
                } else {
                    IntentFactory.createMainIntent(this)
                        .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }

            startActivity(intent)
            finish()

    }
}
