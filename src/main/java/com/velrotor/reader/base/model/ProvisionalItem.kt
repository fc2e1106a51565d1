/*
 * Empty Serializable class, so it can be carried as an intent extra.
 */
package com.velrotor.reader.base.model

import java.io.Serializable

class ProvisionalItem : Serializable
