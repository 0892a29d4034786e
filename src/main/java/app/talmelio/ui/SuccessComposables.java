/*
 * Builds, once when the class loads, the composable lambda that wraps SuccessButtonLambda under
 * key 777809700, and exposes it through a static field and a getter.
 */
package app.talmelio.ui;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

public final class SuccessComposables {

    public static Function3 lambda;

    public static final SuccessComposables instance;

    static {
        instance = new SuccessComposables();
        lambda = ComposableLambdaKt.composableLambdaInstance(777809700, false, SuccessButtonLambda.instance);
    }

    public final Function3 getLambda() {
        return lambda;
    }
}
