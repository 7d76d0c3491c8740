package com.norrerex.app.core.v2

import android.os.Parcelable
import com.norrerex.app.core.presentation.Model

/*
Contract for parcelable models.
 */
interface Model2 : Parcelable, Model
