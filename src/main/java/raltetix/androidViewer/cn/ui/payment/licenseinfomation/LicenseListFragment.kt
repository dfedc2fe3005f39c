/*
 * Shows one tab of licences, activated or not, from a view model it shares with the host activity.
 * Each subclass fixes the layout, the activated flag and which of that view model's StateFlows
 * licenses() returns. onViewCreated builds a RecyclerView with a status header followed by licence
 * cards. It then collects the flow while the view is started and pushes each successful list into
 * both adapters, and card events go on to LicenseInformationActivity.
 */
package raltetix.androidViewer.cn.ui.payment.licenseinfomation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.core.LicenseAdapter
import app.core.LicenseInfoAdapter
import app.core.LicenseStatus
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.domain.model.LicenseListModel
import raltetix.androidViewer.cn.ui.CommonViewModel.UiState

/** One tab of the licence information screen: a header with device counts, then licence cards. */
abstract class LicenseListFragment(private val layout: Int, private val activated: Boolean) : Fragment() {
    /**
     * activityViewModels scopes this to the activity, so both tabs read one instance and its
     * loaded state.
     */
    protected val viewModel: LicenseInformationViewModel by activityViewModels()

    /**
     * The flow this tab shows; only UiState.Success values change the screen.
     */
    abstract fun licenses(): StateFlow<UiState<LicenseListModel>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    /**
     * The adapters are made anew for each view, so a recreated view stays empty until the flow
     * emits again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val header = LicenseInfoAdapter()
        // The event reaches the host only when it is a LicenseInformationActivity; with any other
        // host the as? cast gives null and the tap is dropped.
        val cards = LicenseAdapter(activated) { _, event, licenseId ->
            (activity as? LicenseInformationActivity)?.onLicenseEvent(event, licenseId)
        }
        // The !! throws if the subclass layout has no license_recycler.
        view.findViewById<RecyclerView>(R.id.license_recycler)!!.apply {
            layoutManager = LinearLayoutManager(context)
            // The header comes first, so it sits above the cards in one scrolling list.
            adapter = ConcatAdapter(header, cards)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and a StateFlow gives the new
            // collector its current value at once, so the screen catches up.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                licenses().collect { state ->
                    val list = (state as? UiState.Success)?.data ?: return@collect
                    // The status comes from the tab's flag, not from the data: the activated tab
                    // shows ACTIVE, the other STAND_BY.
                    header.updateStatus(if (activated) LicenseStatus.ACTIVE else LicenseStatus.STAND_BY,
                        list.activatedAgentCount, list.installedAgentCount)
                    cards.submitList(list.list)
                }
            }
        }
    }
}

/**
 * Activated tab: its own layout, cards in activated mode, and activatedLicenseState.
 */
class ActivatedLicenseFragment : LicenseListFragment(R.layout.fragment_activated_license, true) {
    override fun licenses() = viewModel.activatedLicenseState
}

/**
 * Not-activated tab: a STAND_BY header and inActivatedLicenseState.
 */
class InactivatedLicenseFragment : LicenseListFragment(R.layout.fragment_inactivated_license, false) {
    override fun licenses() = viewModel.inActivatedLicenseState
}
