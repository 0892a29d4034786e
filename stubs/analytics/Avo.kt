// Stand-in for the analytics vendor's generated tracking plan (Avo), which cannot be had here:
// only the value sets the app passes to the analytics calls.
package analytics

object Avo {
    /** Where the plan choice was opened from. */
    enum class PlanSource { END_OF_TRIAL }
}
