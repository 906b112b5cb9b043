/*
 * Resolves the left operand, then the right, and picks one of three abstract tests by their types;
 * subclasses decide what each test returns, and the boolean is wrapped in an EvalResult.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

// An equality comparison: numbers by value, strings by content, anything else by reference.
public abstract class EqualityExpression extends BinaryExpression {
    EqualityExpression(ChainHandler left, ChainHandler right) {
        super(left, right);
    }

    abstract boolean isZero(int comparison);

    abstract boolean isEqualTo(String left, String right);

    abstract boolean isSameReference(Object left, Object right);

    @Override
    public EvalResult handle(Scope scope, Context2 context) {
        Object left = getLeft().resolve(scope, context).getValue();
        Object right = getRight().resolve(scope, context).getValue();
        if (left instanceof Number && right instanceof Number) {
            // Double.compare returns 0 for equal doubles, so Integer 2 and Double 2.0 match; it
            // also counts NaN equal to NaN but 0.0 unequal to -0.0.
            return new EvalResult(isZero(Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue())));
        }
        if (left instanceof String && right instanceof String) {
            return new EvalResult(isEqualTo((String) left, (String) right));
        }
        return new EvalResult(isSameReference(left, right));
    }
}
