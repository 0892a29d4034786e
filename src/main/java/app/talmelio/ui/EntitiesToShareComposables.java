/*
 * Holds one composable lambda, built once when the class loads, that wraps
 * EntitiesToShareItemLambda under key 2028673324, the same key that lambda uses for tracing.
 */
package app.talmelio.ui;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

public final class EntitiesToShareComposables {

    public static Function3 contentLambda;

    public static final EntitiesToShareComposables instance;

    static {
        instance = new EntitiesToShareComposables();
        contentLambda = ComposableLambdaKt.composableLambdaInstance(2028673324, false, EntitiesToShareItemLambda.instance);
    }

    public final Function3 getContentLambda() {
        return contentLambda;
    }
}
