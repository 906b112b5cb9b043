package com.ironsource.adqualitysdk.sdk.bridge;

// An ordering comparison: numbers by value, other operands by their natural order.
public abstract class ComparisonExpression extends BinaryExpression {
    ComparisonExpression(ChainHandler left, ChainHandler right) {
        super(left, right);
    }

    // Whether the operator holds for the sign of the comparison.
    abstract boolean holds(int comparison);

    @Override
    @SuppressWarnings("unchecked")
    public EvalResult handle(Scope scope, Context2 context) {
        Object left = getLeft().resolve(scope, context).getValue();
        Object right = getRight().resolve(scope, context).getValue();
        int comparison = left instanceof Number && right instanceof Number
                ? Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue())
                : ((Comparable<Object>) left).compareTo(right);
        return new EvalResult(holds(comparison));
    }
}
