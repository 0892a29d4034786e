// R8-renamed name of com.airbnb.lottie.compose.LottieCompositionSpec, as the decompiled Java calls
// it. Its RawRes spec is a value class over the resource id; its constructor-impl and box-impl
// cannot be named from Java, so a_2 hands on to them.
package z5

import com.airbnb.lottie.compose.LottieCompositionSpec

class k_2 private constructor() {

    /** LottieCompositionSpec.RawRes. */
    class a_2 private constructor() {
        /**
         * On the JVM, b returns the bare int id, and a takes that int and returns it boxed as a
         * RawRes, the form that a LottieCompositionSpec parameter needs.
         */
        companion object {
            /** RawRes(resId) (constructor-impl); on the JVM the spec travels as its id. */
            @JvmStatic
            @JvmName("b")
            fun b(resId: Int): LottieCompositionSpec.RawRes = LottieCompositionSpec.RawRes(resId)

            /** Boxes the spec (box-impl) for the calls that take any LottieCompositionSpec. */
            @JvmStatic
            @JvmName("a")
            fun a(spec: LottieCompositionSpec.RawRes): LottieCompositionSpec = spec
        }
    }
}
