/*
 * Creates, once when the class loads, the composable lambda that wraps OnboardingButtonLambda
 * under key 1844620794, and shares it through a static field.
 */
package app.talmelio.ui;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

public final class OnboardingComposables {

    public static final OnboardingComposables instance;

    public static Function3 lambda;

    static {
        instance = new OnboardingComposables();
        lambda = ComposableLambdaKt.composableLambdaInstance(1844620794, false, OnboardingButtonLambda.instance);
    }

    public final Function3 getLambda() {
        return lambda;
    }
}
