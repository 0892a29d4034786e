/*
 * Composable buttons built on material3 Button. BaseButton resolves every omitted argument and
 * renders Button inside a provider; accentButton and transparentButton only choose colors from
 * AppButtonDefaults and forward to BaseButton. Each function follows the same protocol: open a
 * restart group, fold per-parameter change hints into a dirty word, and skip when every slot reads
 * unchanged. Otherwise it composes, closes the group and registers a lambda that calls the same
 * function again with bit 0 set. Button content passes through ButtonContentLambda and
 * ButtonLabelLambda, which apply the medium text style.
 */
package ui.buttons;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.InteractiveComponentSizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.server.auditor.ssh.client.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import q0.c2_2;

import s.a0_2;
import s.o_2;

import app.sharing.util.ComposeExtensionsKt;

public abstract class ComposeButtonsKt {

  /**
   * Primary-colored button: the color argument comes from the colorPrimary theme attribute, and
   * every other Button setting is left to BaseButton's defaults. Bits 1, 2, 4 and 8 of defaults
   * mark onClick, modifier, enabled and content as omitted. An omitted modifier becomes
   * Modifier.Companion and an omitted enabled becomes true.
   */
  public static final void accentButton(
      Function0 onClick, Modifier modifier, boolean enabled, Function3 content,
      Composer composer, int changed, int defaults) {
    // dirty starts as the caller's hints and gains one 3-bit slot per parameter: onClick in bits
    // 1-3, modifier in 4-6, enabled in 7-9 and content in 10-12.
    int dirty = changed;
    Intrinsics.checkNotNullParameter(onClick, "onClick");
    Intrinsics.checkNotNullParameter(content, "content");
    // Group key 723387293 ties this call's remembered state to this function. Every path must
    // reach the endRestartGroup call further down.
    Composer restartComposer = composer.startRestartGroup(723387293);
    // An omitted parameter records 6 in its slot. Otherwise, when the caller gave no hint, the
    // composer compares the value and records 4 if it changed or 2 if it is the same; instance
    // checks are used for the function arguments.
    if ((defaults & 1) != 0) {
      dirty = changed | 6;
    } else if ((changed & 0xe) == 0) {
      dirty = (restartComposer.changedInstance(onClick) ? 4 : 2) | changed;
    }
    // The omitted-flags are kept in locals because they are read again after the skip check, when
    // defaults are filled in.
    int modifierDefault = defaults & 2;
    Modifier resolvedModifier;
    if (modifierDefault != 0) {
      dirty |= 0x30;
      resolvedModifier = modifier;
    } else if ((changed & 0x70) == 0) {
      resolvedModifier = modifier;
      dirty |= restartComposer.changed(modifier) ? 32 : 16;
    } else {
      resolvedModifier = modifier;
    }
    int enabledDefault = defaults & 4;
    if (enabledDefault != 0) {
      dirty |= 0x180;
    } else if ((changed & 0x380) == 0) {
      dirty |= restartComposer.changed(enabled) ? 256 : 128;
    }
    if ((defaults & 8) != 0) {
      dirty |= 0xc00;
    } else if ((changed & 0x1c00) == 0) {
      dirty |= restartComposer.changedInstance(content) ? 2048 : 1024;
    }
    // Skips only when all four slots read 2: 1170 = 2 + (2 << 3) + (2 << 6) + (2 << 9). The mask
    // 0x16db also takes in bit 0, so a restart with the force bit set never skips.
    if ((dirty & 0x16db) == 1170 && restartComposer.getSkipping()) {
      restartComposer.skipToGroupEnd();
    } else {
      // Defaults are applied only on this composing path. On the skip path the locals keep the
      // passed values, and the restart lambda forwards those.
      if (modifierDefault != 0) {
        resolvedModifier = Modifier.Companion;
      }
      if (enabledDefault != 0) {
        enabled = true;
      }
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(723387293, dirty, -1,
            "com.server.auditor.ssh.client.ui.theme.AccentTermiusButton (ComposeButton.kt:68)");
      }
      // Defaults 488 = 8 + 32 + 64 + 128 + 256, so BaseButton fills in shape, elevation, border,
      // padding and interaction source while the colors come from here. The change word keeps
      // slots 0-2 and shifts the content slot up 18 places, from bits 10-12 to bits 28-30, which
      // is BaseButton's tenth slot.
      BaseButton(onClick, resolvedModifier, enabled, null,
          AppButtonDefaults.INSTANCE.buttonColors(
              ComposeExtensionsKt.colorAttribute(R.attr.colorPrimary, restartComposer, 6), 0L, 0L, 0L,
              restartComposer, 24576, 14),
          null, null, null, null, content, restartComposer,
          dirty & 0xe | dirty & 0x70 | dirty & 0x380 | dirty << 18 & 0x70000000, 488);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    // When a scope is returned, its lambda re-runs accentButton with the resolved modifier and
    // enabled values, the original defaults and the original changed word. Bit 0 is set on that
    // word before it passes through RecomposeScopeImplKt.updateChangedFlags.
    ScopeUpdateScope scope = restartComposer.endRestartGroup();
    if (scope != null) {
      // Java lambdas capture only effectively final locals, and resolvedModifier and enabled may
      // have been reassigned above, so they are copied first.
      final Modifier finalModifier = resolvedModifier;
      final boolean finalEnabled = enabled;
      scope.updateScope((nextComposer, force) -> {
        ComposeButtonsKt.accentButton(onClick, finalModifier, finalEnabled, content, nextComposer,
            RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
      });
    }
  }

  /**
   * Resolves every omitted argument and renders material3 Button with the results. Defaults bits 1
   * through 0x200 mark onClick, modifier, enabled, shape, colors, elevation, border,
   * contentPadding, interactionSource and content, in that order. dirty gets one 3-bit slot per
   * parameter in the same order, ending with content in bits 28-30.
   */
  public static final void BaseButton(Function0 onClick, Modifier modifier, boolean enabled, Shape shape,
      ButtonColors colors, ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
      MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
      int defaults) {
    int dirty = changed;
    Intrinsics.checkNotNullParameter(onClick, "onClick");
    Intrinsics.checkNotNullParameter(content, "content");
    // The whole body, including default computation and the provider, sits inside this restart
    // group, which endRestartGroup closes on both paths.
    Composer restartComposer = composer.startRestartGroup(1475925575);
    if ((defaults & 1) != 0) {
      dirty = changed | 6;
    } else if ((changed & 0xe) == 0) {
      dirty = (restartComposer.changedInstance(onClick) ? 4 : 2) | changed;
    }
    int modifierDefault = defaults & 2;
    if (modifierDefault != 0) {
      dirty |= 0x30;
    } else if ((changed & 0x70) == 0) {
      dirty |= restartComposer.changed(modifier) ? 32 : 16;
    }
    int enabledDefault = defaults & 4;
    if (enabledDefault != 0) {
      dirty |= 0x180;
    } else if ((changed & 0x380) == 0) {
      dirty |= restartComposer.changed(enabled) ? 256 : 128;
    }
    Shape resolvedShape;
    // Unlike the other parameters, an omitted shape, colors or elevation records 2 (1024, 8192 or
    // 65536) instead of 6. Those bits are cleared again wherever the default is used.
    if ((changed & 0x1c00) == 0) {
      int flag;
      if ((defaults & 8) == 0) {
        resolvedShape = shape;
        if (restartComposer.changed(shape)) {
          flag = 2048;
        } else {
          flag = 1024;
        }
      } else {
        resolvedShape = shape;
        flag = 1024;
      }
      dirty |= flag;
    } else {
      resolvedShape = shape;
    }
    ButtonColors resolvedColors;
    if ((0xe000 & changed) == 0) {
      int flag;
      if ((defaults & 0x10) == 0) {
        resolvedColors = colors;
        if (restartComposer.changed(colors)) {
          flag = 16384;
        } else {
          flag = 8192;
        }
      } else {
        resolvedColors = colors;
        flag = 8192;
      }
      dirty |= flag;
    } else {
      resolvedColors = colors;
    }
    ButtonElevation resolvedElevation;
    if ((0x70000 & changed) == 0) {
      int flag;
      if ((defaults & 0x20) == 0) {
        resolvedElevation = elevation;
        if (restartComposer.changed(elevation)) {
          flag = 131072;
        } else {
          flag = 65536;
        }
      } else {
        resolvedElevation = elevation;
        flag = 65536;
      }
      dirty |= flag;
    } else {
      resolvedElevation = elevation;
    }
    // Border, padding and interaction source follow the plain pattern: 6 in the slot when omitted,
    // otherwise a composer comparison when the caller gave no hint.
    int borderDefault = defaults & 0x40;
    if (borderDefault != 0) {
      dirty |= 0x180000;
    } else if ((0x380000 & changed) == 0) {
      dirty |= restartComposer.changed(border) ? 1048576 : 524288;
    }
    int paddingDefault = defaults & 0x80;
    if (paddingDefault != 0) {
      dirty |= 0xc00000;
    } else if ((changed & 0x1c00000) == 0) {
      dirty |= restartComposer.changed(contentPadding) ? 8388608 : 4194304;
    }
    int interactionSourceDefault = defaults & 0x100;
    // Holds the caller's source until the defaults branch decides between it, the previous value
    // on a valid restart, or a remembered new one.
    MutableInteractionSource resolvedInteractionSource = interactionSource;
    if (interactionSourceDefault != 0) {
      dirty |= 0x6000000;
    } else if ((changed & 0xe000000) == 0) {
      dirty |= restartComposer.changed(interactionSource) ? 67108864 : 33554432;
    }
    if ((defaults & 0x200) != 0) {
      dirty |= 805306368;
    } else if ((0x70000000 & changed) == 0) {
      dirty |= restartComposer.changedInstance(content) ? 536870912 : 268435456;
    }
    Modifier resolvedModifier;
    BorderStroke resolvedBorder;
    PaddingValues resolvedPadding;
    // 306783378 is 0x12492492, which puts 2 in each of the ten slots. Because the mask includes
    // bit 0, a forced restart never takes this branch.
    if ((0x5b6db6db & dirty) == 306783378 && restartComposer.getSkipping()) {
      restartComposer.skipToGroupEnd();
      // Skipping leaves the locals at the passed values so the restart lambda can forward them
      // unchanged.
      resolvedModifier = modifier;
      resolvedBorder = border;
      resolvedPadding = contentPadding;
    } else {
      // startDefaults and endDefaults bracket the default computation, so a restart can skip it as
      // one group.
      restartComposer.startDefaults();
      // Bit 0 is set by the restart lambda below. If the composer reports the stored defaults as
      // still valid, the group is skipped and the values passed on restart, which were resolved
      // last time, are kept.
      if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
        restartComposer.skipToGroupEnd();
        // The slots for defaulted shape, colors and elevation are cleared to 0, so Button receives
        // no same-or-changed hint for values that came from defaults.
        if ((defaults & 8) != 0) {
          dirty &= ~0x1c00;
        }
        if ((defaults & 0x10) != 0) {
          dirty &= ~0xe000;
        }
        if ((defaults & 0x20) != 0) {
          dirty &= ~0x70000;
        }
        resolvedModifier = modifier;
        resolvedBorder = border;
        resolvedPadding = contentPadding;
        resolvedInteractionSource = interactionSource;
      } else {
        // First composition, or defaults invalid: each omitted argument is replaced here. Shape,
        // colors and elevation also clear their slot once the default is computed.
        if (modifierDefault != 0) {
          resolvedModifier = Modifier.Companion;
        } else {
          resolvedModifier = modifier;
        }
        if (enabledDefault != 0) {
          enabled = true;
        }
        if ((defaults & 8) != 0) {
          resolvedShape = AppButtonDefaults.INSTANCE.shape(restartComposer, 6);
          dirty &= ~0x1c00;
        }
        if ((defaults & 0x10) != 0) {
          resolvedColors = AppButtonDefaults.INSTANCE.buttonColors(0L, 0L, 0L, 0L, restartComposer, 24576, 15);
          dirty &= ~0xe000;
        }
        if ((defaults & 0x20) != 0) {
          resolvedElevation = androidx.compose.material3.b_2.a.b(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, restartComposer,
              androidx.compose.material3.b_2.o << 15, 31);
          dirty &= ~0x70000;
        }
        // An omitted border passes null to Button.
        if (borderDefault != 0) {
          resolvedBorder = null;
        } else {
          resolvedBorder = border;
        }
        if (paddingDefault != 0) {
          resolvedPadding = o_2.b(x1.g_2.j(24), x1.g_2.j(0));
        } else {
          resolvedPadding = contentPadding;
        }
        // The default interaction source is remembered in a replaceable group, so one instance
        // survives recompositions. Composer.Companion.getEmpty() signals that nothing is stored
        // yet, and only then is a new source created and saved.
        if (interactionSourceDefault != 0) {
          restartComposer.startReplaceableGroup(-492369756);
          Object remembered = restartComposer.rememberedValue();
          if (remembered == Composer.Companion.getEmpty()) {
            remembered = InteractionSourceKt.MutableInteractionSource();
            restartComposer.updateRememberedValue(remembered);
          }
          restartComposer.endReplaceableGroup();
          resolvedInteractionSource = (MutableInteractionSource) remembered;
        } else {
          resolvedInteractionSource = interactionSource;
        }
      }
      restartComposer.endDefaults();
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1475925575, dirty, -1,
            "com.server.auditor.ssh.client.ui.theme.TermiusButton (ComposeButton.kt:273)");
      }
      // Final copies let the provider lambda capture the resolved values. buttonDirty carries the
      // whole change word into ButtonContentLambda, which reads the content slot from it.
      final Modifier buttonModifier = resolvedModifier;
      final boolean buttonEnabled = enabled;
      final Shape buttonShape = resolvedShape;
      final ButtonColors buttonColors = resolvedColors;
      final ButtonElevation buttonElevation = resolvedElevation;
      final BorderStroke buttonBorder = resolvedBorder;
      final PaddingValues buttonPadding = resolvedPadding;
      final MutableInteractionSource buttonInteractionSource = resolvedInteractionSource;
      final int buttonDirty = dirty;
      Function2<Composer, Integer, Unit> providedContent = (innerComposer, innerChanged) -> {
        if ((innerChanged & 0xb) == 2 && innerComposer.getSkipping()) {
          innerComposer.skipToGroupEnd();
        } else {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(57105159, innerChanged, -1,
                "com.server.auditor.ssh.client.ui.theme.TermiusButton.<anonymous> (ComposeButton.kt:277)");
          }
          // The change word forwards slots 0 and 2-8 from buttonDirty. It leaves the modifier slot
          // 0, since the modifier passed is the a0_2.h result rather than buttonModifier. It sets
          // slot 9 to 6 (0x30000000) for the composableLambda content. Defaults are 0 because
          // every argument is supplied.
          ButtonKt.Button(onClick, a0_2.h(buttonModifier, 0.0F, x1.g_2.j(35), 1, null), buttonEnabled, buttonShape,
              buttonColors, buttonElevation, buttonBorder, buttonPadding, buttonInteractionSource,
              (Function3) ComposableLambdaKt.composableLambda(innerComposer, 509987575, true,
                  new ButtonContentLambda(content, buttonDirty)),
              innerComposer,
              buttonDirty & 0xe | 0x30000000 | buttonDirty & 0x380 | buttonDirty & 0x1c00 | 0xe000 & buttonDirty
                  | 0x70000 & buttonDirty | 0x380000 & buttonDirty | 0x1c00000 & buttonDirty
                  | buttonDirty & 0xe000000, 0);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      };
      // Minimum touch-target enforcement is switched off for the button content
      CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{InteractiveComponentSizeKt.getLocalMinimumInteractiveComponentEnforcement().provides(Boolean.FALSE)},
          (Function2) ComposableLambdaKt.composableLambda(restartComposer, 57105159, true, providedContent), restartComposer,
          56);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    // The restart lambda replays BaseButton with the resolved values rather than the original
    // arguments, together with the original defaults and bit 0 set. The valid-defaults branch
    // above is what lets those values be reused without recomputing them.
    ScopeUpdateScope scope = restartComposer.endRestartGroup();
    if (scope != null) {
      final Modifier finalModifier = resolvedModifier;
      final boolean finalEnabled = enabled;
      final Shape finalShape = resolvedShape;
      final ButtonColors finalColors = resolvedColors;
      final ButtonElevation finalElevation = resolvedElevation;
      final BorderStroke finalBorder = resolvedBorder;
      final PaddingValues finalPadding = resolvedPadding;
      final MutableInteractionSource finalInteractionSource = resolvedInteractionSource;
      scope.updateScope((nextComposer, force) -> {
        ComposeButtonsKt.BaseButton(onClick, finalModifier, finalEnabled, finalShape, finalColors, finalElevation,
            finalBorder, finalPadding, finalInteractionSource, content, nextComposer,
            RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
      });
    }
  }

  /**
   * Parameterless composable that reads the colorInactive theme attribute and passes it, along
   * with values derived from 3 and 20 through x1.g_2.j, to androidx.compose.material3.t_2.a.
   */
  public static final void CircularProgressButtonIndicator(Composer composer, int changed) {
    Composer restartComposer = composer.startRestartGroup(-1800164934);
    // With no parameters to track, a change word of 0 means nothing forces composition, so the
    // body is skipped whenever the composer allows.
    if (changed == 0 && restartComposer.getSkipping()) {
      restartComposer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1800164934, changed, -1,
            "com.server.auditor.ssh.client.ui.theme.TermiusCircularProgressButtonIndicator (ComposeButton.kt:45)");
      }
      long color = ComposeExtensionsKt.colorAttribute(com.server.auditor.ssh.client.R.attr.colorInactive,
          restartComposer, 6);
      float strokeWidth = x1.g_2.j(3);
      androidx.compose.material3.t_2.a(a0_2.o(Modifier.Companion, x1.g_2.j(20)), color, strokeWidth, 0L, 0,
          restartComposer, 390, 24);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    ScopeUpdateScope scope = restartComposer.endRestartGroup();
    if (scope != null) {
      scope.updateScope((nextComposer, force) -> {
        ComposeButtonsKt.CircularProgressButtonIndicator(nextComposer,
            RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
      });
    }
  }

  /**
   * Uses the same parameter protocol as accentButton, but BaseButton is composed inside a provider
   * that swaps the ripple theme for AppButtonDefaults.TransparentRippleTheme. The colors are built
   * inside that content lambda, where the current LocalContentColor is read through innerComposer.
   */
  public static final void transparentButton(
      Function0 onClick, Modifier modifier, boolean enabled, Function3 content,
      Composer composer, int changed, int defaults) {
    int dirty = changed;
    Intrinsics.checkNotNullParameter(onClick, "onClick");
    Intrinsics.checkNotNullParameter(content, "content");
    Composer restartComposer = composer.startRestartGroup(712715401);
    if ((defaults & 1) != 0) {
      dirty = changed | 6;
    } else if ((changed & 0xe) == 0) {
      dirty = (restartComposer.changedInstance(onClick) ? 4 : 2) | changed;
    }
    int modifierDefault = defaults & 2;
    Modifier resolvedModifier;
    if (modifierDefault != 0) {
      dirty |= 0x30;
      resolvedModifier = modifier;
    } else if ((changed & 0x70) == 0) {
      resolvedModifier = modifier;
      dirty |= restartComposer.changed(modifier) ? 32 : 16;
    } else {
      resolvedModifier = modifier;
    }
    int enabledDefault = defaults & 4;
    if (enabledDefault != 0) {
      dirty |= 0x180;
    } else if ((changed & 0x380) == 0) {
      dirty |= restartComposer.changed(enabled) ? 256 : 128;
    }
    if ((defaults & 8) != 0) {
      dirty |= 0xc00;
    } else if ((changed & 0x1c00) == 0) {
      dirty |= restartComposer.changedInstance(content) ? 2048 : 1024;
    }
    // The change word is copied to a final local so the provider lambda can capture it.
    final int contentDirty = dirty;
    // Same test as in accentButton: 1170 is 2 in each of the four slots, and bit 0 in the mask
    // blocks skipping on a forced restart.
    if ((contentDirty & 0x16db) == 1170 && restartComposer.getSkipping()) {
      restartComposer.skipToGroupEnd();
    } else {
      if (modifierDefault != 0) {
        resolvedModifier = Modifier.Companion;
      }
      if (enabledDefault != 0) {
        enabled = true;
      }
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(712715401, contentDirty, -1,
            "com.server.auditor.ssh.client.ui.theme.TransparentTermiusButton (ComposeButton.kt:198)");
      }
      final Modifier buttonModifier = resolvedModifier;
      final boolean buttonEnabled = enabled;
      Function2<Composer, Integer, Unit> providedContent = (innerComposer, innerChanged) -> {
        if ((innerChanged & 0xb) == 2 && innerComposer.getSkipping()) {
          innerComposer.skipToGroupEnd();
        } else {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-108998327, innerChanged, -1,
                "com.server.auditor.ssh.client.ui.theme.TransparentTermiusButton.<anonymous> (ComposeButton.kt:200)");
          }
          AppButtonDefaults buttonDefaults = AppButtonDefaults.INSTANCE;
          c2_2.a_2 colorCompanion = c2_2.b;
          // The first and third color arguments both come from colorCompanion.d(), and the second
          // is the current LocalContentColor passed through c2_2.u.
          ButtonColors transparentColors = buttonDefaults.buttonColors(colorCompanion.d(),
              c2_2.u(innerComposer.consume(androidx.compose.material3.ContentColorKt.getLocalContentColor())), colorCompanion.d(), 0L,
              innerComposer, 24966, 8);
          // Forwards slots the same way accentButton does, moving content from bits 10-12 to
          // 28-30. Defaults 488 let BaseButton resolve shape, elevation, border, padding and
          // interaction source.
          ComposeButtonsKt.BaseButton(onClick, buttonModifier, buttonEnabled, null, transparentColors, null, null,
              null, null, content, innerComposer,
              contentDirty & 0xe | contentDirty & 0x70 | contentDirty & 0x380 | contentDirty << 18 & 0x70000000,
              488);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      };
      // The ripple override reaches only the composables inside this provider, so the BaseButton
      // call and its Button see TransparentRippleTheme.
      CompositionLocalKt.CompositionLocalProvider(
          new ProvidedValue[]{androidx.compose.material.ripple.RippleThemeKt.getLocalRippleTheme().provides(AppButtonDefaults.TransparentRippleTheme.INSTANCE)},
          (Function2) ComposableLambdaKt.composableLambda(restartComposer, -108998327, true, providedContent), restartComposer,
          56);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    // Mirrors accentButton's restart: it passes the resolved modifier and enabled values, the
    // original defaults, and the changed word with bit 0 set.
    ScopeUpdateScope scope = restartComposer.endRestartGroup();
    if (scope != null) {
      final Modifier finalModifier = resolvedModifier;
      final boolean finalEnabled = enabled;
      scope.updateScope((nextComposer, force) -> {
        ComposeButtonsKt.transparentButton(onClick, finalModifier, finalEnabled, content, nextComposer,
            RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
      });
    }
  }
}
