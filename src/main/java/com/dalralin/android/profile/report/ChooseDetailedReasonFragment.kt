/*
 * Shows a bottom sheet listing the detailed reasons of one general report reason, and passes the
 * user's pick or a back press to a listener. The general reason comes from the arguments set by
 * newInstance. onCreateView reads that reason's info to fill the title, the optional text and the
 * list. The adapter and the click handler share one items list, so a clicked position maps
 * straight to the detailed reason shown in that row. Clicks do nothing until setActionListener has
 * supplied a listener.
 */
package com.dalralin.android.profile.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.os.bundleOf

import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.dalralin.android.databinding.FragmentReportChooseDetailedReasonBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChooseDetailedReasonFragment : BottomSheetDialogFragment() {
    interface ActionListener {
        fun onDetailedReasonChosen(detailedReason: DetailedReason)
        fun onBackPressed()
    }

    private lateinit var mBinding: FragmentReportChooseDetailedReasonBinding
    private var mActionListener: ActionListener? = null
    /**
     * Read from the arguments again on every access; requireArguments throws if the fragment was
     * created without arguments, which newInstance always supplies.
     */
    private val mGeneralReason get() = requireArguments().getSerializable("generalReason") as GeneralReason

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentReportChooseDetailedReasonBinding.inflate(layoutInflater)

        val items = mGeneralReason.info.detailedReasons
        mBinding.lvItems.adapter = DetailedReasonsAdapter(requireActivity(), items)
        mBinding.lvItems.setOnItemClickListener { _, _, position, _ ->
            mActionListener?.onDetailedReasonChosen(items[position])
        }

        mBinding.btnBack.setOnClickListener {
            CuApplication.get().registerUserAction()
            mActionListener?.onBackPressed()
        }

        // The text is set only when the reason has one; UNDERAGE and NOT_INTERESTING have none, so
        // the view keeps whatever the layout gives it.
        mBinding.tvTitle.setText(mGeneralReason.info.nameResId)
        mGeneralReason.info.textResId?.let {
            mBinding.tvText.setText(it)
        }

        return mBinding.root
    }

    /**
     * The listener is a plain field and is not stored in the arguments, so after the system
     * recreates the fragment it stays null until it is set again.
     */
    fun setActionListener(actionListener: ActionListener?) {
        mActionListener = actionListener
    }

    private inner class DetailedReasonsAdapter(
        context: Context, items: List<DetailedReason>
    ) : ArrayAdapter<DetailedReason>(context, 0, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val view: View
            // A recycled row already carries the ViewHolder stored in its tag when it was first
            // inflated, so the findViewById lookup is skipped.
            if (convertView != null) {
                view = convertView
                holder = view.tag as ViewHolder
            } else {
                view = View.inflate(context, R.layout.item_report_detailed_reason, null)
                holder = ViewHolder()
                holder.tvName = view.findViewById(R.id.tv_title)
                view.tag = holder
            }

            getItem(position)?.let { item ->
                holder.tvName?.setText(item.info.nameResId)
            }
            return view
        }
    }

    class ViewHolder {
        var tvName: TextView? = null
    }

    companion object {
        /**
         * The general reason is passed in the arguments, so the system can recreate the fragment
         * with it.
         */
        fun newInstance(generalReason: GeneralReason) = ChooseDetailedReasonFragment().apply {
            arguments = bundleOf("generalReason" to generalReason)
        }
    }
}
