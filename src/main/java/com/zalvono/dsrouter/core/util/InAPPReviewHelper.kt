package com.zalvono.dsrouter.core.util

import android.app.Activity
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Asks Google Play for the in-app review card after a task the user finished well; Play decides
 * whether the card really shows.
 */
object InAPPReviewHelper {
    /**
     * Null until init runs; until then every trigger below does nothing.
     */
    private var reviewManager: ReviewManager? = null

    fun init(activity: Activity) {
        // Takes the application context, not the activity, because this object lives longer than
        // any one activity.
        reviewManager = ReviewManagerFactory.create(activity.applicationContext)
    }

    fun triggerShareWifi(activity: Activity) {
        requestReview(activity)
    }

    fun triggerMacFilterBlock(activity: Activity) {
        requestReview(activity)
    }

    fun triggerSafeAccessReward(activity: Activity?) {
        activity?.let { requestReview(it) }
    }

    private fun requestReview(activity: Activity) {
        val manager = reviewManager ?: return
        // The activity may finish while Play prepares the flow. Launch is skipped then, and also
        // when the request fails.
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful && !activity.isFinishing) {
                manager.launchReviewFlow(activity, task.result)
            }
        }
    }
}
