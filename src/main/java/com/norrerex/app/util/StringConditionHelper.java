/*
 * Tests a numeric string against a small comparison expression such as ">= 1 && <= 10". evaluate
 * strips spaces, splits on "&&", compares value with the number after each operator and requires
 * every part to hold. The text before an operator is ignored. Bad numbers or a missing operand
 * make it return false instead of throwing. test logs sample results to logcat.
 */
package com.norrerex.app.util;

import android.util.Log;

import java.util.regex.Pattern;

public class StringConditionHelper {

    private static final String TAG = "StringConditionHelper";

    public boolean evaluate(String value, String passingStatement) {
        try {
            // Removing all spaces first lets " >= 1 && <= 10" split cleanly into ">=1" and "<=10".
            String _passingSt = passingStatement.replace(" ", "");
            if (_passingSt.contains("&&")) {
                String[] statements = _passingSt.split(Pattern.quote("&&"));
                boolean[] results = new boolean[statements.length];
                int index = 0;
                // A part with none of the listed operators leaves its slot at false, so the whole
                // condition fails.
                for (String statement : statements) {
                    // greater or equal
                    if (statement.contains(">=")) {
                        String[] separate = statement.split(Pattern.quote(">="));
                        results[index++] = Float.parseFloat(value) >= Float.parseFloat(separate[1]);
                    }
                    // less or equal
                    else if (statement.contains("<=")) {
                        String[] separate = statement.split(Pattern.quote("<="));
                        results[index++] = Float.parseFloat(value) <= Float.parseFloat(separate[1]);
                    }
                    // less than
                    else if (statement.contains("<")) {
                        String[] separate = statement.split(Pattern.quote("<"));
                        results[index++] = Float.parseFloat(value) < Float.parseFloat(separate[1]);
                    }
                    // greater than
                    else if (statement.contains(">")) {
                        String[] separate = statement.split(Pattern.quote(">"));
                        results[index++] = Float.parseFloat(value) > Float.parseFloat(separate[1]);
                    }
                    // is equal
                    else if (statement.contains("==")) {
                        String[] separate = statement.split(Pattern.quote("=="));
                        results[index++] = Float.parseFloat(value) == Float.parseFloat(separate[1]);
                    }
                }
                // Example: value "5" with ">=1&&<=10" fills {true, true} and returns true; with
                // "<=3" as the second part it returns false.
                return concludeResults(results);
            } else {
                // greater or equal
                if (_passingSt.contains(">=")) {
                    String[] separate = _passingSt.split(Pattern.quote(">="));
                    return Float.parseFloat(value) >= Float.parseFloat(separate[1]);
                }
                // less or equal
                else if (_passingSt.contains("<=")) {
                    String[] separate = _passingSt.split(Pattern.quote("<="));
                    return Float.parseFloat(value) <= Float.parseFloat(separate[1]);
                }
                // is equal
                else if (_passingSt.contains("==")) {
                    String[] separate = _passingSt.split(Pattern.quote("=="));
                    return Float.parseFloat(value) == Float.parseFloat(separate[1]);
                }
                // greater than
                else if (_passingSt.contains(">")) {
                    String[] separate = _passingSt.split(Pattern.quote(">"));
                    return Float.parseFloat(value) > Float.parseFloat(separate[1]);
                } // less than
                else if (_passingSt.contains("<")) {
                    String[] separate = _passingSt.split(Pattern.quote("<"));
                    return Float.parseFloat(value) < Float.parseFloat(separate[1]);
                } // default is greater or equal
                else {
                    // A bare number means greater or equal, so evaluate("2", "2") is true.
                    return Float.parseFloat(value) >= Float.parseFloat(_passingSt);
                }
            }
        } catch (NumberFormatException e) {
            // Reached when value or an operand is not a float, including an empty operand.
            e.printStackTrace();
        } catch (IndexOutOfBoundsException ignored) {
            // Reached when an operator has nothing after it, e.g. "5>=" splits into a single part
            // and separate[1] does not exist.
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * Logical AND of all parts. An empty array, as from a condition of only "&&", yields true.
     */
    private boolean concludeResults(boolean[] results) {
        for (boolean result : results) if (!result) return false;
        return true;
    }

    public void test() {
        Log.d(TAG, "2 > 1: " + evaluate("2", "> 1"));
        Log.d(TAG, "2 < 1: " + evaluate("2", "< 1"));
        Log.d(TAG, "2 == 1: " + evaluate("2", "== 1"));
        Log.d(TAG, "2 >= 1: " + evaluate("2", ">= 1"));
        Log.d(TAG, "2 <= 1: " + evaluate("2", "<= 1"));
        Log.d(TAG, "2 == 2: " + evaluate("2", " == 2"));
        Log.d(TAG, "2 <= 2: " + evaluate("2", "<= 2"));
        Log.d(TAG, "2 >= 2: " + evaluate("2", ">= 2"));
        Log.d(TAG, "5 >= 1 &&  5 <= 10: " + evaluate(5 + "", " >= 1 && <= 10"));
    }
}
