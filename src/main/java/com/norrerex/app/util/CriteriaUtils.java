/*
 * Decides whether the answers recorded during an inspection meet a checklist question's
 * requirement. processRequirementQuestion is the entry point. For each option, measurement and
 * free answer of the question, it looks up the recorded answer by that item's id in the supplied
 * maps and asks the matching predicate whether the item is completed. Measurements and numeric
 * free answers are judged against a passing expression. That expression is either a plain range
 * such as "10-20" or a condition starting with a comparison sign, which StringConditionHelper
 * evaluates. processRequirementQuestion writes a status into the ChkAnyAnswer objects held in
 * chkMap before it checks them.
 */
package com.norrerex.app.util;

import com.norrerex.app.model.ChkAnyAnswer;
import com.norrerex.app.model.ChkAnyAnswerStatus;
import com.norrerex.app.model.ChkAnyAnswerType;
import com.norrerex.app.model.ChkCriterion;
import com.norrerex.app.model.ChkMeasurement;
import com.norrerex.app.model.ChkOption;
import com.norrerex.app.model.Configuration;
import com.norrerex.app.model.InsAnswer;
import com.norrerex.app.model.InsAnyAnswer;
import com.norrerex.app.model.InsMeasurement;
import com.norrerex.app.model.Question;
import com.norrerex.app.model.Score;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CriteriaUtils implements Serializable {

    /**
     * An option counts as completed only when a recorded answer exists and its selected flag is
     * true. A missing answer counts as not completed.
     */
    private static boolean isChkOptionCompleted(ChkOption ci, InsAnswer ia) {
        return (ia != null && ia.getSelected());
    }

    /**
     * Orders two range bounds by their numeric value after trimming, so "9" sorts before "10" even
     * though it sorts after it as text. If either bound fails to parse, the plain string order is
     * used instead.
     */
    private static int compareBounds(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /**
     * Returns false when nothing was recorded. A null or empty recorded value is compared as "0",
     * so an empty measurement can still pass a condition such as "<=5".
     */
    public static boolean isChkMeasureCompleted(ChkMeasurement ck, InsMeasurement ins) {
        boolean result = false;
        if (ins != null) {
            String val = (ins.getValue() != null && !ins.getValue().equalsIgnoreCase("")) ? ins.getValue() : "0";
            StringConditionHelper conditionHelper = new StringConditionHelper();
            // The passing text is a range when a "-" appears at position 1 or later and its first
            // non-space character is not one of <>=!. Starting the search at 1 keeps a leading
            // minus sign from being taken as the separator. For example, "20-10" splits into "20"
            // and "10", is sorted to 10 and 20, and becomes ">=10" and "<=20", so a value of 15
            // passes.
            if (ck.getPassing().indexOf("-", 1) > 0 && "<>=!".indexOf(ck.getPassing().trim().charAt(0)) < 0) {
                List<String> conditions = Arrays.asList(ck.getPassing().split(Pattern.quote("-")));
                Collections.sort(conditions, CriteriaUtils::compareBounds);
                String conditionOne = ">=" + conditions.get(0);
                String conditionTwo = "<=" + conditions.get(1);
                if (conditionHelper.evaluate(val, conditionOne) && conditionHelper.evaluate(val, conditionTwo)) {
                    result = true;
                }
            } else {
                result = conditionHelper.evaluate(val, ck.getPassing());
            }
        }
        return result;
    }

    /**
     * The checklist status decides what counts as completed. EMPTY needs an empty value. ANSWERED
     * needs a non-empty text or date, or a number above zero. PASSED and FAILED apply only to
     * NUMBER answers, which need a value inside or outside the configured passing range
     * respectively. Every other combination returns false.
     */
    public static boolean isChkAnyAnswerCompleted(final ChkAnyAnswer chkAnyAnswer, final InsAnyAnswer insInsAnyAnswer) {
        ChkAnyAnswerType type = chkAnyAnswer.getType();
        ChkAnyAnswerStatus status = chkAnyAnswer.getStatus();
        String value = insInsAnyAnswer != null ? insInsAnyAnswer.getValue() : null;

        // check-up donot have value yet, return false
        if (value == null) return false;

        // if field is empty and status is not ChkAnyAnswerStatus.EMPTY
        if (value.isEmpty() && status != ChkAnyAnswerStatus.EMPTY) {
            return false;

        } else if (status == ChkAnyAnswerStatus.EMPTY && value.isEmpty()) {
            return true;

        } else if (status == ChkAnyAnswerStatus.ANSWERED) {
            // TEXT, DATE and NUMBER return from this switch. Any other type falls through to the
            // NUMBER-only block below and ends as false.
            switch (type) {
                case TEXT:
                case DATE:
                    return !value.isEmpty();
                case NUMBER:
                    try {
                        // For example, "2.5" is completed, while "0" and "-3" are not.
                        return Float.parseFloat(value) > 0;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // The value cannot be empty here because empty values already returned
                        // above, so an unparsable number under ANSWERED counts as completed.
                        return !value.isEmpty();
                    }
            }
        }

        // only PASSED and FAILED goes under this condition
        if (type == ChkAnyAnswerType.NUMBER) {
            if (value.isEmpty()) return false;

            StringConditionHelper conditionHelper = new StringConditionHelper();
            boolean isValueInPassingRange = false;

            Configuration configuration = chkAnyAnswer.getConfiguration();

            // A missing configuration, score or passing text makes a PASSED or FAILED number count
            // as not completed.
            if (configuration == null) return false;

            Score score = configuration.getScore();

            if (score == null) return false;

            String passingRange = score.getPassing();

            if (passingRange == null) return false;

            if (passingRange.indexOf("-", 1) > 0 && "<>=!".indexOf(passingRange.trim().charAt(0)) < 0) {
                try {
                    // finds the separating -, skipping a leading minus sign
                    int index = passingRange.indexOf("-", 1);
                    // split string into two number using the found index
                    String first = passingRange.substring(0, index);
                    // For example, "-5-10" finds the separator at index 2, giving "-5" and "10".
                    // "10--5" gives "10" and "-5", which the sort below puts in the order -5, 10.
                    String second = passingRange.substring(index + 1);
                    // parse those numbers
                    Double min, max;
                    min = Double.parseDouble(first);
                    max = Double.parseDouble(second);
                    // puts it in order
                    List<Double> conditions = Arrays.asList(min, max);
                    Collections.sort(conditions, (d1, d2) -> d1.compareTo(d2));

                    // The bounds are concatenated as Doubles, so the conditions read like ">=-5.0"
                    // and "<=10.0".
                    isValueInPassingRange = conditionHelper.evaluate(value, ">=" + conditions.get(0)) && conditionHelper.evaluate(value, "<=" + conditions.get(1));
                    // isValueInPassingRange = min<=value<=max
                    if (status != null && status == ChkAnyAnswerStatus.PASSED && isValueInPassingRange)
                        return true;

                    if (status != null && status == ChkAnyAnswerStatus.FAILED && !isValueInPassingRange)
                        return true;

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-range expression such as ">=3" is passed to the helper as it stands.
                isValueInPassingRange = conditionHelper.evaluate(value, score.getPassing());

                if (status == ChkAnyAnswerStatus.PASSED && isValueInPassingRange)
                    return true;

                if (status == ChkAnyAnswerStatus.FAILED && !isValueInPassingRange)
                    return true;
            }
        }

        return false;
    }


    /**
     * Returns ck when the requirement is met and null otherwise. Without requireAll, the first
     * completed item wins, checked in this order: options, then free answers, then measurements.
     * With requireAll, every option, measurement and free answer must be completed. A question
     * with no items at all then has a total of zero and returns ck.
     */
    public static ChkCriterion processRequirementQuestion(Question q,
                                                          ChkCriterion ck,
                                                          Map<Long, InsAnswer> optionMap,
                                                          Map<Long, InsMeasurement> measurementMap,
                                                          Map<Long, InsAnyAnswer> anyAnswerMap,
                                                          Map<Long, ChkAnyAnswer> chkMap
    ) {
        if (!q.getRequireAll()) {
            //Check if there is at least one option selected
            for (ChkOption ci : q.getOptions()) {
                InsAnswer ia = optionMap.get(ci.getId());
                if (isChkOptionCompleted(ci, ia)) {
                    return ck;
                }
            }
            //Check if chkAnyAnswer is completed
            for (ChkAnyAnswer cAnyAnswer : q.getAnyAnswers()) {
                // Free answers without an entry in chkMap are skipped in this branch. A null
                // status from the question's item is stored as EMPTY, which the check treats as
                // completed only for an empty recorded value.
                ChkAnyAnswer chkAnyAnswer = chkMap.get(cAnyAnswer.getId());
                if (chkAnyAnswer != null) {
                    ChkAnyAnswerStatus cas = cAnyAnswer.getStatus() == null ?
                            ChkAnyAnswerStatus.EMPTY : cAnyAnswer.getStatus();
                    //prepare chkAnyAnswer for Validation
                    chkAnyAnswer.setStatus(cas);
                    InsAnyAnswer insChkAnyAnswer = anyAnswerMap.get(cAnyAnswer.getId());
                    if (isChkAnyAnswerCompleted(chkAnyAnswer, insChkAnyAnswer))
                        return ck;
                }
            }
            //Check if there is at least one measurement selected
            if (q.getMeasurements().size() > 0) {
                for (ChkMeasurement cm : q.getMeasurements()) {
                    InsMeasurement insMeasurement = measurementMap.get(cm.getId());
                    if (isChkMeasureCompleted(cm, insMeasurement)) {
                        return ck;
                    }
                }
            }

        } else {
            //Check if question's options are completed
            int totalOptions = q.getOptions().size() + q.getMeasurements().size() + q.getAnyAnswers().size();
            int optionCompleted = 0;

            if (q.getOptions().size() > 0) {
                for (ChkOption ci : q.getOptions()) {
                    InsAnswer ia = optionMap.get(ci.getId());
                    if (isChkOptionCompleted(ci, ia)) {
                        optionCompleted++;
                    }
                }
            }

            //Check if question's measurements are completed
            if (q.getMeasurements().size() > 0) {
                for (ChkMeasurement cm : q.getMeasurements()) {
                    InsMeasurement insMeasurement = measurementMap.get(cm.getId());
                    if (isChkMeasureCompleted(cm, insMeasurement)) {
                        optionCompleted++;
                    }
                }
            }

            //Check if question's chkAnyAnswer are completed
            if (q.getAnyAnswers().size() > 0) {
                for (ChkAnyAnswer cAnyAnswer : q.getAnyAnswers()) {
                    ChkAnyAnswer chkAnyAnswer = chkMap.get(cAnyAnswer.getId());
                    // In this branch the status is copied unchanged, and every free answer must
                    // have an entry in chkMap. A null status makes isChkAnyAnswerCompleted return
                    // false for any value, so such an item never counts.
                    chkAnyAnswer.setStatus(cAnyAnswer.getStatus());
                    InsAnyAnswer insChkAnyAnswer = anyAnswerMap.get(cAnyAnswer.getId());
                    if (isChkAnyAnswerCompleted(chkAnyAnswer, insChkAnyAnswer))
                        optionCompleted++;
                }
            }

            // For example, with 2 options, 1 measurement and no free answers, the total is 3 and
            // all three must be completed. The count cannot exceed the total, so this test is met
            // only when they are equal.
            if (optionCompleted >= totalOptions) {
                return ck;
            }
        }
        return null;
    }
}
