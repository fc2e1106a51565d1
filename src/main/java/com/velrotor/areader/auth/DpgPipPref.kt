/*
 * Keeps one mutable sub value in a single process-wide instance.
 */
package com.velrotor.areader.auth

class DpgPipPref {
    var sub: String? = null

    companion object {
        private val pref = DpgPipPref()

        fun instance() = pref
    }
}
