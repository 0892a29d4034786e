/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each changed value to that
 * function and discarding its return value.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    /**
     * Equality is by wrapped function, so two wrappers around the same function compare equal; any
     * other Observer that is also a FunctionAdapter is compared the same way.
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    /**
     * Hashes the wrapped function so that hash codes agree with equals.
     */
    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
