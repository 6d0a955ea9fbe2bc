/*
 * Holds the shared key under which a request code is passed.
 */
package com.velmevo.studyabroad.utils

class Contanst {
    companion object {
        var REQUEST_CODE_KEY = "requestCode"
    }
}
