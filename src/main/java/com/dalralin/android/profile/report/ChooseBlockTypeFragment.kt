/*
 * Bottom sheet offering two choices: block only, or block and report. Each tap records a user
 * action in the application and then calls the matching listener method. What happens next is left
 * to the caller's listener. With no listener set, taps only record the action, and because the
 * listener is a plain field it is not restored after recreation.
 */
package com.dalralin.android.profile.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalralin.android.CuApplication
import com.dalralin.android.databinding.FragmentReportChooseBlockTypeBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Пользователю предлагаем выбрать один из вариантов:
 * 1. Только заблокировать
 * 2. Заблокировать и пожаловаться
 */
class ChooseBlockTypeFragment : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ChooseBlockTypeFragment()

    }

    private lateinit var mBinding: FragmentReportChooseBlockTypeBinding
    private var mActionListener: ActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and no container.
        mBinding = FragmentReportChooseBlockTypeBinding.inflate(layoutInflater)

        // The tvLock view leads to onBlockSelected; the sheet does not dismiss itself.
        mBinding.tvLock.setOnClickListener {
            CuApplication.get().registerUserAction()
            mActionListener?.onBlockSelected()
        }

        // The tvLockAndReport view leads to onBlockAndReportSelected.
        mBinding.tvLockAndReport.setOnClickListener {
            CuApplication.get().registerUserAction()
            mActionListener?.onBlockAndReportSelected()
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
        fun onBlockSelected()
        fun onBlockAndReportSelected()
    }
}
