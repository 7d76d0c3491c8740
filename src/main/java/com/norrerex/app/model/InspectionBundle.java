/*
 * Carries one inspection together with its id, the inspection's answers grouped in
 * MappedQuestions, a map of Integer values and a map of inspection criteria, both keyed by Long,
 * and optionally the ChecklistBundle it was built from. Each constructor fills more of these
 * fields, and any field it does not take stays null until a setter is called. Every constructor
 * except the (Long, Inspection) one reads the id from inspection.getId(), so the inspection passed
 * to those must be non-null.
 */
package com.norrerex.app.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class InspectionBundle implements Serializable {

    /**
     * Same as the one-argument constructor: the id comes from the inspection, and all the maps and
     * the checklist bundle stay null.
     */
    public static InspectionBundle create(Inspection inspection) {
        return new InspectionBundle(inspection);
    }

    private Inspection inspection;
    /**
     * Kept apart from the inspection. setId does not change the inspection, and setInspection does
     * not refresh this id, so the two can drift apart.
     */
    private Long id;
    private MappedQuestions mappedQuestions;
    /**
     * The constructors require a LinkedHashMap, but this field and its setter accept any Map, so
     * iteration order is set by whatever map the caller passes. The same holds for the criteria
     * map.
     */
    private Map<Long, Integer> mapColors;
    private Map<Long, InsCriterion> mappedInsCriteria;
    private ChecklistBundle checklistBundle;

    public InspectionBundle(final Inspection inspection, final MappedQuestions mappedQuestions) {
        this.id = inspection.getId();
        this.inspection = inspection;
        this.mappedQuestions = mappedQuestions;
    }

    public InspectionBundle(final Inspection inspection, final MappedQuestions mappedQuestions, final LinkedHashMap<Long, Integer> mapColors) {
        this.id = inspection.getId();
        this.inspection = inspection;
        this.mappedQuestions = mappedQuestions;
        this.mapColors = mapColors;
    }

    public InspectionBundle(final Inspection inspection, final MappedQuestions mappedQuestions, final LinkedHashMap<Long, Integer> mapColors, final LinkedHashMap<Long, InsCriterion> mappedInsCriteria) {
        this.id = inspection.getId();
        this.inspection = inspection;
        this.mappedQuestions = mappedQuestions;
        this.mapColors = mapColors;
        this.mappedInsCriteria = mappedInsCriteria;
    }

    public InspectionBundle(final Inspection inspection, final MappedQuestions mappedQuestions, final LinkedHashMap<Long, Integer> mapColors, final LinkedHashMap<Long, InsCriterion> mappedInsCriteria, final ChecklistBundle checklistBundle) {
        this.id = inspection.getId();
        this.inspection = inspection;
        this.mappedQuestions = mappedQuestions;
        this.mapColors = mapColors;
        this.mappedInsCriteria = mappedInsCriteria;
        this.checklistBundle = checklistBundle;
    }

    /**
     * The only constructor that takes the id as given rather than from the inspection, so either
     * argument may be null here.
     */
    public InspectionBundle(final Long id, final Inspection inspection) {
        this.id = id;
        this.inspection = inspection;
    }

    public InspectionBundle(final Inspection inspection) {
        this.inspection = inspection;
        this.id = inspection.getId();
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Inspection getInspection() {
        return inspection;
    }

    public void setInspection(final Inspection inspection) {
        this.inspection = inspection;
    }

    public MappedQuestions getMappedQuestions() {
        return mappedQuestions;
    }

    public void setMappedQuestions(MappedQuestions mappedQuestions) {
        this.mappedQuestions = mappedQuestions;
    }

    public Map<Long, Integer> getMapColors() {
        return mapColors;
    }

    public void setMapColors(final Map<Long, Integer> mapColors) {
        this.mapColors = mapColors;
    }

    public Map<Long, InsCriterion> getMappedInsCriteria() {
        return mappedInsCriteria;
    }

    public void setMappedInsCriteria(final Map<Long, InsCriterion> mappedInsCriteria) {
        this.mappedInsCriteria = mappedInsCriteria;
    }

    public ChecklistBundle getChecklistBundle() {
        return checklistBundle;
    }

    public void setChecklistBundle(final ChecklistBundle checklistBundle) {
        this.checklistBundle = checklistBundle;
    }

    /**
     * Three insertion-ordered maps of inspection answers, keyed by Long: option answers,
     * measurements and any-answers. The no-argument constructor leaves all three null.
     */
    public static class MappedQuestions implements Serializable {
        private LinkedHashMap<Long, InsAnswer> mapOptions;
        private LinkedHashMap<Long, InsMeasurement> mapMeasurement;
        private LinkedHashMap<Long, InsAnyAnswer> mapAnyAnswers;

        public MappedQuestions(LinkedHashMap<Long, InsAnswer> mapOptions,
                               LinkedHashMap<Long, InsMeasurement> mapMeasurement,
                               LinkedHashMap<Long, InsAnyAnswer> mapAnyAnswers) {
            this.mapOptions = mapOptions;
            this.mapMeasurement = mapMeasurement;
            this.mapAnyAnswers = mapAnyAnswers;
        }

        public MappedQuestions() {
        }

        public LinkedHashMap<Long, InsAnswer> getMapOptions() {
            return mapOptions;
        }

        public void setMapOptions(LinkedHashMap<Long, InsAnswer> mapOptions) {
            this.mapOptions = mapOptions;
        }

        public LinkedHashMap<Long, InsMeasurement> getMapMeasurement() {
            return mapMeasurement;
        }

        public void setMapMeasurement(LinkedHashMap<Long, InsMeasurement> mapMeasurement) {
            this.mapMeasurement = mapMeasurement;
        }

        public LinkedHashMap<Long, InsAnyAnswer> getMapAnyAnswers() {
            return mapAnyAnswers;
        }

        public void setMapAnyAnswers(LinkedHashMap<Long, InsAnyAnswer> mapAnyAnswers) {
            this.mapAnyAnswers = mapAnyAnswers;
        }
    }
}
