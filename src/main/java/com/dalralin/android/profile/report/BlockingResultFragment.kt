/*
 * Bottom sheet that shows the outcome of a block. The block type in its arguments bundle picks a
 * title and message pair. Its OK button records a user action in the application and passes the
 * click on to an optional listener. Instances should come from newInstance so the type lives in
 * the arguments and survives recreation. The listener is a plain field, so it is lost when the
 * system recreates the fragment.
 */
package com.dalralin.android.profile.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.dalralin.android.databinding.FragmentReportBlockingResultBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Пользователь увидит окно с результатом блокировки и последующими действиями
 */
class BlockingResultFragment : BottomSheetDialogFragment() {

    /**
     * Block type is passed in the arguments, so the system can recreate the fragment with it.
     */
    companion object {
        /**
         * These values are stored under the "blockType" key; any other number leaves the title and
         * text as the layout defines them.
         */
        const val TYPE_BLOCK_ONLY = 1
        const val TYPE_BLOCK_AND_REPORT = 2

        @JvmStatic
        fun newInstance(blockType: Int) = BlockingResultFragment().apply {
            arguments = bundleOf("blockType" to blockType)
        }
    }

    /**
     * Reads the arguments on every access; requireArguments throws if the fragment was built
     * without arguments, and a missing key reads as 0.
     */
    private val mBlockType get() = requireArguments().getInt("blockType")

    private lateinit var mBinding: FragmentReportBlockingResultBinding
    private var mActionListener: ActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and no container.
        mBinding = FragmentReportBlockingResultBinding.inflate(layoutInflater)

        mBinding.btnOk.setOnClickListener {
            CuApplication.get().registerUserAction()
            // With no listener, the tap still records the user action but the sheet stays open.
            mActionListener?.onOkClicked()
        }

        // Type 1 and type 2 each set their own title and message.
        if (mBlockType == TYPE_BLOCK_ONLY) {
            mBinding.tvTitle.setText(R.string.reportResult_block_title)
            mBinding.tvText.setText(R.string.reportResult_block_msg)
        } else if (mBlockType == TYPE_BLOCK_AND_REPORT) {
            mBinding.tvTitle.setText(R.string.reportResult_blockAndReport_title)
            mBinding.tvText.setText(R.string.reportResult_blockAndReport_msg)
        }

        return mBinding.root
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setActionListener(actionListener: ActionListener?) {
        mActionListener = actionListener
    }

    interface ActionListener {
        fun onOkClicked()
    }
}
