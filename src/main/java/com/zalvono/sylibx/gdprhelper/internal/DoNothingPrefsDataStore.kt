package com.zalvono.sylibx.gdprhelper.internal

import androidx.preference.PreferenceDataStore

/** Stores nothing; reads give the defaults. */
internal class DoNothingPrefsDataStore : PreferenceDataStore()
