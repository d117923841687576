/*
 * Chains two asynchronous steps with completion listeners: requestReviewFlow, then
 * launchReviewFlow with the ReviewInfo it returns. onSuccess runs once the launched flow
 * completes, whatever its outcome, and onFailure runs only when the request fails.
 */
package shortcut.create

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/** Play's in-app review: asks for the review flow, then shows it over the activity. */
object ReviewFlow {
    fun launch(activity: Activity, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // The flow gives no word on whether a review was written: it only ends.
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { onSuccess() }
            } else {
                // A failed task can have a null exception, so a fallback exception keeps
                // onFailure's argument non-null.
                onFailure(request.exception ?: IllegalStateException("review flow not available"))
            }
        }
    }
}
