/*
 * Shows the stored accounts in a RecyclerView and keeps them as JSON under "accountList" in the
 * "account" shared preferences. onAttach keeps the host Activity. onViewCreated then opens the
 * preferences, editor and clipboard, loads the list and merges in any pending "accountId". It
 * publishes the result through the accounts LiveData and wires the share and add buttons to
 * AccountClickListener. addAccount and changeAccount edit the list held in that LiveData and write
 * it back through Gson. The adapter is refreshed from the LiveData observer.
 */
package com.cyranex.codelibrary.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import accounts.adapter.AccountAdapter
import app.binding.FragmentAccountBinding
import com.cyranex.codelibrary.AppOpenManager
import com.cyranex.codelibrary.HeaderTopView
import com.cyranex.codelibrary.domain.Account
import com.cyranex.spearknight.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * A fragment representing a list of accounts.
 */
class AccountFragment : Fragment {
    /**
     * Fragments are recreated by the framework through this public no-argument constructor.
     */
    constructor() : super()

    private lateinit var binding: FragmentAccountBinding

    private var mContext: Context? = null
    /**
     * Set in onAttach only for an Activity context and cleared in onDetach; AccountClickListener
     * reads it to build its dialog.
     */
    @JvmField internal var mActivity: Activity? = null
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Created once in onViewCreated; every write to "accountList" and "accountId" goes through
     * this editor.
     */
    lateinit var editor: SharedPreferences.Editor
    private lateinit var clipboardManager: ClipboardManager
    private lateinit var accountAdapter: AccountAdapter

    /**
     * The adapter's data source; when its value is null, addAccount and changeAccount skip the
     * list change.
     */
    @JvmField var accounts: MutableLiveData<MutableList<Account>> =
        MutableLiveData<MutableList<Account>>()

    /**
     * The TypeToken keeps the generic element type, so Gson reads the JSON back as Account objects
     * rather than plain maps.
     */
    @JvmField var accountListType = object : TypeToken<MutableList<Account>>() {}
    @JvmField var gson: Gson = GsonBuilder().create()

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Appends to the list inside the LiveData and saves the whole list. It then assigns the same
     * list back to accounts.value so observers are notified even though the reference is
     * unchanged. The LiveData setter requires the main thread.
     */
    fun addAccount(account: String) {
        with(accounts.value) {
            this?.add(Account(account))
            editor.putString(
                "accountList",
                gson.toJson(this, accountListType.type)
            )
            editor.apply()
            accounts.value = this
        }
    }

    /**
     * Replaces the entry at index in place and saves the list. The index must lie in 0 until size,
     * or set throws IndexOutOfBoundsException.
     */
    fun changeAccount(index: Int, propAccount: Account) {
        with(accounts.value) {
            this?.set(index, propAccount)
            Log.d("changeAccount@@", "propAccount $propAccount")
            Log.d("changeAccount@@", this.toString())
            editor.putString(
                "accountList",
                gson.toJson(this, accountListType.type)
            )
            editor.apply()
        }
    }

    // Error raised when a view required by the layout is not present
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreate(savedInstanceState)

        // Inflated without attaching to the container; the framework attaches the returned root.
        val view = inflater.inflate(R.layout.fragment_account, container, false)
        // Each required view is looked up by ID, and a missing one fails at once with its resource
        // name.
        val accountToolbar: Toolbar = view.findViewById<Toolbar>(R.id.accountToolbar)
            ?: throw missingView(view, R.id.accountToolbar)
        val btnShare: ImageView = view.findViewById<ImageView>(R.id.btnShare)
            ?: throw missingView(view, R.id.btnShare)
        val fab: FloatingActionButton = view.findViewById<FloatingActionButton>(R.id.fab)
            ?: throw missingView(view, R.id.fab)
        val header: HeaderTopView = view.findViewById<HeaderTopView>(R.id.header_top_view)
            ?: throw missingView(view, R.id.header_top_view)
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            ?: throw missingView(view, R.id.recyclerView)
        val titleLayout: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.titleLayout)
            ?: throw missingView(view, R.id.titleLayout)
        val tvTopTitle: TextView = view.findViewById<TextView>(R.id.tvTopTitle)
            ?: throw missingView(view, R.id.tvTopTitle)

        // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
        binding = FragmentAccountBinding(
            view as CoordinatorLayout,
            accountToolbar,
            btnShare,
            fab,
            header,
            recyclerView,
            titleLayout,
            tvTopTitle
        )
        return binding.root
    }


    override fun onDetach()
    {
        super.onDetach()
        // Clearing these stops the fragment holding the Activity after detach; copyAccountId and
        // AccountClickListener then find null and do nothing.
        mActivity = null
        mContext = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // mActivity comes from onAttach, which runs before this. Preferences, editor and clipboard
        // are only set when the host is an Activity, and the reads below depend on them.
        mActivity?.also {
            sharedPreferences = it.getSharedPreferences(
                "account", Context.MODE_PRIVATE
            )
            editor = sharedPreferences.edit()

            clipboardManager =
                it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            Log.d("isAddAccountAd", "${AppOpenManager.appProperties.isAddAccountAd}" )
        }

        binding.btnShare.setOnClickListener(AccountClickListener(0, this))
        // The adapter needs the Activity, so it is created only while one is held.
        mActivity?.also {
            accountAdapter = AccountAdapter(this, it)
        }

        // A non-empty "accountId" is a single pending account that is moved into the list below.
        val accountId = sharedPreferences.getString(
            "accountId",
            ""
        )
        // The "[]" default makes a first run parse to an empty list instead of null.
        val accountsJson = sharedPreferences.getString(
            "accountList",
            "[]"
        )
        val accountList = gson.fromJson<MutableList<Account>>(accountsJson, accountListType.type)

        if (accountId != null) {
            if (accountId.isNotEmpty()) {
                    // Example: the stored list is [A] and accountId is "B", so the list becomes
                    // [A, B] and is saved. "accountId" is then reset to "" so a later view
                    // creation does not add B again.
                    accountList.add(Account(accountId))
                    editor.putString(
                        "accountList",
                        gson.toJson(accountList, accountListType.type)
                    )
                    editor.putString(
                        "accountId",
                        ""
                    )
                    editor.apply()
            }
        }

        // The LiveData keeps this value, so the observer registered below receives it as soon as
        // the view lifecycle is active.
        accounts.value = accountList
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = accountAdapter

        // Bound to viewLifecycleOwner, so the observer is removed with the view. Each emission
        // replaces the adapter's list and redraws every row.
        accounts.observe(viewLifecycleOwner, Observer {
            accountAdapter.accounts = it
            accountAdapter.notifyDataSetChanged()
        })

        // The add button uses code 1, which may show the rewarded-ad dialog before adding.
        binding.fab.setOnClickListener(AccountClickListener(1, this))
    }

    /**
     * Does nothing when no Activity is held, for example after onDetach.
     */
    fun copyAccountId(view: View, text: String) {
        mActivity?.also {
            // The clip label is "accountId"; the clipboard receives the given text as plain text.
            val clip: ClipData = ClipData.newPlainText("accountId", text)
            clipboardManager.setPrimaryClip(clip)

            Snackbar.make(view, it.getString(R.string.copied), Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    override fun onAttach(context: Context) {
        // This runs before onCreateView and onViewCreated, so mActivity is set by the time those
        // use it.
        super.onAttach(context)
        mContext = context


        // Only an Activity context is kept as mActivity.
        if (context is Activity) {
            mActivity = context
        }
    }
}
