/*
 * Callback that receives the chosen region's name as a string.
 */
package aws

/** Told which AWS region the user picked in the RegionPickerDialog. */
interface RegionPickListener {
    fun onRegionSelected(regionName: String)
}
