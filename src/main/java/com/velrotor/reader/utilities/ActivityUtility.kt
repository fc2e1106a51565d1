/*
 * Looks up a key in saved state first and falls back to intent extras, so a stored null also falls
 * through.
 */
package com.velrotor.reader.utilities

import android.content.Intent
import android.os.Bundle

object ActivityUtility {
    fun get(intent: Intent?, savedInstanceState: Bundle?, key: String): Any? =
            savedInstanceState?.get(key) ?: intent?.extras?.get(key)
}
