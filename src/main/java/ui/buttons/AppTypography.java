/*
 * Builds one shared font family from four font resources and hands out TextStyle values that use
 * it. The family is assembled once, in the static initializer. createMediumTextStyle and
 * createBookTextStyle both pass that family and q_2.g(14) to g0_2.a, and differ only in weight:
 * medium versus normal.
 */
package ui.buttons;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import l1.g0_2;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;

import com.server.auditor.ssh.client.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.text.font.FontWeight;
import q1.p_2;

import x1.q_2;

public final class AppTypography {
    public static final AppTypography INSTANCE = new AppTypography();
    private static final FontFamily fontFamily;

    static {
        // Slots 0 to 3 hold the normal, medium, bold and black faces in that order. All four must
        // be filled before FontFamily reads the array at the end of this block.
        Font[] fonts = new Font[4];
        FontWeight.Companion weights = FontWeight.Companion;
        fonts[0] = p_2.b(R.font.circularxx_book, weights.getNormal(), 0, 0, 12, null);
        fonts[1] = p_2.b(R.font.circularxx_medium, weights.getMedium(), 0, 0, 12, null);
        fonts[2] = p_2.b(R.font.circularxx_bold, weights.getBold(), 0, 0, 12, null);
        fonts[3] = p_2.b(R.font.circularxx_black, weights.getBlack(), 0, 0, 12, null);
        fontFamily = FontFamilyKt.FontFamily(fonts);
    }

    private AppTypography() {
    }

    public final TextStyle createMediumTextStyle(Typography typography) {
        // The Typography receiver must be non-null: a null argument throws here before any style
        // is built, and the same holds in createBookTextStyle.
        Intrinsics.checkNotNullParameter(typography, "<this>");
        return g0_2.a(0L, q_2.g(14), FontWeight.Companion.getMedium(), null, null, fontFamily, null, q_2.g(0), null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194137, null);
    }

    public final TextStyle createBookTextStyle(Typography typography) {
        Intrinsics.checkNotNullParameter(typography, "<this>");
        return g0_2.a(0L, q_2.g(14), FontWeight.Companion.getNormal(), null, null, fontFamily, null, q_2.g(0), null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194137, null);
    }
}
