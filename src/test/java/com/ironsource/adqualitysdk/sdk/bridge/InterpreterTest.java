/*
 * Builds small trees of the interpreter's node classes by hand and checks how blocks, loops,
 * conditionals, arithmetic, comparisons, equality, and, result unwrapping and reflective calls
 * evaluate. Helper nodes either return a fixed value or append to a shared trace, so a test can
 * assert both the result and the exact order in which nodes ran. All nodes in a test share one
 * Scope and are given a null context.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Script nodes run as the parser would build them, on paths that reach no hidden string.
@RunWith(RobolectricTestRunner.class)
public class InterpreterTest {
    /**
     * One Scope per test instance, shared by every node the test runs.
     */
    private final Scope scope = new Scope();
    /**
     * Names of the checks and steps in the order they ran; not cleared between loops unless a test
     * does so.
     */
    private final List<String> trace = new ArrayList<>();

    /**
     * A node that ignores scope and context and evaluates to the given value.
     */
    private static ChainHandler value(Object value) {
        return new ChainHandler() {
            @Override
            public EvalResult handle(Scope scope, Context2 context) {
                return new EvalResult(value);
            }
        };
    }

    // A condition that holds the given number of times, then fails.
    private ChainHandler countdown(int times) {
        // A one-cell array lets the anonymous class change the count; times 2 yields true, true,
        // then false.
        int[] left = {times};
        return new ChainHandler() {
            @Override
            public EvalResult handle(Scope scope, Context2 context) {
                trace.add("check");
                // Post-decrement compares before lowering the count, so the first check with a
                // count of 2 sees 2 > 0.
                return new EvalResult(left[0]-- > 0);
            }
        };
    }

    private ChainHandler step(String name) {
        return new ChainHandler() {
            @Override
            public EvalResult handle(Scope scope, Context2 context) {
                trace.add(name);
                return new EvalResult(name);
            }
        };
    }

    /**
     * Wraps a step so it can stand where a Statement is needed, such as loop bodies and branches.
     */
    private Statement statement(String name) {
        return new StageWrapper(step(name));
    }

    private Object eval(ChainHandler node) {
        // Uses resolve rather than handle, so a result that holds another node is followed to a
        // plain value.
        return node.resolve(scope, null).getValue();
    }

    @Test
    public void blockDeclaresItsIdentifiersAndRunsItsStagesInOrder() {
        // The block gets an identifier padded with spaces around x and then two steps; afterwards
        // x evaluates to null, and the steps ran a then b.
        new StageList(Arrays.asList(new IdentifierExpression(" x "), step("a"), step("b"))).execute(scope, null);

        assertNull(eval(new IdentifierExpression("x")));
        assertEquals(Arrays.asList("a", "b"), trace);
    }

    @Test
    public void loopsRunTheirBodyWhileTheConditionHolds() {
        // countdown(2) gives two passes: check and body twice, then the failing check.
        new ChainedResolver(countdown(2), statement("body")).execute(scope, null);
        assertEquals(Arrays.asList("check", "body", "check", "body", "check"), trace);

        trace.clear();
        // init runs once, then check, body and update on each pass, and the third check fails.
        new FallbackChain(step("init"), countdown(2), step("update"), statement("body")).execute(scope, null);
        assertEquals(Arrays.asList("init", "check", "body", "update", "check", "body", "update", "check"), trace);
    }

    @Test
    public void breakEndsTheLoopAndReturnHandsItsResultOut() {
        // A XorStringLiteral body stops the loop after the first check, so body never repeats.
        new ChainedResolver(countdown(5), new XorStringLiteral()).execute(scope, null);
        assertEquals(Collections.singletonList("check"), trace);

        // trace is not cleared, so the two checks are one from each loop; with a TeaStringLiteral
        // body the loop stops after its first check, update never runs, and the result is flagged
        // isReturn.
        EvalResult result = new FallbackChain(null, countdown(5), step("update"), new TeaStringLiteral()).execute(scope, null);
        assertTrue(result.isReturn());
        assertEquals(Arrays.asList("check", "check"), trace);
    }

    @Test
    public void conditionalTakesOneBranchAndRemembersTheElse() {
        ConditionalExpression ifTrue = new ConditionalExpression(value(true), statement("then"), statement("else"), (byte) 1);
        ConditionalExpression ifFalse = new ConditionalExpression(value(false), statement("then"), statement("else"), (byte) 1);
        ConditionalExpression noElse = new ConditionalExpression(value(false), statement("then"), null, (byte) 1);

        assertEquals("then", ifTrue.execute(scope, null).getValue());
        assertEquals("else", ifFalse.execute(scope, null).getValue());
        // With no else and a false condition, the result is the condition's own value, false.
        assertEquals(Boolean.FALSE, noElse.execute(scope, null).getValue());
        // Taking the else branch puts the conditional into the scope; taking the then branch does
        // not.
        assertFalse(scope.contains(ifTrue));
        assertTrue(scope.contains(ifFalse));
    }

    @Test
    public void arithmeticKeepsTheWidestOperandType() {
        // Division keeps the widest type: 7/2 gives int 3, a long operand gives 3L, and a double
        // gives 3.5.
        assertEquals(3, eval(new DivideExpression(value(7), value(2))));
        assertEquals(3L, eval(new DivideExpression(value(7L), value(2))));
        assertEquals(3.5, eval(new DivideExpression(value(7), value(2.0))));
        // Subtraction widens the same way: int 5, long 5L, double 4.5.
        assertEquals(5, eval(new SubtractExpression(value(7), value(2))));
        assertEquals(5L, eval(new SubtractExpression(value(7), value(2L))));
        assertEquals(4.5, eval(new SubtractExpression(value(7.0), value(2.5))));
    }

    @Test
    public void comparisonsOrderNumbersByValueAndOtherOperandsNaturally() {
        // Numbers compare by value across types, so 2 >= 2.0 holds and 2 > 2.0 does not; strings
        // compare naturally, so "a" <= "b".
        assertEquals(true, eval(new GreaterOrEqualExpression(value(2), value(2.0))));
        assertEquals(false, eval(new GreaterThanExpression(value(2), value(2.0))));
        assertEquals(true, eval(new LessThanExpression(value(1), value(2L))));
        assertEquals(true, eval(new LessOrEqualExpression(value("a"), value("b"))));
        assertEquals(false, eval(new LessOrEqualExpression(value("b"), value("a"))));
    }

    @Test
    public void equalityComparesNumbersByValueStringsByContentAndOthersByReference() {
        // 2 equals 2.0, two distinct String objects holding "ab" are equal, and two empty
        // ArrayLists are not, since they are different objects.
        assertEquals(true, eval(new EqualsExpression(value(2), value(2.0))));
        assertEquals(true, eval(new EqualsExpression(value("ab"), value(new String("ab")))));
        assertEquals(false, eval(new EqualsExpression(value(new ArrayList<>()), value(new ArrayList<>()))));
    }

    @Test
    public void andSkipsItsRightOperandWhenTheLeftFails() {
        // A false left operand gives false without running step("right"), so trace stays empty.
        assertEquals(false, eval(new AndExpression(value(false), step("right"))));
        assertEquals(true, eval(new AndExpression(value(true), value(true))));
        assertTrue(trace.isEmpty());
    }

    @Test
    public void resultsThatHoldANodeAreFollowedToTheirValue() {
        // A node whose value is another node is resolved again, down to 5.
        assertEquals(5, eval(value(value(5))));
        assertNull(eval(NullExpression.getInstance()));
    }

    @Test
    public void methodCallOnAnObjectGoesThroughReflection() {
        // Looks the method up by name on the target's value: "script".length() is 6, and
        // substring(1, 3) is "cr".
        MethodCallExpression call = new MethodCallExpression(value("script"), "length", null, Collections.<ChainHandler>emptyList());
        MethodCallExpression withArgs = new MethodCallExpression(value("script"), "substring", null,
                Arrays.asList(value(1), value(3)));

        assertEquals(6, eval(call));
        assertEquals("cr", eval(withArgs));
    }
}
