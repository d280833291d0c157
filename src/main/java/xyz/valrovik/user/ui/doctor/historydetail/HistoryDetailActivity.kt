/*
 * Opens the history detail screen for one consultation. start puts a ConsultationDetail into the
 * Intent under MedicalRecordFragment.ItemKey. onCreate reads it back, and createMainFragment
 * passes it to HistoryDetailFragment.newInstance. The read happens before super.onCreate, so
 * historyItem is already set by the time the base class runs.
 */
package xyz.valrovik.user.ui.doctor.historydetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import xyz.valrovik.common.models.history.ConsultationDetail
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.BaseActivity

class HistoryDetailActivity : BaseActivity() {
    private lateinit var historyItem: ConsultationDetail

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws NullPointerException if the activity was launched without this extra, for example
        // by some path other than start.
        historyItem = intent.getParcelableExtra<ConsultationDetail>(MedicalRecordFragment.ItemKey)!!
        super.onCreate(savedInstanceState)
    }

    override fun createMainFragment(): Fragment {
        return HistoryDetailFragment.newInstance(historyItem)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_history_detail
    }

    companion object {

        fun start(context: Context, historyItem: ConsultationDetail) {
            val starter = Intent(context, HistoryDetailActivity::class.java)
            starter.putExtra(MedicalRecordFragment.ItemKey, historyItem)
            context.startActivity(starter)
        }
    }
}
