/*
 * Dagger scope annotation, kept at runtime by its retention policy.
 */
package com.norrerex.app.criteria.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CriteriaScope {
}
