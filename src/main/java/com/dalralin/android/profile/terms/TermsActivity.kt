/*
 * Hosts TermsFragment in a single fragment container and does not add a second copy when the
 * activity is recreated.
 */
package com.dalralin.android.profile.terms

import android.os.Bundle
import com.dalralin.android.MyActivity
import com.dalralin.android.R

class TermsActivity : MyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_frag_container)
        initViews()

        // Add the fragment unless a restored one is already in the container
        if (savedInstanceState?.let { supportFragmentManager.findFragmentById(R.id.frag_container) } == null) {
            // The null tag means the fragment can be found only by its container id.
            supportFragmentManager.beginTransaction().replace(
                R.id.frag_container,
                TermsFragment(),
                null
            ).commit()
        }
    }
}
