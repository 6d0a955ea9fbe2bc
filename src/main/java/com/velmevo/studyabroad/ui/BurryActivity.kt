/*
 * An activity whose creation only inflates the fragment_user layout after base setup.
 */
package com.velmevo.studyabroad.ui

import android.os.Bundle
import com.velmevo.studyabroad.R

class BurryActivity : MyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_user)

    }

}
