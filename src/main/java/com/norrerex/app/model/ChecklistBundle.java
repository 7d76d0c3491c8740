/*
 * Bundles a checklist with its criteria, options, measurements and any-answer maps, and builds
 * indexes of the checklist's conditional messages by question. The five-argument constructor
 * stores the maps it is given, creates four empty insertion-ordered index maps, and then fills
 * them by walking each DEFAULT or IMMEDIATE message down through its requirements and questions.
 * resetConditionalMessages then clears the shown flag on every indexed message. The one-argument
 * constructor builds no indexes, so the map getters return null and a reset does nothing.
 */
package com.norrerex.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChecklistBundle implements Serializable {
    private Checklist checklist;
    private LinkedHashMap<Long, ChkCriterion> mapCriteria;
    private LinkedHashMap<Long, ChkOption> mapOptions;
    private LinkedHashMap<Long, ChkMeasurement> mapMeasurements;
    private LinkedHashMap<Long, ChkAnyAnswer> mapAnyAnswer;
    /**
     * Keyed by question id. A message is added once for each time a question with that id appears
     * in it, so if two requirements of message A both name question 7, the list for 7 holds A
     * twice.
     */
    private Map<Long, List<ConditionalMessage>> mappedConditionalMessages;
    /**
     * Options from the questions of indexed messages, keyed by option id; if an id repeats, the
     * option seen last replaces the earlier one. The two maps below follow the same rule.
     */
    private Map<Long, ChkOption> mappedConditionalMessageOptions;
    private Map<Long, ChkMeasurement> mappedConditionalMessageMeasurements;
    private Map<Long, ChkAnyAnswer> mappedConditionalMessageAnyAnswers;

    /**
     * The four maps are stored as given, not copied, so later changes the caller makes to them
     * show through this bundle.
     */
    public ChecklistBundle(final Checklist checklist,
                           final LinkedHashMap<Long, ChkCriterion> mapCriteria,
                           final LinkedHashMap<Long, ChkOption> mapOptions,
                           final LinkedHashMap<Long, ChkMeasurement> mapMeasurements,
                           final LinkedHashMap<Long, ChkAnyAnswer> mapAnyAnswer) {
        this.checklist = checklist;
        this.mapCriteria = mapCriteria;
        this.mapOptions = mapOptions;
        this.mapMeasurements = mapMeasurements;
        this.mapAnyAnswer = mapAnyAnswer;
        // The index maps must exist before generateMappedConditionalMessage runs, because it puts
        // into them without a null check.
        this.mappedConditionalMessages = new LinkedHashMap<>();
        this.mappedConditionalMessageOptions = new LinkedHashMap<>();
        this.mappedConditionalMessageMeasurements = new LinkedHashMap<>();
        this.mappedConditionalMessageAnyAnswers = new LinkedHashMap<>();
        this.generateMappedConditionalMessage();
    }

    /**
     * Leaves every map field null and does not build the indexes; setters must supply any maps
     * that callers will read.
     */
    public ChecklistBundle(Checklist checklist) {
        this.checklist = checklist;
    }

    public Checklist getChecklist() {
        return checklist;
    }

    public void setChecklist(final Checklist checklist) {
        this.checklist = checklist;
    }

    public LinkedHashMap<Long, ChkCriterion> getMapCriteria() {
        return mapCriteria;
    }

    public void setMapCriteria(final LinkedHashMap<Long, ChkCriterion> mapCriteria) {
        this.mapCriteria = mapCriteria;
    }

    public LinkedHashMap<Long, ChkOption> getMapOptions() {
        return mapOptions;
    }

    public void setMapOptions(final LinkedHashMap<Long, ChkOption> mapOptions) {
        this.mapOptions = mapOptions;
    }

    public LinkedHashMap<Long, ChkMeasurement> getMapMeasurements() {
        return mapMeasurements;
    }

    public void setMapMeasurements(final LinkedHashMap<Long, ChkMeasurement> mapMeasurements) {
        this.mapMeasurements = mapMeasurements;
    }

    public LinkedHashMap<Long, ChkAnyAnswer> getMapAnyAnswer() {
        return mapAnyAnswer;
    }

    public void setMapAnyAnswer(final LinkedHashMap<Long, ChkAnyAnswer> mapAnyAnswer) {
        this.mapAnyAnswer = mapAnyAnswer;
    }

    public Map<Long, List<ConditionalMessage>> getMappedConditionalMessages() {
        return mappedConditionalMessages;
    }

    public void setMappedConditionalMessages(final Map<Long, List<ConditionalMessage>> mappedConditionalMessages) {
        this.mappedConditionalMessages = mappedConditionalMessages;
    }

    public Map<Long, ChkOption> getMappedConditionalMessageOptions() {
        return mappedConditionalMessageOptions;
    }

    public void setMappedConditionalMessageOptions(final Map<Long, ChkOption> mappedConditionalMessageOptions) {
        this.mappedConditionalMessageOptions = mappedConditionalMessageOptions;
    }

    public Map<Long, ChkMeasurement> getMappedConditionalMessageMeasurements() {
        return mappedConditionalMessageMeasurements;
    }

    public void setMappedConditionalMessageMeasurements(final Map<Long, ChkMeasurement> mappedConditionalMessageMeasurements) {
        this.mappedConditionalMessageMeasurements = mappedConditionalMessageMeasurements;
    }

    public Map<Long, ChkAnyAnswer> getMappedConditionalMessageAnyAnswers() {
        return mappedConditionalMessageAnyAnswers;
    }

    public void setMappedConditionalMessageAnyAnswers(final Map<Long, ChkAnyAnswer> mappedConditionalMessageAnyAnswers) {
        this.mappedConditionalMessageAnyAnswers = mappedConditionalMessageAnyAnswers;
    }

    /**
     * Does nothing if the checklist is null or has a null or empty message list. Each message's
     * requirement list, each requirement's question list, and each question's option, measurement
     * and any-answer lists must be non-null, because they are iterated or sized without a check.
     * Null questions are skipped.
     */
    private void generateMappedConditionalMessage() {
        if (this.checklist != null) {
            if (this.checklist.getConditionalMessages() != null && this.checklist.getConditionalMessages().size() > 0) {
                for (ConditionalMessage cm : this.checklist.getConditionalMessages()) {
                    // Messages of any other type are left out of all four indexes, so neither
                    // lookups nor resets will see them.
                    if (cm.getType() == ConditionalMessageType.DEFAULT || cm.getType() == ConditionalMessageType.IMMEDIATE) {
                        for (Requirement rq : cm.getRequirements()) {
                            if (rq.getQuestions().size() > 0) {
                                for (Question q : rq.getQuestions()) {
                                    if (q != null) {
                                        // The size checks only skip loops over empty lists; an
                                        // empty option list adds nothing and the question is still
                                        // indexed below.
                                        if(q.getOptions().size() > 0) {
                                            for (ChkOption o : q.getOptions()) {
                                                this.mappedConditionalMessageOptions.put(o.getId(), o);
                                            }
                                        }
                                        if(q.getMeasurements().size() > 0) {
                                            for (ChkMeasurement m : q.getMeasurements()) {
                                                this.mappedConditionalMessageMeasurements.put(m.getId(), m);
                                            }
                                        }
                                        if(q.getAnyAnswers().size() > 0) {
                                            for (ChkAnyAnswer aa : q.getAnyAnswers()) {
                                                this.mappedConditionalMessageAnyAnswers.put(aa.getId(), aa);
                                            }
                                        }
                                        // Lists are built in checklist order: if message A and
                                        // then message B both reference question 7, the entry for
                                        // 7 becomes [A, B].
                                        List<ConditionalMessage> cms = this.mappedConditionalMessages.get(q.getQuestionId());
                                        if (cms == null) {
                                            cms = new ArrayList<>();
                                            cms.add(cm);
                                            this.mappedConditionalMessages.put(q.getQuestionId(), cms);
                                        } else {
                                            cms.add(cm);
                                            this.mappedConditionalMessages.put(q.getQuestionId(), cms);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets showed to false on every message in the question index, so the next pass treats them
     * all as not yet shown. A message listed under several questions is reset once per listing.
     * Types other than DEFAULT and IMMEDIATE are never indexed and so keep their flag. Does
     * nothing on a bundle built with the one-argument constructor.
     */
    public void resetConditionalMessages() {
        if (this.mappedConditionalMessages != null) {
            for (Long questionId : this.mappedConditionalMessages.keySet()) {
                List<ConditionalMessage> cms = this.mappedConditionalMessages.get(questionId);
                if (cms != null) {
                    for (ConditionalMessage cm : cms) {
                        cm.setShowed(false);
                    }
                }
            }
        }
    }
}
