package xyz.valrovik.user.ui.cancelreasonlist

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import xyz.valrovik.common.util.DialogErrorUtil
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.ui.cancelorder.adapter.CancelOrderAdapter
import xyz.valrovik.user.ui.comingorder.ItemClickedListener
import xyz.valrovik.user.ui.order.models.CancelReason

/**
 * Asks why the user cancels: shows a note and the server's cancel reasons of one type
 * (GET medicalRequest/getCancelMedicalRequestReasons?mType=reasonType) as a single-choice list.
 * Confirming closes the dialog and hands the picked reason to the caller, who posts the cancel.
 */
class CancelReasonListDialog(
    private val activity: FragmentActivity,
    private val reasonType: String,
    private val note: String,
    private val listener: OnCancelReasonSelectedListener
) : AlertDialog(activity) {

    @Inject
    lateinit var userService: UserService
    @Inject
    lateinit var compositeSubscription: CompositeDisposable
    @Inject
    lateinit var dataManager: DataManager

    private var adapter: CancelOrderAdapter? = null
    private var selectedReason: CancelReason? = null

    fun interface OnCancelReasonSelectedListener {
        fun onCancelReasonSelected(reason: CancelReason)
    }

    companion object {
        fun createAndShow(activity: FragmentActivity?, reasonType: String, note: String, listener: OnCancelReasonSelectedListener) {
            // With a null or finishing activity nothing is shown and the listener is never called.
            if (activity == null || activity.isFinishing) return
            CancelReasonListDialog(activity, reasonType, note, listener).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadReasons, which uses userService, dataManager and
        // compositeSubscription.
        App.getAppComponent().inject(this)
        setContentView(R.layout.dialog_cancel_reason_list)

        findViewById<TextView>(R.id.tv_cancel_reason_note).text = note
        val btnConfirm = findViewById<Button>(R.id.btn_cancel_reason_confirm)
        // Nothing can be sent until a reason is picked.
        btnConfirm.isEnabled = false
        // Starts empty and is filled when loadReasons returns.
        adapter = CancelOrderAdapter(context, ArrayList(), ItemClickedListener { position ->
            selectedReason = adapter?.listCancelReason?.getOrNull(position)
            btnConfirm.isEnabled = selectedReason != null
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview_cancel_reason)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        findViewById<Button>(R.id.btn_cancel_reason_close).setOnClickListener { dismiss() }
        btnConfirm.setOnClickListener {
            // Without a picked reason the click is ignored and the dialog stays open.
            val reason = selectedReason ?: return@setOnClickListener
            // The dialog closes before the listener runs, so the listener is called once per
            // confirm and the dialog is already gone when it posts.
            dismiss()
            listener.onCancelReasonSelected(reason)
        }
        loadReasons()
    }

    private fun loadReasons() {
        val loadingView = findViewById<View>(R.id.loadingView)
        loadingView.visibility = View.VISIBLE
        // subscribeOn applies wherever it sits in the chain, so the request runs on io and results
        // come back on the main thread.
        compositeSubscription.add(userService.getReasonList(dataManager.accessToken, reasonType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ reasons ->
                loadingView.visibility = View.GONE
                // An empty list leaves confirm disabled, so the only way out is the close button.
                adapter?.setData(reasons)
            }, { error ->
                loadingView.visibility = View.GONE
                // On failure the dialog closes and the error is shown on the activity. The
                // listener is not called.
                dismiss()
                DialogErrorUtil.showError(activity, error, null)
            }))
    }
}
