/*
 * Lets the user search approvers page by page, pick or drop them from a list, and hand the picked
 * set back to the caller on back. Searches run on worker threads through search, which tags each
 * new query with a generation number so rows from an older query are dropped. List and panel
 * changes are posted to the main thread. The adapter shows the current rows, selectedApprovers
 * holds the picks, and searchResults keeps every row fetched for the current query. onCreate seeds
 * the picks and admin checkbox from the starting intent, wires the search box and scroll paging,
 * then starts a load of all approvers.
 */
package raltetix.androidViewer.agent

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppLogger
import app.core.AppSession
import app.core.ApproverItemBinding
import app.core.RsException
import app.core.RsNetApi.INSTANCE as RsNetApi
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.cn.R
import java.util.concurrent.atomic.AtomicInteger

class SelectApproverActivity : RVCommonActivity() {
    companion object {
        const val EXTRA_AGENT_INFO = "extra_agent_info"
        const val EXTRA_ADMIN_AS_APPROVER: String = "extra_admin_as_approver"

        private const val EMPTY_TEXT = ""

        private const val FIRST_PAGE = 1
    }

    private val approverAdapter = ApproverAdapter()
    /**
     * The picked approvers; seeded from the starting intent and returned to the caller on back.
     */
    private val selectedApprovers = ArrayList<Approver>()
    /**
     * Every row fetched for the current query across all loaded pages; the adapter is refilled
     * from it when the search box is emptied.
     */
    private val searchResults = ArrayList<Approver>()
    private var lastScrollOffset = 0
    private var searchKeyword = EMPTY_TEXT
    private var currentPage = FIRST_PAGE
    /**
     * reachedEnd and loadingPage together gate loadNextPage: while either is true, no further page
     * is requested.
     */
    private var reachedEnd = false
    private var loadingPage = false
    /**
     * Bumped on every first-page search; a worker's posted results apply only while the value it
     * captured still matches.
     */
    private val searchGeneration = AtomicInteger()

    private lateinit var searchList: RecyclerView
    private lateinit var searchEditText: EditText

    override fun getScreenName(): String = "sc_additional_approvers"

    /**
     * Parcelable so a list of picks can travel through intents; fields are written and read in the
     * same order (id, name, department, email), and changing one side without the other mixes
     * fields up.
     */
    data class Approver(val id: String?, val name: String?, val department: String?, val email: String?) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(name)
            dest.writeString(department)
            dest.writeString(email)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Approver> {
            override fun createFromParcel(parcel: Parcel) = Approver(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Approver?>(size)
        }
    }

    /**
     * None of its item methods notify the RecyclerView; the caller decides when to call a notify
     * method.
     */
    private inner class ApproverAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        private val items = ArrayList<Approver>()

        fun addItem(item: Approver) {
            items.add(item)
        }

        fun replaceItems(newList: List<Approver>) {
            items.clear()
            items.addAll(newList)
        }

        fun clearItems() {
            items.clear()
        }

        fun getItem(position: Int): Approver = items[position]

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemBinding = ApproverItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

            return ItemViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    private inner class ItemViewHolder(private val binding: ApproverItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The selection mark uses contains, which compares all four data-class fields, while
         * toggleApprover matches picks by id alone.
         */
        fun bind(item: Approver) {
            binding.setItem(item)
            binding.setIsSelected(selectedApprovers.contains(item))

            itemView.setOnClickListener {
                // adapterPosition is read at click time rather than bind time, so the row's
                // current place in the list is used.
                toggleApprover(adapterPosition)
            }
        }
    }

    /**
     * Posted to the main looper so workers may call it; each flag shows its panel or hides it with
     * GONE, which also frees its layout space.
     */
    private fun setPanelVisibility(messageLayout: Boolean, layoutSelect: Boolean, searchList: Boolean, layoutNoResult: Boolean) {
        Handler(Looper.getMainLooper()).post {
            findViewById<View>(R.id.layoutSearchMessage).apply {
                visibility = if (messageLayout) View.VISIBLE else View.GONE
            }

            findViewById<View>(R.id.listSearch).apply {
                visibility = if (searchList) View.VISIBLE else View.GONE
            }

            findViewById<View>(R.id.layoutSelectedApprover).apply {
                visibility = if (layoutSelect) View.VISIBLE else View.GONE
            }

            findViewById<View>(R.id.layoutSearchNoResult).apply {
                visibility = if (layoutNoResult) View.VISIBLE else View.GONE
            }
        }
    }

    private fun resetSearch() {
        showSearchResults(true)
    }

    /**
     * Refills the list from rows already fetched instead of querying again; the text watcher
     * passes false because the box is already empty.
     */
    private fun showSearchResults(clearText: Boolean) {
        if (clearText) {
            Handler(Looper.getMainLooper()).post {
                searchEditText.setText(EMPTY_TEXT)
            }
        }
        approverAdapter.replaceItems(searchResults)
        // Paging stays off after this until the next first-page search resets reachedEnd.
        reachedEnd = true

        setPanelVisibility(
            messageLayout = false, layoutSelect = false, searchList = true, layoutNoResult = false
        )
    }

    /**
     * Rebuilds the selected-approver rows from scratch on the main thread, one inflated row per
     * pick, then shows that panel.
     */
    private fun refreshSelectedList() {
        Handler(Looper.getMainLooper()).post {
            val layoutApproverAdded = findViewById<LinearLayout>(R.id.layoutApproverAdded)
            layoutApproverAdded.removeAllViews()
            for (approver in selectedApprovers) {
                val approverAddedView = LayoutInflater.from(this).inflate(
                    R.layout.approval_selected_item, layoutApproverAdded, false
                )

                val txtApproverLabel = approverAddedView.findViewById<TextView>(R.id.txtApproverLabel)
                txtApproverLabel.text = approver.name

                val txtApproverDepartment = approverAddedView.findViewById<TextView>(R.id.txtApproverDepart)
                txtApproverDepartment.text = approver.department

                val txtApproverSubLabel = approverAddedView.findViewById<TextView>(R.id.txtApproverSubLabel)
                txtApproverSubLabel.text = approver.email

                val btnRemove = approverAddedView.findViewById<ImageView>(R.id.btnRemove)
                // The approver rides in the tag so the click removes that entry; remove matches by
                // data-class equality on all four fields.
                btnRemove.tag = approver
                btnRemove.setOnClickListener {
                    if (it.tag is Approver) {
                        val approverToRemove = it.tag as Approver
                        selectedApprovers.remove(approverToRemove)
                        resetSearch()
                    }
                }
                layoutApproverAdded.addView(approverAddedView)
            }

            val layoutAdminAsApprover = findViewById<ViewGroup>(R.id.layoutAdminAsApprover)
            // The admin-as-approver row is shown only when the session config enables it.
            layoutAdminAsApprover.visibility = if (AppSession.getInstance().config.isAdminAsApproverEnabled()) View.VISIBLE else View.GONE

            setPanelVisibility(
                messageLayout = false, layoutSelect = true, searchList = false, layoutNoResult = false
            )
        }
    }

    /**
     * Runs on the thread started in onCreate. search returns as soon as its worker starts, so this
     * finally hides progress before the request ends; the worker shows and hides progress itself.
     */
    private fun searchAllApprovers() {
        showProgressHandler()
        try {
            search(EMPTY_TEXT, FIRST_PAGE)
        } catch (re: RsException) {
            showErrorDialog(re);
        } finally {
            hideProgressHandler()
        }
    }

    private fun loadNextPage() {
        if (!reachedEnd && !loadingPage) {
            // Set here, before the worker starts, so scroll events arriving meanwhile cannot
            // request the same page twice. The null keyword keeps searchKeyword; with currentPage
            // at 2 this asks for page 3.
            loadingPage = true
            search(null, currentPage + 1)
        }
    }

    /**
     * Paging calls pass a null keyword, so the stored searchKeyword is reused for later pages.
     */
    private fun search(keyword: String?, page: Int) {
        keyword?.let {
            searchKeyword = it
        }

        // A first-page request drops the old rows and re-enables paging. This is posted to the main
        // thread before the worker thread starts.
        val generation = if (page == FIRST_PAGE) searchGeneration.incrementAndGet() else searchGeneration.get()
        if (page == FIRST_PAGE) {
            Handler(Looper.getMainLooper()).post {
                reachedEnd = false
                loadingPage = true
                approverAdapter.clearItems()
                searchResults.clear()
                approverAdapter.notifyDataSetChanged()
            }
        }

        Thread {
            showProgressHandler()
            try {
                // Runs on the worker thread with whatever searchKeyword holds when the request
                // starts.
                val approverSearchResponse = RsNetApi.getApproverSearch(searchKeyword, page)
                // An empty page shows the no-result panel; the finally block still clears
                // loadingPage.
                if (approverSearchResponse.list.isEmpty()) {
                    setPanelVisibility(
                        messageLayout = false, layoutSelect = false, searchList = false, layoutNoResult = true
                    )
                } else {
                    // The first entry stays on top, the rest is sorted by full name
                    val sortedList = approverSearchResponse.list.take(1) +
                        approverSearchResponse.list.drop(1).sortedWith(compareBy { it.userFullname })

                    val rows = sortedList.map { Approver(it.userId, it.userFullname, it.userDepartment, it.userEmail) }
                    // Rows are appended and the adapter notified together, on the main thread.
                    Handler(Looper.getMainLooper()).post {
                        // Stale results are dropped: a first-page search started after this one
                        // bumped the generation, so its rows must not mix with these.
                        if (generation != searchGeneration.get()) return@post
                        // The results are kept, so clearing the search box shows them again.
                        searchResults.addAll(rows)

                        // Example: fullListSize 45, 40 rows held, a page of 5 arrives: 45 >= 45
                        // sets reachedEnd and paging stops.
                        reachedEnd = searchResults.size >= approverSearchResponse.fullListSize
                        // The page number reported in the response, not the one requested, becomes
                        // the base for the next request.
                        currentPage = approverSearchResponse.page

                        rows.forEach { approverAdapter.addItem(it) }
                        setPanelVisibility(
                            messageLayout = false, layoutSelect = false, searchList = true, layoutNoResult = false
                        )

                        approverAdapter.notifyDataSetChanged()
                    }
                }
            } catch (re: RsException) {
                // The error dialog covers failures of the request on this worker.
                showErrorDialog(re);
            } finally {
                Handler(Looper.getMainLooper()).post {
                    // Only the current query's worker clears the flag; a stale worker leaves it to
                    // the newer request.
                    if (generation == searchGeneration.get()) loadingPage = false
                }
                hideProgressHandler()
            }
        }.start()
    }

    /**
     * notifyItemChanged on the clicked position rebinds just that row so its selection mark
     * updates.
     */
    private fun toggleApprover(position: Int) {
        val item = approverAdapter.getItem(position)
        // Presence is checked, and the entry removed, by id alone, so two entries with a null id
        // count as the same approver.
        if (selectedApprovers.count { it.id.equals(item.id) } != 0) {
            selectedApprovers.removeAll { it.id.equals(item.id) }
            AppLogger.log("Remove Approver : $item")
            approverAdapter.notifyItemChanged(position)
        } else {
            AppLogger.log("Add Approver : $item")
            selectedApprovers.add(item)
            approverAdapter.notifyItemChanged(position)
        }
    }

    private fun showSearchMessage() {
        setPanelVisibility(
            messageLayout = true, layoutSelect = false, searchList = false, layoutNoResult = false
        )
    }

    private fun showSearchList() {
        setPanelVisibility(
            messageLayout = false, layoutSelect = false, searchList = true, layoutNoResult = false
        )
    }

    private fun showNoResult() {
        setPanelVisibility(
            messageLayout = false, layoutSelect = false, searchList = false, layoutNoResult = true
        )
    }

    private fun showSelectedApprovers() {
        setPanelVisibility(
            messageLayout = false, layoutSelect = true, searchList = false, layoutNoResult = false
        )
    }

    /**
     * Returns the picks and checkbox state with RESULT_OK; setResult must run before
     * super.onBackPressed finishes the activity.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra(EXTRA_AGENT_INFO, selectedApprovers)
        returnIntent.putExtra(EXTRA_ADMIN_AS_APPROVER, findViewById<CheckBox>(R.id.chkAdminAsApprover).isChecked)

        setResult(RESULT_OK, returnIntent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.approval_search)

        setTitle(getString(R.string.label_add_approver), true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        // Seeds the selection with picks passed in, so reopening the screen keeps earlier choices.
        if (intent.hasExtra(EXTRA_AGENT_INFO)) {
            val agentInfo = intent.getParcelableArrayListExtra<Approver>(EXTRA_AGENT_INFO)
            agentInfo?.let {
                selectedApprovers.addAll(it)
            }
        }

        if (intent.hasExtra(EXTRA_ADMIN_AS_APPROVER)) {
            findViewById<CheckBox>(R.id.chkAdminAsApprover).isChecked = intent.getBooleanExtra(EXTRA_ADMIN_AS_APPROVER, false)
        }

        // The header back button takes the same path as the system back key, so the result is set
        // either way.
        findViewById<View>(R.id.left_button).setOnClickListener {
            onBackPressed()
        }

        searchList = findViewById(R.id.listSearch)
        searchList.layoutManager = LinearLayoutManager(this)
        searchList.adapter = approverAdapter
        // Load the next page once the list is scrolled to its bottom
        searchList.viewTreeObserver.addOnScrollChangedListener {
            // The listener fires for any scroll change in the view tree, so only a changed list
            // offset is acted on.
            if (lastScrollOffset != searchList.computeVerticalScrollOffset()) {
                lastScrollOffset = searchList.computeVerticalScrollOffset()

                // Bottom test, for example: range 1200, height 800, offset 400 sums to 1200, so
                // the next page loads; any other offset leaves it idle.
                if (lastScrollOffset + searchList.height == searchList.computeVerticalScrollRange()) {
                    loadNextPage()
                }
            }
        }

        searchEditText = findViewById(R.id.etSearchText)
        // The button and the keyboard search action both start a fresh first-page query with the
        // box text.
        findViewById<View>(R.id.btnSearch).setOnClickListener {
            val searchText = searchEditText.text.toString()

            search(searchText, FIRST_PAGE)
        }

        searchEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString(), FIRST_PAGE)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptying the box shows the rows already fetched instead of sending a new query.
                if (s?.length == 0) {
                    showSearchResults(false)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // The first load, an empty keyword at page 1, is started off the main thread.
        Thread {
            searchAllApprovers()
        }.start()
    }
}
