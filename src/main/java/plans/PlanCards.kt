/*
 * A sealed hierarchy, so a when over PlanCard must cover all four card kinds; prices are held as
 * strings, with the symbol kept apart from the amount.
 */
package plans

/** A card of the plan carousel on the end-of-trial screen. */
sealed class PlanCard

/** The first card: the screen's heading, with no price. */
class HeaderPlan : PlanCard()

data class ProPlan(
    val priceSymbol: String,
    val annuallyPrice: String,
    val features: List<PlanFeature>,
    val botOfDeckBadge: PlanBadge,
) : PlanCard()

/**
 * Only the team card has a selection flag, which is false unless set; ProPlan uses botOfDeckBadge
 * where the others use topOfDeckBadge.
 */
data class TeamPlan(
    val priceSymbol: String,
    val annuallyPrice: String,
    val features: List<PlanFeature>,
    val topOfDeckBadge: PlanBadge,
    val isSelected: Boolean = false,
) : PlanCard()

data class TrialPlan(
    val priceSymbol: String,
    val annuallyPrice: String,
    val features: List<PlanFeature>,
    val topOfDeckBadge: PlanBadge,
) : PlanCard()

/** The feature sets a card lists. */
enum class PlanFeature { Basic, Advanced }

/** The badge on a card's corner. */
enum class PlanBadge { None, Discount }
