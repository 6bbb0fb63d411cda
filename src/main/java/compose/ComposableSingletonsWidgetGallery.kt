package compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.window.SingleWindowApplicationScope
import compose.widgets.HeaderRowScope
import compose.widgets.VerticallyScrollableBoxScope

// Composable lambda singletons used by the widget gallery; each one delegates to its lambda_*_lambda_0 body.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$WidgetGalleryKt` {

    /**
     * Every singleton follows one pattern: the integer key, the number in the property name and
     * the number in the body name are the same value, with the sign dropped for the body. Keep all
     * three in step when adding or renaming one. The cast is unchecked, so the declared function
     * type must match the block's parameter count and types. The arity follows as explicit
     * parameters + Composer + Int, with Unit returned, so one receiver here gives Function3.
     */
    internal val `lambda$1336902144`: Function3<HeaderRowScope, Composer, Int, Unit> =
        composableLambdaInstance(1336902144, false, { scope: HeaderRowScope, composer: Composer, changed: Int ->
            lambda_1336902144_lambda_0(scope, composer, changed)
        }) as Function3<HeaderRowScope, Composer, Int, Unit>

    /**
     * Three explicit parameters (value, onValueChange, modifier) plus Composer and the Int give
     * Function5. A mismatch with the block would compile because of the unchecked cast, then fail
     * with a ClassCastException or wrong argument order when invoked.
     */
    internal val `lambda$1911981130`: Function5<TextFieldValue, Function1<TextFieldValue, Unit>, Modifier, Composer, Int, Unit> =
        composableLambdaInstance(1911981130, false, { value: TextFieldValue, onValueChange: Function1<TextFieldValue, Unit>, modifier: Modifier, composer: Composer, changed: Int ->
            lambda_1911981130_lambda_0(value, onValueChange, modifier, composer, changed)
        }) as Function5<TextFieldValue, Function1<TextFieldValue, Unit>, Modifier, Composer, Int, Unit>

    /**
     * The body name drops the minus sign, so this key and -1613389555 both map to
     * lambda_1613389555_lambda_0. A new singleton whose key differs from an existing one only in
     * sign would clash on its body name. The list and content slot arrive as plain parameters
     * here, not as a receiver scope.
     */
    internal val `lambda$-1613389555`: Function4<List<String>, Function3<Modifier, Composer, Int, Unit>, Composer, Int, Unit> =
        composableLambdaInstance(-1613389555, false, { list: List<String>, content: Function3<Modifier, Composer, Int, Unit>, composer: Composer, changed: Int ->
            lambda_1613389555_lambda_0(list, content, composer, changed)
        }) as Function4<List<String>, Function3<Modifier, Composer, Int, Unit>, Composer, Int, Unit>

    /**
     * The scroll box receiver is forwarded as the first parameter, so the body runs with the same
     * scope instance the caller supplied.
     */
    internal val `lambda$-1144224876`: Function3<VerticallyScrollableBoxScope, Composer, Int, Unit> =
        composableLambdaInstance(-1144224876, false, { scope: VerticallyScrollableBoxScope, composer: Composer, changed: Int ->
            lambda_1144224876_lambda_0(scope, composer, changed)
        }) as Function3<VerticallyScrollableBoxScope, Composer, Int, Unit>

    /**
     * The window scope is forwarded to the body. Since the instance lives in the object, it is
     * built once, however often the window content is recomposed.
     */
    internal val `lambda$2113309724`: Function3<SingleWindowApplicationScope, Composer, Int, Unit> =
        composableLambdaInstance(2113309724, false, { scope: SingleWindowApplicationScope, composer: Composer, changed: Int ->
            lambda_2113309724_lambda_0(scope, composer, changed)
        }) as Function3<SingleWindowApplicationScope, Composer, Int, Unit>

    /**
     * Parameterless content lambdas take only the composer and the change flags, hence Function2.
     * Because each property is initialised once, when the object is first used, every composition
     * gets the same instance. Passing it to a child therefore never counts as a changed argument.
     */
    internal val `lambda$226191009`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(226191009, false, { composer: Composer, changed: Int ->
            lambda_226191009_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$1108899101`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1108899101, false, { composer: Composer, changed: Int ->
            lambda_1108899101_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$-967739816`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-967739816, false, { composer: Composer, changed: Int ->
            lambda_967739816_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$1206179284`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1206179284, false, { composer: Composer, changed: Int ->
            lambda_1206179284_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$-1535712039`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1535712039, false, { composer: Composer, changed: Int ->
            lambda_1535712039_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$638207061`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(638207061, false, { composer: Composer, changed: Int ->
            lambda_638207061_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$-2103684262`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2103684262, false, { composer: Composer, changed: Int ->
            lambda_2103684262_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$70234838`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(70234838, false, { composer: Composer, changed: Int ->
            lambda_70234838_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$-1543330750`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1543330750, false, { composer: Composer, changed: Int ->
            lambda_1543330750_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    /**
     * Lambdas typed on Boolean receive one flag as their only explicit argument and pass it
     * straight to the body with the composer and flags.
     */
    internal val `lambda$1511585214`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(1511585214, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_1511585214_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$-1818174169`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(-1818174169, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_1818174169_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$-2054791994`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(-2054791994, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_2054791994_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$206271783`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(206271783, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_206271783_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$58140240`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(58140240, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_58140240_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$301677103`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(301677103, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_301677103_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$1432517574`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(1432517574, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_1432517574_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$1284386031`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(1284386031, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_1284386031_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$1527922894`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(1527922894, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_1527922894_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$1551114065`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(1551114065, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_1551114065_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    /**
     * BoxScope lambdas are handed the box receiver as their first argument; the body receives it
     * unchanged, so scope-only modifiers stay usable inside it.
     */
    internal val `lambda$1371075463`: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(1371075463, false, { scope: BoxScope, composer: Composer, changed: Int ->
            lambda_1371075463_lambda_0(scope, composer, changed)
        }) as Function3<BoxScope, Composer, Int, Unit>

    /**
     * Boolean and BoxScope singletons alternate in this part of the object. Their keys are
     * independent, so reordering the declarations does not change any key.
     */
    internal val `lambda$-351630982`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(-351630982, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_351630982_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$-1570035664`: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(-1570035664, false, { scope: BoxScope, composer: Composer, changed: Int ->
            lambda_1570035664_lambda_0(scope, composer, changed)
        }) as Function3<BoxScope, Composer, Int, Unit>

    internal val `lambda$-48743591`: Function3<Boolean, Composer, Int, Unit> =
        composableLambdaInstance(-48743591, false, { it: Boolean, composer: Composer, changed: Int ->
            lambda_48743591_lambda_0(it, composer, changed)
        }) as Function3<Boolean, Composer, Int, Unit>

    internal val `lambda$-1267148273`: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(-1267148273, false, { scope: BoxScope, composer: Composer, changed: Int ->
            lambda_1267148273_lambda_0(scope, composer, changed)
        }) as Function3<BoxScope, Composer, Int, Unit>

    internal val `lambda$658187134`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(658187134, false, { composer: Composer, changed: Int ->
            lambda_658187134_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$736177405`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(736177405, false, { composer: Composer, changed: Int ->
            lambda_736177405_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$814167676`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(814167676, false, { composer: Composer, changed: Int ->
            lambda_814167676_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$892157947`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(892157947, false, { composer: Composer, changed: Int ->
            lambda_892157947_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$970148218`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(970148218, false, { composer: Composer, changed: Int ->
            lambda_970148218_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$1048138489`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1048138489, false, { composer: Composer, changed: Int ->
            lambda_1048138489_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$1126128760`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1126128760, false, { composer: Composer, changed: Int ->
            lambda_1126128760_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$1204119031`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1204119031, false, { composer: Composer, changed: Int ->
            lambda_1204119031_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$1282109302`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1282109302, false, { composer: Composer, changed: Int ->
            lambda_1282109302_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$1499297859`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1499297859, false, { composer: Composer, changed: Int ->
            lambda_1499297859_lambda_0(composer, changed)
        }) as Function2<Composer, Int, Unit>

    // Reads the currently selected gallery page from its state.
    private fun readSelectedPage(selectedPage: MutableIntState): Int {
        // Reading intValue during composition makes the reading composable depend on this state,
        // so a later write to it schedules that scope for recomposition. Reading it outside
        // composition gives the current value without creating that dependency.
        return selectedPage.intValue
    }
}
