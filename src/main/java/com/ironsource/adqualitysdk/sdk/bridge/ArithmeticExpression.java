/*
 * Resolves both operands in the given scope, left first, and passes their numeric values to the
 * subclass's calculate. The returned number is wrapped in an EvalResult.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

// An arithmetic operator over two numeric operands.
public abstract class ArithmeticExpression extends BinaryExpression {
    ArithmeticExpression(ChainHandler left, ChainHandler right) {
        super(left, right);
    }

    public abstract Number calculate(Number left, Number right);

    @Override
    public EvalResult handle(Scope scope, Context2 context) {
        // If either operand's value is not a Number, the cast fails with a ClassCastException
        // before calculate runs.
        return new EvalResult(calculate((Number) getLeft().resolve(scope, context).getValue(),
                (Number) getRight().resolve(scope, context).getValue()));
    }
}
