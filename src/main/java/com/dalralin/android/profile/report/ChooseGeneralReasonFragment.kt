/*
 * Shows a bottom sheet listing every general report reason with its name and icon, and passes the
 * user's pick or a back press to a listener set through setActionListener. The list is
 * GeneralReason.values(), so rows appear in enum declaration order. The click handler indexes that
 * same array by position. This screen takes no arguments, so newInstance only builds an empty
 * fragment.
 */
package com.dalralin.android.profile.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.dalralin.android.databinding.FragmentReportChooseGeneralReasonBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChooseGeneralReasonFragment : BottomSheetDialogFragment() {
    interface ActionListener {
        fun onGeneralReasonChosen(generalReason: GeneralReason)
        fun onBackPressed()
    }

    private lateinit var mBinding: FragmentReportChooseGeneralReasonBinding
    /**
     * Null until setActionListener is called; clicks made before then, or after the fragment is
     * recreated, are ignored.
     */
    private var mActionListener: ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentReportChooseGeneralReasonBinding.inflate(layoutInflater)

        val items = GeneralReason.values()
        mBinding.lvItems.adapter = GeneralReasonsAdapter(requireActivity(), items)
        mBinding.lvItems.setOnItemClickListener { _, _, position, _ ->
            mActionListener?.onGeneralReasonChosen(items[position])
        }

        mBinding.btnBack.setOnClickListener {
            CuApplication.get().registerUserAction()
            mActionListener?.onBackPressed()
        }

        return mBinding.root
    }

    fun setActionListener(actionListener: ActionListener?) {
        mActionListener = actionListener
    }

    private inner class GeneralReasonsAdapter(
        context: Context, items: Array<GeneralReason>
    ) : ArrayAdapter<GeneralReason>(context, 0, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val view: View
            if (convertView != null) {
                view = convertView
                // A recycled row already holds the ViewHolder set in its tag on first inflation,
                // so the text view is not looked up again.
                holder = view.tag as ViewHolder
            } else {
                view = View.inflate(context, R.layout.item_report_general_reason, null)
                holder = ViewHolder()
                holder.tvName = view.findViewById(R.id.tv_title)
                view.tag = holder
            }

            getItem(position)?.let { item ->
                holder.tvName?.setText(item.info.nameResId)
                // The icon goes in the left slot; the three zeros leave the top, right and bottom
                // without a drawable.
                holder.tvName?.setCompoundDrawablesWithIntrinsicBounds(item.info.iconResId, 0, 0, 0)
            }
            return view
        }
    }

    class ViewHolder {
        var tvName: TextView? = null
    }

    companion object {
        fun newInstance() = ChooseGeneralReasonFragment()
    }
}
